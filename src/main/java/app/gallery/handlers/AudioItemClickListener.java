package app.gallery.handlers;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.AudioGalleryActivity;

import java.io.File;

public class AudioItemClickListener implements View.OnClickListener {
    private final AudioGalleryActivity.AudioFileAdapter adapter;
    private final int position;

    public AudioItemClickListener(AudioGalleryActivity.AudioFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.audioItems.get(position).selected) {
            AudioGalleryActivity activity = adapter.activity;
            activity.selectedCount--;
            int count = adapter.activity.selectedCount;
            if (count < 0) {
                adapter.activity.selectedCount = 0;
            }
            adapter.audioItems.get(position).selected = false;
        } else {
            adapter.activity.selectedCount++;
            int count = adapter.activity.selectedCount;
            if (count > adapter.audioItems.size()) {
                adapter.activity.selectedCount = adapter.audioItems.size();
            }
            adapter.audioItems.get(position).selected = true;
        }
        adapter.activity.y();
        adapter.a.a();
        if (adapter.activity.selectedCount > 0) {
            adapter.activity.setToolbarTitle(adapter.activity.selectedCount + "/" + adapter.audioItems.size());
        } else {
            adapter.activity.setToolbarTitle(new File(adapter.activity.currentFolderPath).getName());
        }
        if (adapter.activity.selectedCount == adapter.audioItems.size()) {
            adapter.activity.onAllSelected();
        } else {
            adapter.activity.onPartialSelected();
        }
    }
}
