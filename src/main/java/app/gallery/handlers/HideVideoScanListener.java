/*
 * Receives the completion of a media scan started for HideVideoActivity.UnhideTask; the
 * constructor keeps nothing and onScanCompleted takes no action.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideVideoActivity;

public class HideVideoScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public HideVideoScanListener(HideVideoActivity.UnhideTask task) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
