package app.gallery.handlers;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.AudioGalleryActivity;

public class AudioItemLongClickListener implements View.OnLongClickListener {
    private final AudioGalleryActivity.AudioFileAdapter adapter;
    private final int position;

    public AudioItemLongClickListener(AudioGalleryActivity.AudioFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.activity.playerDialog.show();
        adapter.activity.playerDialog.play(adapter.audioItems.get(position).path);
        return true;
    }
}
