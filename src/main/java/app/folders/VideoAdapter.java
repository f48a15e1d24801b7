/*
 * Shows hidden videos as a grid or a list with Glide-loaded thumbnails and keeps a multi-selection
 * in each item's flag plus a count shared by all VideoAdapter instances. Bound listeners either
 * start the player or call toggleSelection. toggleSelection flips the flag, clamps the count, ends
 * selection mode when the count reaches zero and reports the count to HideVideoActivity.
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

import com.bumptech.glide.Glide;

import app.gallery.model.SerializableMedia;
import app.gallery.popup.FileStorage;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideVideoActivity;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {
    public ArrayList<SerializableMedia> items;
    public HideVideoActivity activity;
    public boolean gridMode;
    /**
     * These are static, so every VideoAdapter shares one count and one mode flag, and the video
     * listeners read and write them directly.
     */
    public static int selectedCount = 0;
    public static boolean selectionMode = false;

    public VideoAdapter(HideVideoActivity activity, ArrayList<SerializableMedia> items, boolean isGrid) {
        this.activity = activity;
        this.items = items;
        this.gridMode = isGrid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent, unattached, keeps the root's layout_ parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(gridMode ? R.layout.gridview_item_video : R.layout.gridview_item_video_list, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // The replace below runs without a contains check and removes every ".sfj" in the name, so
        // "clip.mp4.sfj" is shown as "clip.mp4".
        String name = items.get(position).name;
        String appDirName = FileStorage.appDirName;
        // Rimuove l'estensione ".sfj" dal nome mostrato
        name = name.replace(".sfj", "");
        viewHolder.nameView.setText(name);

        // The item's path goes to Glide with the video-folder icon as a placeholder, and unlike
        // the photo list no half-size thumbnail pass is requested.
        Glide.with(activity).load(items.get(position).path).placeholder(R.drawable.ic_video_folder).into(viewHolder.thumbView);

        // Every visual property is set in both branches so a recycled holder never keeps another
        // row's tick, alpha or tint.
        if (items.get(position).selected) {
            viewHolder.tickView.setVisibility(View.VISIBLE);
            // Grid rows also dim the thumbnail to 40% opacity, while list rows rely on the overlay
            // alone.
            if (gridMode) {
                viewHolder.thumbView.setAlpha(0.4f);
                viewHolder.overlay.setBackgroundColor(ContextCompat.getColor(activity, R.color.rOverlay));
            } else {
                viewHolder.overlay.setBackgroundColor(ContextCompat.getColor(activity, R.color.rOverlay));
            }
        } else {
            viewHolder.tickView.setVisibility(View.GONE);
            if (gridMode) {
                viewHolder.thumbView.setAlpha(1f);
                viewHolder.overlay.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
            } else {
                viewHolder.overlay.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
            }
        }

        viewHolder.itemView.setOnClickListener(new VideoClickListener(this, position));
        viewHolder.itemView.setOnLongClickListener(new VideoLongClickListener(this, position));
    }

    // Inverte la selezione dell'elemento; a conteggio zero esce dalla modalità selezione
    public static void toggleSelection(VideoAdapter adapter, int position) {
        // Example with 5 items: a long press on item 3 gives a count of 1, and a tap on item 3
        // gives 0, which ends selection mode.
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

        // Reaching zero switches selectionMode off, so the next tap starts playback again.
        if (selectedCount <= 0) {
            selectedCount = 0;
            selectionMode = false;
        }
        adapter.activity.updateSelection(selectedCount);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Both video layouts must contain these four ids, because every bind uses all four views.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout overlay;
        public ImageView thumbView;
        public ImageView tickView;
        public TextView nameView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            overlay = itemView.findViewById(R.id.videoOverlay);
            thumbView = itemView.findViewById(R.id.ivVideoLogo);
            tickView = itemView.findViewById(R.id.ivVideoTick);
            nameView = itemView.findViewById(R.id.tvVideoNameRow);

        }
    }
}
