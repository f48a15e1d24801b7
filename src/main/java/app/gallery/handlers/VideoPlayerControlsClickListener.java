/*
 * Tapping the player either shows the controller or, if it is already up, makes its controls view
 * visible and hides it again 5 seconds later.
 */
package app.gallery.handlers;

import android.os.Handler;
import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

/**For video controller view visibility toggle */
public class VideoPlayerControlsClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public VideoPlayerControlsClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.controller.controlsShown) {
            this.activity.controller.show();
        } else {
            this.activity.controller.controlsView.setVisibility(View.VISIBLE);
            // The Handler uses the calling thread's looper. Each tap while the controls are shown
            // posts its own hide, and earlier posts are not removed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.controller.controlsView.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }
}
