/*
 * Reacts to audio focus changes by pausing and resuming the video player. It works through the
 * VideoPlayerActivity that the controller's listener field must hold, and the cast fails for any
 * other listener type. A full or transient loss pauses the player only if it is playing, and then
 * sets resumeAfterFocus. A later gain restarts playback only when this listener was the one that
 * paused it. Ducking changes nothing.
 */
package app.gallery.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final VideoController player;

    public AudioFocusListener(VideoController player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resume playback if it was paused due to focus loss
                if (player.resumeAfterFocus) {
                    // The flag is cleared first, so repeated gain events restart playback at most
                    // once per pause.
                    player.resumeAfterFocus = false;
                    if (!((VideoPlayerActivity)player.listener).isPlayerPlaying()) {
                        MediaPlayer mp = ((VideoPlayerActivity)player.listener).mediaPlayer;
                        if (mp != null) {
                            // Because the MediaPlayer is started directly here, completed is reset
                            // as well, since playback is underway again.
                            mp.start();
                            ((VideoPlayerActivity)player.listener).completed = false;
                        }
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Long-term focus loss, pause and resume later
                if (((VideoPlayerActivity)player.listener).isPlayerPlaying()) {
                    ((VideoPlayerActivity)player.listener).pausePlayer();
                    player.resumeAfterFocus = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Short-term focus loss, pause
                if (((VideoPlayerActivity)player.listener).isPlayerPlaying()) {
                    ((VideoPlayerActivity)player.listener).pausePlayer();
                    player.resumeAfterFocus = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking is ignored
                break;
        }
    }
}
