/*
 * On long press, opens a player dialog that previews the pressed audio item and leaves the
 * selection unchanged.
 */
package app.gallery.handlers;

import android.view.View;

import app.gallery.model.MediaFile;
import app.gallery.popup.AudioPlayerDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.AudioGalleryActivity;

import java.util.ArrayList;

public class AudioItemLongClickListener implements View.OnLongClickListener {
    private final AudioGalleryActivity.AudioAdapter adapter;
    private final int position;

    public AudioItemLongClickListener(AudioGalleryActivity.AudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // The preview plays this one file in the player dialog.
        MediaFile audio = new MediaFile();
        audio.path = adapter.audios.get(position).path;
        audio.name = adapter.audios.get(position).name;
        ArrayList<MediaFile> preview = new ArrayList<>();
        preview.add(audio);
        // Start index 0 points at that single entry. The dialog is stored on the activity, so the
        // activity keeps a reference to it.
        adapter.activity.playerDialog = new AudioPlayerDialog(adapter.activity, preview, 0);
        adapter.activity.playerDialog.show();
        return true;
    }
}
