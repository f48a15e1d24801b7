package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.GalleryActivity;

/**Scan completion callback used by the gallery hide task; does nothing */
public class GalleryScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * The constructor stores nothing, so this listener holds no reference to the hide task.
     */
    public GalleryScanCompletedListener(GalleryActivity.HideMediaTask task) {
    }

    /**
     * Scan results are ignored; this only fills the callback slot of scanFile.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
