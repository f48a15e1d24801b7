/*
 * Each video row, newest taken first, joins the entry whose path equals its parent directory or
 * starts a new one; no mime type or extension filter is applied. The match search sets
 * activity.folderFound from the background thread. The entries are sorted by
 * VideoFolderDateComparator before onPostExecute hands them over.
 */
package app.gallery.handlers;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VidGalleryActivity;
import app.gallery.model.ImageModel;
import app.gallery.popup.MediaEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds the folder list in the background by grouping video rows by parent directory, then puts it
 * into VidGalleryActivity.folderList and refreshes the adapters on the UI thread.
 */
public class VideoLoadTask extends AsyncTask<Void, Void, Void> {
    private final VidGalleryActivity activity;
    // Filled off the UI thread; the shared static list is only replaced from it in onPostExecute.
    private final ArrayList<MediaEntry> folders = new ArrayList<>();

    public VideoLoadTask(VidGalleryActivity g)  {
        this.activity = g;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String[] projection = {"bucket_display_name", "_data", "_id"};
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // No selection is passed, so every video row is read, ordered by datetaken descending.
        Cursor cursor = activity.getApplicationContext().getContentResolver().query(uri, projection, null, null, "datetaken DESC");

        int dataColumn = cursor.getColumnIndexOrThrow("_data");
        int bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
        int folderIndex = 0;

        while (cursor.moveToNext())
        {
            String path = cursor.getString(dataColumn);
            Long id = cursor.getLong(cursor.getColumnIndex("_id"));
            String bucketName = cursor.getString(bucketColumn);

            try {
                // throws for paths without an extension, which skips the entry
                path.substring(path.lastIndexOf("."));

                activity.folderFound = false;
                for (int i = 0; i < folders.size(); i++)
                {
                    // The parent directory is the text before the last slash, so
                    // /sdcard/Movies/clip.mp4 gives /sdcard/Movies; equals is case-sensitive.
                    if (folders.get(i).path.equals(path.substring(0, path.lastIndexOf("/")))) {
                        activity.folderFound = true;
                        folderIndex = i;
                        break;
                    }
                    // The flag is reset after each miss, so it stays false if the loop ends
                    // without a match.
                    activity.folderFound = false;
                }

                if (activity.folderFound)
                {
                    // The list is rebuilt as the old entries plus this video and assigned back, so
                    // its order follows the query: newest first.
                    ArrayList<ImageModel> list = new ArrayList<>();
                    list.addAll(folders.get(folderIndex).songs);
                    list.add(new ImageModel(id.longValue(), bucketName, path, false));
                    folders.get(folderIndex).songs = list;
                } else {
                    ArrayList<ImageModel> list = new ArrayList<>();
                    ImageModel video = new ImageModel(id.longValue(), bucketName, path, false);
                    list.add(video);

                    MediaEntry entry = new MediaEntry();
                    entry.name = new File(path).getParentFile().getName();
                    entry.songs = list;
                    // The entry's path is the same parent-directory text the search compares, so
                    // later rows from this folder find it.
                    entry.path = path.substring(0, path.lastIndexOf("/"));
                    folders.add(entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        Collections.sort(folders, new VideoFolderDateComparator(activity));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The static list's contents are replaced on the UI thread, then both adapters redraw from
        // it.
        VidGalleryActivity.folderList.clear();
        VidGalleryActivity.folderList.addAll(folders);
        activity.folderAdapter.notifyDataSetChanged();
        activity.videoAdapter.notifyDataSetChanged();
    }
}
