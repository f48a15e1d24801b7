/*
 * Deletes the preview item at the activity's currentPosition on a background thread. Then, on the
 * UI thread, it asks the media scanner to rescan that path, removes the item from mediaItems and
 * moves the pager to the previous item. Deleting the last item finishes the screen. Both steps
 * read currentPosition, so it must not change between them.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ImagePreviewActivity;

/**Delete action background task for image preview activity */
public class ImagePreviewDeleteTask extends AsyncTask<Void, Void, Void> {
    public final ImagePreviewActivity activity;

    public ImagePreviewDeleteTask(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... voids) {
        this.activity.mediaItems.get(this.activity.currentPosition).file.delete();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The path is read before the remove below, because after removal the same index points at
        // another item.
        MediaScannerConnection.scanFile(
                this.activity,
                new String[]{
                        this.activity.mediaItems.get(this.activity.currentPosition).file.getAbsolutePath()},
                null,
                new ImagePreviewDeleteScanListener(this));
        this.activity.mediaItems.remove(this.activity.currentPosition);
        if (this.activity.mediaItems.size() > 0) {
            // Steps back one: deleting index 3 of 5 shows index 2 with title 3/4, and deleting
            // index 0 gives -1, which is clamped to 0.
            this.activity.currentPosition--;
            if (this.activity.currentPosition < 0) {
                this.activity.currentPosition = 0;
            }
            this.activity.setCustomTitle(
                    (this.activity.currentPosition + 1)
                            + "/"
                            + this.activity.mediaItems.size());
            try {
                this.activity.pagerAdapter.notifyDataSetChanged();
                this.activity.viewPager.setCurrentItem(this.activity.currentPosition);
            } catch (Throwable ignored) {
            }
        } else {
            this.activity.finish();
        }
    }
}
