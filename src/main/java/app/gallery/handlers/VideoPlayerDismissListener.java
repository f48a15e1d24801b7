package app.gallery.handlers;

import android.content.DialogInterface;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

public class VideoPlayerDismissListener implements DialogInterface.OnClickListener {
    private final VideoPlayerActivity activity;

    public VideoPlayerDismissListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button press on the dialog resumes the player controller. VideoPlayerResumeOnCancelListener
        // does the same on cancel.
        activity.controller.resume();
    }
}
