package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VidGalleryActivity;

/**Scan completion callback used by the video gallery hide task; does nothing */
public class VidGalleryScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * The constructor stores nothing, so this listener keeps no reference to the video hide task.
     */
    public VidGalleryScanCompletedListener(VidGalleryActivity.HideVideosTask task) {
    }


    /**
     * Scan results are ignored; this only fills the callback slot of scanFile.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
