/*
 * Click handler that calls the video controller's togglePlayback on every tap of its view.
 */
package app.gallery.player;

import android.view.View;

public class PlayClickListener implements View.OnClickListener {
    public final VideoController player;

    public PlayClickListener(VideoController player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.togglePlayback();
    }
}
