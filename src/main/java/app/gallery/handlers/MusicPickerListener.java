/*
 * Loads the tracks of one audio folder and shows them in place of the folder list. The query uses
 * the activity's currentFolderPath. The path given to the constructor only supplies the title,
 * which is taken from the name of its parent directory.
 */
package app.gallery.handlers;

import android.database.Cursor;
import android.view.View;

import app.util.StringHelper;
import app.gallery.popup.FolderMediaQuery;
import app.gallery.popup.ProgressTask;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.MusicPickerrActivy;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Opens one audio folder. onExecute, off the UI thread, reads that folder's media rows into its
 * own list, and onComplete refills audios from it and switches the screen from the folder list to
 * the track list.
 */
public class MusicPickerListener implements ProgressTask.TaskCallback {
    private final MusicPickerrActivy activity;
    private final String path;
    private final ArrayList<MusicPickerrActivy.AudioItem> found = new ArrayList<>();

    public MusicPickerListener(MusicPickerrActivy activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onComplete() {
        // Replacing the list rather than appending to it keeps tracks from a previously opened
        // folder out of the list.
        activity.audios.clear();
        activity.audios.addAll(found);
        activity.showInfo = true;
        activity.invalidateOptionsMenu();
        // quick_audio defaults to true and is switched to false whenever it is still true when a
        // folder opens.
        if (activity.appPrefs.prefs.getBoolean("quick_audio", true)) {
            StringHelper.putBoolean(activity.appPrefs.prefs, "quick_audio", false);
        }
        activity.audioList.invalidate();
        activity.audioList.removeAllViews();
        activity.setCustomTitle(new File(path).getParentFile().getName());
        activity.audioAdapter.notifyDataSetChanged();
        activity.folderList.setVisibility(View.GONE);
        activity.audioCover.setVisibility(View.VISIBLE);
        // The bottom bar appears only when at least one track was kept.
        if (activity.audios.size() > 0) {
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else {
            activity.bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExecute() {
        try {
            Cursor cursor = FolderMediaQuery.queryFolderFiles(activity, activity.currentFolderPath);
            // Cleared first; onComplete then replaces the previous tracks with these instead of
            // adding to them.
            found.clear();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String data = cursor.getString(cursor.getColumnIndex("_data"));
                    // lastIndexOf keeps the slash, so "/music/a.mp3" gives the name "/a.mp3".
                    String name = data.substring(data.lastIndexOf("/"));
                    long size = cursor.getLong(cursor.getColumnIndex("_size"));
                    // File.length is 0 for a missing or empty file, so such rows are skipped;
                    // continue inside a do-while still reaches moveToNext.
                    float length = new File(data).length();
                    DecimalFormat df = new DecimalFormat();
                    df.setMaximumFractionDigits(2);
                    if (length <= 0.0f) {
                        continue;
                    } else {
                        // The stored size is the value of the _size column, not the on-disk length
                        // checked above.
                        found.add(activity.new AudioItem(name, data, size, false));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
