package app.gallery.popup;

import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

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
        // A track that failed to load leaves no player to start.
        if (this.player.player != null) {

            // Starts before seeking, like the dialog's play button, then restarts the updater.
            this.player.player.start();
            this.player.player.seekTo(this.player.resumePosition);

            Glide.with(player.context).load(R.drawable.ic_pause_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(player.playPauseButton);


        }
        this.player.handler.postDelayed(this.player.progressUpdater, 1000);
    }
}
