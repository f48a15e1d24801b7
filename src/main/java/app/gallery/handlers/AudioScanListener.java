/*
 * Scan-completion callback for a media scan started by the audio hide task. The constructor keeps
 * nothing from the task, and onScanCompleted does nothing.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.AudioGalleryActivity;

public class AudioScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public AudioScanListener(AudioGalleryActivity.HideAudioTask hideAudiosTask) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
