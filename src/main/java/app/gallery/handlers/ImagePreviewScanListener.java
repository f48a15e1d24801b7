package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ImagePreviewActivity;

/**Scan completion callback used by the image preview unhide task; does nothing */
public class ImagePreviewScanListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * The constructor stores nothing, so this listener keeps no reference to the unhide task.
     */
    public ImagePreviewScanListener(ImagePreviewActivity.UnhideImageTask task) {

    }

    /**
     * Scan results are ignored; this only fills the callback slot of scanFile.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
