/*
 * Each image row, newest taken first, joins the entry whose path equals its parent directory; when
 * no entry matches, a new one is created. The entries are then sorted by
 * ImageFolderDateComparator. The match search uses activity.folderFound as its flag, so that field
 * is written from the background thread.
 */
package app.gallery.handlers;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.GalleryActivity;
import app.gallery.model.ImageModel;
import app.gallery.popup.MediaEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Groups image rows by parent directory in the background, then puts the result into
 * GalleryActivity.folders and refreshes the adapters on the UI thread.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Void>
{
    private final GalleryActivity activity;
    // Filled off the UI thread; the shared list that the adapters read is changed only in onPostExecute.
    private final ArrayList<MediaEntry> found = new ArrayList<>();

    public ImageLoadTask(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String[] projection = {"bucket_display_name", "_data", "_id"};
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg", "image/gif"};

        // Only rows whose mime_type is one of the four listed types are returned, ordered by
        // datetaken descending so each folder's list starts with its newest image.
        Cursor cursor = activity.getApplicationContext().getContentResolver()
                .query(uri, projection, "mime_type=? or mime_type=? or mime_type=? or mime_type=?", mimeTypes, "datetaken DESC");

        int dataColumn = cursor.getColumnIndexOrThrow("_data");
        int bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
        int folderIndex = 0;

        while (cursor.moveToNext())
        {
            String path = cursor.getString(dataColumn);
            Long id = cursor.getLong(cursor.getColumnIndex("_id"));
            String bucketName = cursor.getString(bucketColumn);

            try {
                // substring throws when the path has no dot, so such a row falls to the catch and
                // is skipped; for example, /DCIM/Cam/a.JPG gives .JPG.
                String extension = path.substring(path.lastIndexOf("."));

                // folderFound starts false for each row; a match sets it and folderIndex and ends
                // the search.
                activity.folderFound = false;
                for (int i = 0; i < found.size(); i++)
                {
                    // The parent directory is the text before the last slash, so
                    // /sdcard/DCIM/Cam/a.jpg gives /sdcard/DCIM/Cam; the comparison is
                    // case-sensitive.
                    if (found.get(i).path.equals(path.substring(0, path.lastIndexOf("/")))) {
                        activity.folderFound = true;
                        folderIndex = i;
                        break;
                    }
                    activity.folderFound = false;
                }

                if (activity.folderFound)
                {
                    // A new list is built from the old songs plus this image and assigned back,
                    // which keeps the query's newest-first order.
                    ArrayList<ImageModel> list = new ArrayList<>();
                    list.addAll(found.get(folderIndex).songs);
                    list.add(new ImageModel(id.longValue(), bucketName, path, false));
                    found.get(folderIndex).songs = list;
                } else {
                    // The extension check runs only when a new folder would be created. A .webp
                    // row is skipped at this point, but once a folder exists, a row of any
                    // extension joins it.
                    if (!extension.equalsIgnoreCase(".png") && !extension.equalsIgnoreCase(".jpeg") && !extension.equalsIgnoreCase(".jpg")
                            && !extension.equalsIgnoreCase(".gif")) {
                        continue;
                    }

                    ArrayList<ImageModel> list = new ArrayList<>();
                    ImageModel image = new ImageModel(id.longValue(), bucketName, path, false);
                    list.add(image);

                    MediaEntry entry = new MediaEntry();
                    // The name is the last part of the parent directory, for example Cam.
                    entry.name = new File(path).getParentFile().getName();
                    entry.songs = list;
                    entry.path = path.substring(0, path.lastIndexOf("/"));
                    found.add(entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        Collections.sort(found, new ImageFolderDateComparator(activity));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // The previous contents are replaced on the UI thread, then both adapters are told to
        // redraw.
        GalleryActivity.folders.clear();
        GalleryActivity.folders.addAll(found);
        activity.folderAdapter.notifyDataSetChanged();
        activity.imageAdapter.notifyDataSetChanged();
    }
}
