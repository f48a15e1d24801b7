package app.gallery.popup;

import android.widget.SeekBar;

import c.c.a.b_2;
import c.c.a.e_2;
import c.c.a.m.i.DiskCacheStrategy;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

/**
 * Keeps the dialog's resumePosition in step with the seek bar and pauses playback while the thumb
 * is dragged.
 */
public class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final AudioPlayerDialog player;

    public PlayerSeekListener(AudioPlayerDialog player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Every progress change overwrites resumePosition, including programmatic ones such as the
        // reset to 0 on a track change.
        this.player.resumePosition = progress;
        this.player.startTimeView.setText(player.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.player.pausePlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        {

            // Starts before seeking, like the dialog's play button, then restarts the updater.
            this.player.player.start();
            this.player.player.seekTo(this.player.resumePosition);

            b_2 request = e_2.e(player.context).a(R.drawable.ic_pause_audio);
            request.u = DiskCacheStrategy.ALL;
            request.l(player.playPauseButton);


        }
        this.player.handler.postDelayed(this.player.progressUpdater, 1000);
    }
}
