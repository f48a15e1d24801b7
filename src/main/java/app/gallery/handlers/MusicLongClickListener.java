/*
 * Long-pressing a track in the music picker plays just that file. A MediaFile list holding one
 * entry, named after the file's last path segment, is passed to a new AudioPlayerDialog. The
 * dialog is stored on the activity, replacing any earlier reference, before it is shown.
 */
package app.gallery.handlers;

import android.view.View;

import app.gallery.model.MediaFile;
import app.gallery.popup.AudioPlayerDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.MusicPickerrActivy;

import java.io.File;
import java.util.ArrayList;

public class MusicLongClickListener implements View.OnLongClickListener {
    public final MusicPickerrActivy.AudioAdapter adapter;
    public final int position;

    public MusicLongClickListener(MusicPickerrActivy.AudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        // Quick play: the player dialog plays this one file.
        MediaFile audio = new MediaFile();
        audio.path = adapter.items.get(position).path;
        audio.name = new File(audio.path).getName();
        ArrayList<MediaFile> track = new ArrayList<>();
        track.add(audio);
        // Index 0 is the only entry in the one-item list, so the player starts on this track.
        adapter.activity.dialog = new AudioPlayerDialog(adapter.activity, track, 0);
        adapter.activity.dialog.show();

        return true;
    }
}
