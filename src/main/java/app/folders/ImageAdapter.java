/*
 * Shows hidden photos as a grid or a list of SerializableMedia items with Glide-loaded thumbnails
 * and keeps a multi-selection. The selection lives in each item's selected flag and in a count
 * shared by all ImageAdapter instances. Bound listeners either open a preview or call
 * toggleSelection, which flips the flag, clamps the count, ends selection mode at zero and reports
 * the count to HidePhotoActivity.
 */
package app.folders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.SerializableMedia;
import app.gallery.popup.FileStorage;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HidePhotoActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {
    public ArrayList<SerializableMedia> items;
    public HidePhotoActivity activity;
    public boolean gridMode = false;
    public static Glide imageLoader;
    /**
     * These are shared by every ImageAdapter, and the click and long-press listeners read and
     * write them directly.
     */
    public static int selectedCount = 0;
    public static boolean selectionMode = false;

    public ImageAdapter(HidePhotoActivity activity, ArrayList<SerializableMedia> items, boolean isGrid) {
        this.activity = activity;
        this.items = items;
        imageLoader = Glide.get(activity);
        this.gridMode = isGrid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(gridMode ? R.layout.gridview_item : R.layout.gridview_item_list, null);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;

        String name = items.get(position).name;
        // Rimuove l'estensione ".sfj" dal nome mostrato
        if (name.contains(".sfj")) {
            name = items.get(position).name.replace(".sfj", "");
        }
        viewHolder.nameView.setText(name);

        // The item's path is loaded with a folder placeholder shown until it arrives, and
        // thumbnail(0.5f) first shows a copy at half the target size while the full image loads.
        Glide.with(activity).load(items.get(position).path)
                .placeholder(R.drawable.ic_folder_image)
                .thumbnail(0.5f)
                .into(viewHolder.thumbView);

        // Setting the tick and the overlay in both branches on every bind keeps recycled holders
        // from showing another row's state.
        if (items.get(position).selected) {
            viewHolder.tickView.setVisibility(View.VISIBLE);
            viewHolder.overlay.setBackgroundColor(ContextCompat.getColor(activity, R.color.rOverlay));
        } else {
            viewHolder.tickView.setVisibility(View.GONE);
            viewHolder.overlay.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        }
        viewHolder.itemView.setOnClickListener(new ImageClickListener(this, position));
        viewHolder.itemView.setOnLongClickListener(new ImageLongClickListener(this, position));
    }

    // Inverte la selezione dell'elemento; a conteggio zero esce dalla modalità selezione
    public static void toggleSelection(ImageAdapter adapter, int position) {
        // Example with 4 items: selecting items 0 and 2 gives a count of 2, and deselecting both
        // brings it back to 0, which ends selection mode below.
        if (adapter.items.get(position).selected) {
            adapter.items.get(position).selected = false;
            selectedCount--;
            if (selectedCount < 0) {
                selectedCount = 0;
            }
        } else {
            adapter.items.get(position).selected = true;
            selectedCount++;
            if (selectedCount > adapter.items.size()) {
                selectedCount = adapter.items.size();
            }
        }

        // At zero, selectionMode turns off, so the next tap opens a preview instead of selecting,
        // and the activity is still told the count of 0.
        if (selectedCount <= 0) {
            selectedCount = 0;
            selectionMode = false;
        }
        adapter.activity.updateSelectionState(selectedCount);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView thumbView;
        public RelativeLayout overlay;
        public ImageView tickView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvPhotoVideoName);
            overlay = itemView.findViewById(R.id.Overlay);
            thumbView = itemView.findViewById(R.id.img_gridview_item);
            tickView = itemView.findViewById(R.id.ictick);

        }
    }
}
