package app.gallery.handlers;

import android.database.Cursor;

import app.util.StringHelper;
import app.gallery.popup.FolderMediaQuery;
import app.gallery.popup.ProgressTask;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.MusicPickerrActivy;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Opens one audio folder. onExecute refills audioList from that folder's media rows, and
 * onComplete switches the screen from the folder list to the track list.
 */
public class MusicPickerListener implements ProgressTask.TaskCallback {
    private final MusicPickerrActivy activity;
    private final String path;

    public MusicPickerListener(MusicPickerrActivy activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onComplete() {
        activity.inFolder = true;
        activity.updateToolbar();
        // quick_audio defaults to true and is set to false once a folder has been opened.
        if (activity.preferenceHelper.preferences.getBoolean("quick_audio", true)) {
            StringHelper.putBoolean(activity.preferenceHelper.preferences, "quick_audio", false);
        }
        activity.pathLayout.invalidate();
        activity.pathLayout.removeAllViews();
        activity.showFolderName(new File(path).getParentFile().getName());
        activity.audioAdapter.a.a();
        activity.folderRecyclerView.setVisibility(8);
        activity.audioRecyclerView.setVisibility(0);
        if (activity.audioList.size() > 0) {
            activity.bottomLayout.setVisibility(0);
        } else {
            activity.bottomLayout.setVisibility(8);
        }
    }

    @Override
    public void onExecute() {
        try {
            Cursor cursor = FolderMediaQuery.queryFolderFiles(activity, activity.selectedFolder);
            // Cleared first, so opening a folder again replaces the previous tracks instead of
            // adding to them.
            activity.audioList.clear();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String data = cursor.getString(cursor.getColumnIndex("_data"));
                    // The leading slash is kept, e.g. "/Music/a.mp3" gives "/a.mp3".
                    String name = data.substring(data.lastIndexOf("/"));
                    long long_size = cursor.getLong(cursor.getColumnIndex("_size"));
                    float length = new File(data).length();
                    DecimalFormat df = new DecimalFormat();
                    df.setMaximumFractionDigits(2);
                    // Files that are missing or empty on disk report length 0 and are skipped. In
                    // a do-while, continue jumps to moveToNext and does not leave the loop.
                    if (length <= 0.0f) {
                        continue;
                    } else {
                        activity.audioList.add(activity.new AudioItem(name, data, long_size, false));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
