package app.gallery.handlers;

import android.view.View;

import app.gallery.popup.ProgressTask;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.MusicPickerrActivy;

import java.io.File;

public class AlbumClickListener implements View.OnClickListener {
    public final MusicPickerrActivy.FolderAdapter holder;
    public final int position;

    public AlbumClickListener(MusicPickerrActivy.FolderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // path is a file path, and its parent becomes currentFolder, e.g. /a/b/song.mp3
        // gives /a/b.
        String path = holder.folders.get(position).path;
        holder.activity.selectedCount = 0;
        holder.activity.currentFolderPath = new File(path).getParentFile().getAbsolutePath();

        new ProgressTask(holder.activity, new MusicPickerListener(holder.activity, path)).execute();
    }
}
