/*
 * Switches the player to the audio track picked in the dialog, moves playback slightly forward,
 * updates the time label and closes activity.dialog.
 */
package app.gallery.handlers;

import android.content.DialogInterface;

import app.gallery.player.VideoController;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

/**Click listener for player view dialog used for selecting audio track/language */
public class VideoPlayerTrackSelectListener implements DialogInterface.OnClickListener {

    public final VideoPlayerActivity activity;

    public VideoPlayerTrackSelectListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog row index i picks a playlistItems entry, and that entry's position is the
        // track index passed to selectTrack.
        activity.mediaPlayer.selectTrack(activity.playlistItems.get(i).position);
        VideoController.VideoControllerListener listener = activity.controller.listener;
        if (listener != null) {
            activity.controller.seekPending = true;
            // Seeks 800 ms past the current position, so 12000 becomes 12800. seekPending is
            // raised before the seek.
            int pos = (int) (listener.getPlayerPosition() + 800);
            listener.seekTo(pos);
            activity.controller.refreshProgress();
            if (activity.controller.timeView != null) {
                activity.controller.timeView.setText(activity.controller.formatTime(pos));
            }
        }
        activity.dialog.dismiss();
    }
}
