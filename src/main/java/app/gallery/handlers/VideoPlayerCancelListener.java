/*
 * When a player dialog is cancelled while the video is paused, redraws the controller's progress
 * so it shows the current position.
 */
package app.gallery.handlers;

import android.content.DialogInterface;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

/**Cancel listener for a player dialog, refreshes the controller progress while paused */
public class VideoPlayerCancelListener implements DialogInterface.OnCancelListener {
    public final VideoPlayerActivity activity;

    public VideoPlayerCancelListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Nothing happens when there is no player yet or when playback is running.
        if (this.activity.mediaPlayer != null
                && !this.activity.mediaPlayer.isPlaying()) {
            this.activity.controller.refreshProgress();
        }
    }
}
