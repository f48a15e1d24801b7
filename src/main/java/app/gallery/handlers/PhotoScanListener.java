/*
 * Scan-completion callback for a media scan started by the photo unhide task. It keeps nothing
 * from the task, and onScanCompleted does nothing.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HidePhotoActivity;

public class PhotoScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public PhotoScanListener(HidePhotoActivity.UnhidePhotosTask task) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
