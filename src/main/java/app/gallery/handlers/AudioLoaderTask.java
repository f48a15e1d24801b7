/*
 * Scans the device's audio in the MediaStore on a background thread and groups the files by parent
 * directory. Each directory gets one MediaEntry, which holds one ImageModel per track. Rows arrive
 * newest first by date_added, so folders appear in the order of their newest track, and songs
 * within a folder keep that order. The result is built in the task's own list. Only in
 * onPostExecute, on the UI thread, is it copied into AudioGalleryActivity's static audioFolders,
 * after which both adapters are told to refresh. The activity's folderMatched flag serves as
 * scratch state during the scan.
 */
package app.gallery.handlers;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.gallery.model.ImageModel;
import app.gallery.popup.MediaEntry;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.AudioGalleryActivity;

import java.io.File;
import java.util.ArrayList;

public class AudioLoaderTask extends AsyncTask<Void, Void, Void> {
    public final AudioGalleryActivity activity;
    /** Folders are built here off the UI thread, then copied into the shared list in onPostExecute. */
    public ArrayList<MediaEntry> audioFolders = new ArrayList<>();

    public AudioLoaderTask(AudioGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... arg0) {

        // The folder list is rebuilt from scratch on each run.
        audioFolders.clear();

        // Only the file path and the row id are read from each row.
        String[] data = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID};

        Cursor cursor = activity.getApplicationContext().getContentResolver().
                query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, data, null, null, "date_added DESC");
        // getColumnIndexOrThrow throws if DATA is missing, whereas the _ID index below is looked
        // up again for each row with getColumnIndex.
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        // Index of the matching folder, kept across rows
        int pos = 0;
        while (cursor.moveToNext()) {
            String audioPath = cursor.getString(column_index_data);
            Long audioId = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Audio.Media._ID));
            String nameOfFile = new File(audioPath).getName();
            String folder = new File(audioPath).getParentFile().getAbsolutePath();
            String folder_name = new File(audioPath).getParentFile().getName();

            activity.folderMatched = false;
            try {

                // For a path without a dot, lastIndexOf returns -1 and substring throws, so that
                // file goes to the catch below and is left out of every folder.
                String extension = audioPath.substring(audioPath.lastIndexOf("."));

                for (int i = 0; i < audioFolders.size(); i++) {
                    // Folders are matched on the text before the last slash, e.g. /music/a/x.mp3
                    // matches the entry whose path is /music/a. The search is linear for each row,
                    // so the scan costs rows times folders.
                    if (audioFolders.get(i).path.equals(audioPath.substring(0, audioPath.lastIndexOf("/")))) {
                        activity.folderMatched = true;
                        pos = i;
                        break;
                    } else {
                        activity.folderMatched = false;
                    }
                }

                if (activity.folderMatched) {
                    ArrayList<ImageModel> al = new ArrayList<>();
                    // The track is added to a fresh copy of the songs list, so a list handed out
                    // earlier is not changed while the scan runs.
                    al.addAll(audioFolders.get(pos).songs);
                    al.add(new ImageModel(audioId, nameOfFile, audioPath, false));
                    audioFolders.get(pos).songs = al;
                } else {
                    ArrayList<ImageModel> al = new ArrayList<>();
                    al.add(new ImageModel(audioId, nameOfFile, audioPath, false));
                    // No folder matched, so a new entry is started with this track as its only
                    // song, named after the parent directory.
                    MediaEntry mediaEntry = new MediaEntry();
                    mediaEntry.name = folder_name;
                    mediaEntry.songs = al;
                    mediaEntry.path = folder;
                    audioFolders.add(mediaEntry);
                }
            } catch (Exception e) {
                // A failing row is logged and skipped, and the loop goes on with the next row.
                e.printStackTrace();
            }
        }
        cursor.close();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the UI thread after the scan, so the shared list is replaced and both adapters
        // are refreshed there.
        AudioGalleryActivity.audioFolders.clear();
        AudioGalleryActivity.audioFolders.addAll(audioFolders);
        activity.folderAdapter.notifyDataSetChanged();

        activity.audioAdapter.notifyDataSetChanged();
    }
}
