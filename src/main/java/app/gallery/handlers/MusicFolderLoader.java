/*
 * Fills the activity's folders list from an audio query on the MediaStore files table, one row per
 * parent folder, newest added first. It then wraps that list in a FolderAdapter set on the folder
 * list.
 */
package app.gallery.handlers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.gallery.popup.MediaFilesUri;
import app.gallery.popup.MediaProjections;
import app.gallery.popup.ProgressTask;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.MusicPickerrActivy;

import java.io.File;

/**
 * Builds the audio folder list. onExecute adds one FolderItem per parent directory, and
 * onComplete attaches a FolderAdapter over folders.
 */
public class MusicFolderLoader implements ProgressTask.TaskCallback {
    private final MusicPickerrActivy activity;

    public MusicFolderLoader(MusicPickerrActivy activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // onExecute only appends to folders and never clears it, so the adapter shows whatever the
        // list holds at this point.
        activity.folderList.setAdapter(activity.new FolderAdapter(activity.folders));
    }

    @Override
    public void onExecute() {
        Cursor cursor = null;
        try {
            Context context = activity;
            ContentResolver resolver = context.getContentResolver();
            Uri externalFilesUri = MediaFilesUri.filesUri;
            String[] folderProjection = MediaProjections.folderProjection;
            // The selection closes the WHERE clause so that rows are grouped per parent folder
            cursor = resolver.query(externalFilesUri, folderProjection,
                    "media_type = 2" + ") GROUP BY (parent", null, "date_added DESC");
            // With no rows, moveToFirst leaves no current row and the first getString throws; the
            // catch below logs it and folders stays unchanged.
            cursor.moveToFirst();
            do {
                String absolutePath = cursor.getString(cursor.getColumnIndex("_data"));
                // Each group row carries one file path; the name of its parent directory becomes
                // the label, and the full file path is stored with it.
                String folderName = new File(absolutePath).getParentFile().getName();
                int count = cursor.getInt(cursor.getColumnIndex("dataCount"));
                activity.folders.add(activity.new FolderItem(folderName, count, absolutePath));
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
