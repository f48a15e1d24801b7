/*
 * Receives the end of a media scan started by an unhide task. When the scan finishes, nothing
 * further happens here.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideDocsActivity;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public ScanCompletedListener(HideDocsActivity.UnhideTask task) {}

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // File has been indexed in the MediaStore
    }
}
