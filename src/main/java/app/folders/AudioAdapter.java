/*
 * Shows audio MediaFile items as a grid or a list and tracks which ones the user has picked. Each
 * bind writes the name and picked state onto a row and attaches per-position listeners that feed
 * into toggleSelection. toggleSelection flips the item's own selected flag, adjusts a count shared
 * by every AudioAdapter and reports it to HiddenAudioActivity.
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

import app.gallery.model.MediaFile;

import com.bumptech.glide.Glide;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HiddenAudioActivity;

import java.util.ArrayList;

public class AudioAdapter extends RecyclerView.Adapter {
    public ArrayList<MediaFile> items;
    public HiddenAudioActivity activity;
    public boolean gridMode = false;
    /**
     * These are static, so one count and one mode flag serve every AudioAdapter instance, and the
     * listeners read and write them directly.
     */
    public static int selectedCount = 0;
    public static boolean selectionMode = false;

    public AudioAdapter(HiddenAudioActivity activity, ArrayList<MediaFile> items, boolean isGrid) {
        this.activity = activity;
        this.items = items;
        Glide.get(activity);
        this.gridMode = isGrid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(gridMode ? R.layout.audio_gridview_item : R.layout.audio_gridview_item_list, null);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioViewHolder viewHolder = (AudioViewHolder) holder;
        String name = items.get(position).name;
        // Rimuove l'estensione ".sfj" dal nome mostrato
        if (name.contains(".sfj")) {
            name = items.get(position).name.replace(".sfj", "");
        }
        viewHolder.nameView.setText(name);

        // Both branches set the tick, the alpha and the overlay, because RecyclerView reuses
        // holders and a row last bound as selected would otherwise keep its tick and tint.
        if (items.get(position).selected) {
            viewHolder.tickView.setVisibility(View.VISIBLE);
            // In grid mode the thumbnail is also dimmed to 40% opacity, while list rows only get
            // the tinted overlay.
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

        viewHolder.itemView.setOnClickListener(new AudioClickListener(this, position));
        viewHolder.itemView.setOnLongClickListener(new AudioLongClickListener(this, position));
    }

    // Inverte la selezione dell'elemento e comunica il nuovo conteggio all'activity
    public static void toggleSelection(AudioAdapter adapter, int position) {
        // Example with three items and a count of 0: a long press on item 1 selects it and makes
        // the count 1, and tapping it again deselects it and brings the count back to 0.
        if (adapter.items.get(position).selected) {
            adapter.items.get(position).selected = false;
            selectedCount--;
            // The count is clamped to the range 0 to items.size(), so a drift between the flags
            // and the count cannot push it out of range.
            if (selectedCount < 0) {
                selectedCount = 0;
            }
        } else {
            adapter.items.get(position).selected = true;
            selectedCount++;
            if (selectedCount >= adapter.items.size()) {
                selectedCount = adapter.items.size();
            }
        }
        // selectionMode is not changed here, so it stays true after the last item is deselected,
        // and the activity is sent the count even when it is 0.
        adapter.activity.updateSelectionState(selectedCount);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView thumbView;
        public RelativeLayout overlay;
        public ImageView tickView;

        public AudioViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvPhotoVideoName);
            overlay = itemView.findViewById(R.id.mOverlay);
            thumbView = itemView.findViewById(R.id.img_gridview_item);
            tickView = itemView.findViewById(R.id.ictick);

        }
    }
}
