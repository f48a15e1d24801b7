/*
 * Toggles one audio row's selection on tap and keeps the activity's shared selectedCount, title,
 * options menu and select-all state in step with the adapter's list. The count lives on the
 * activity, not the adapter, so every row's listener reads and writes the same number.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.AudioGalleryActivity;

import java.io.File;

public class AudioItemClickListener implements View.OnClickListener {
    private final AudioGalleryActivity.AudioAdapter adapter;
    private final int position;

    public AudioItemClickListener(AudioGalleryActivity.AudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Deselecting decrements the count and then floors it at 0.
        if (adapter.audios.get(position).selected) {
            AudioGalleryActivity activity = adapter.activity;
            activity.selectedCount--;
            int count = adapter.activity.selectedCount;
            if (count < 0) {
                adapter.activity.selectedCount = 0;
            }
            adapter.audios.get(position).selected = false;
        } else {
            // Selecting caps the count at the list size, so 11 becomes 10 for a 10-item list.
            adapter.activity.selectedCount++;
            int count = adapter.activity.selectedCount;
            if (count > adapter.audios.size()) {
                adapter.activity.selectedCount = adapter.audios.size();
            }
            adapter.audios.get(position).selected = true;
        }
        adapter.activity.invalidateOptionsMenu();
        adapter.notifyDataSetChanged();
        // With 3 of 10 selected the title reads "3/10". At 0 it falls back to the last path
        // segment of folderTitle.
        if (adapter.activity.selectedCount > 0) {
            adapter.activity.setCustomTitle(adapter.activity.selectedCount + "/" + adapter.audios.size());
        } else {
            adapter.activity.setCustomTitle(new File(adapter.activity.folderTitle).getName());
        }
        // Only a count exactly equal to the list size counts as all selected.
        if (adapter.activity.selectedCount == adapter.audios.size()) {
            adapter.activity.showSelectedState();
        } else {
            adapter.activity.showSelectState();
        }
    }
}
