/*
 * Click handler that calls the video controller's toggleLock on every tap of its view.
 */
package app.gallery.player;

import android.view.View;

public class ControlsClickListener implements View.OnClickListener {
    public final VideoController player;

    public ControlsClickListener(VideoController player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.toggleLock();
    }
}
