/*
 * Click handler for one folder row in the music picker. It reads the row's stored path, sets the
 * picker's selection count to zero, and records the directory holding that path as the current
 * folder. It then starts a ProgressTask that runs a MusicPickerListener for the same path.
 */
package app.gallery.handlers;

import android.view.View;

import app.gallery.popup.ProgressTask;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.MusicPickerrActivy;

import java.io.File;

public class AlbumClickListener implements View.OnClickListener {
    public final MusicPickerrActivy.FolderAdapter adapter;
    public final int position;

    public AlbumClickListener(MusicPickerrActivy.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // path is a file path, and its parent becomes currentFolder, e.g. /a/b/song.mp3
        // gives /a/b.
        String path = adapter.folders.get(position).path;
        // The count is cleared before the new folder loads, so that folder's list starts with
        // nothing counted as selected.
        adapter.activity.selectedCount = 0;
        adapter.activity.currentFolderPath = new File(path).getParentFile().getAbsolutePath();

        new ProgressTask(adapter.activity, new MusicPickerListener(adapter.activity, path)).execute();
    }
}
