package app.gallery.handlers;

import android.content.DialogInterface;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

/** Player view dialog click listener for ok action */
public class VideoPlayerSeekDialogListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;
    /**
     * The target is fixed when the dialog is built; OK seeks there.
     */
    public final long seekPosition;

    public VideoPlayerSeekDialogListener(VideoPlayerActivity activity, long seekPosition) {
        this.activity = activity;
        this.seekPosition = seekPosition;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The long is cast to int, so a position above Integer.MAX_VALUE ms would wrap.
        activity.controller.listener.seekTo((int) seekPosition);
        activity.controller.refreshProgress();
        // Playback was paused for the question (lockControls), as for the other two answers.
        activity.controller.resume();
    }
}
