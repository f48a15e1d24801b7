/*
 * Runnable posted with a delay that hides the controller's controls view. The view becomes
 * invisible but still takes up its layout space.
 */
package app.gallery.player;

import android.view.View;

public class HideControlsTask implements Runnable {
    public final VideoController player;

    public HideControlsTask(VideoController player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.controlsView.setVisibility(View.INVISIBLE);
    }
}
