/*
 * Ties AudioPlayerDialog's playback position to its seek bar. Starting a drag pauses playback,
 * every progress change stores the position in milliseconds in resumePosition and shows it as
 * elapsed time, and lifting the thumb restarts the player from that position with the one-second
 * updater.
 */
package app.gallery.popup;

import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

public class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final AudioPlayerDialog dialog;

    public PlayerSeekListener(AudioPlayerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Also fires for the updater's own setProgress calls, so resumePosition follows normal
        // playback, not only drags.
        this.dialog.resumePosition = progress;
        this.dialog.startTimeView.setText(dialog.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.dialog.pausePlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A track that failed to load leaves no player to start.
        if (this.dialog.player != null) {

            this.dialog.player.start();
            this.dialog.player.seekTo(this.dialog.resumePosition);

            Glide.with(dialog.context).load(R.drawable.ic_pause_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(dialog.playPauseButton);


        }
        // Posted even with no player; the updater checks for null itself.
        this.dialog.handler.postDelayed(this.dialog.progressUpdater, 1000);
    }
}
