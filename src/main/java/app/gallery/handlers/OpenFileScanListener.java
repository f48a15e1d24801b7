/*
 * Passed to MediaScannerConnection as the completion listener. onScanCompleted receives the
 * scanned path and its content Uri, which is null when the scan failed.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideDocsActivity;

/**
 * Scan-completion callback that takes no action; the activity passed in is not kept.
 */
public class OpenFileScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public OpenFileScanListener(HideDocsActivity activity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
