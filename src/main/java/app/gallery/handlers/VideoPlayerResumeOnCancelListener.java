/*
 * Dialog cancel listener that keeps the VideoPlayerActivity. When the dialog is cancelled by Back
 * or by a touch outside it, the activity's controller restarts a paused player and shows the
 * controls again.
 */
package app.gallery.handlers;

import android.content.DialogInterface;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

public class VideoPlayerResumeOnCancelListener implements DialogInterface.OnCancelListener {
    private final VideoPlayerActivity activity;

    public VideoPlayerResumeOnCancelListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog resumes the controller, so playback continues just as it does
        // after a button click.
        activity.controller.resume();
    }
}
