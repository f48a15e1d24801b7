/*
 * Drives the video player's on-screen controls and touch gestures. The constructor inflates
 * video_controller into the builder's container, wires the buttons, the seek bar and the surface's
 * touch listener, takes audio focus, and starts the initial showing window. A Handler runs two
 * tasks on the thread that built the controller: progressUpdater refreshes the seek bar every 500
 * ms while the controls are shown, and autoHideTask hides them after HIDE_DELAY. Playback state
 * lives in the VideoPlayerActivity reached through player(), which casts the listener, so the
 * listener must be that activity.
 */
package app.gallery.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.gallery.handlers.VideoPlayerCancelListener;
import app.gallery.handlers.VideoPlayerTrackSelectListener;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.VideoPlayer.VaultVerticalProgressBar;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.VideoPlayer.VaultVideoPlayerSurfaceView;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

import java.util.Locale;

/**
 * The player's controls, inflated into the builder's container: title, seek bar, play/pause, audio
 * track, aspect and lock buttons, the volume and brightness levels, and the swipe gestures on the
 * surface. The listener is the VideoPlayerActivity that owns the MediaPlayer.
 */
public class VideoController implements SwipeController, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Milliseconds used for the auto-hide countdown, for the delayed hide after locking, and for
     * the initial window in which showInitially stays true.
     */
    public static final int HIDE_DELAY = 5000;

    /**
     * seekTo takes milliseconds and getPlayerPosition returns them. Both feed the seek bar, whose
     * max is set to the duration in ms.
     */
    public interface VideoControllerListener {
        void seekTo(int ms);

        int getPlayerPosition();
    }

    /**
     * Plain holder of the constructor's inputs. container is where the layout is attached, and
     * surfaceView must be set because the constructor installs its touch listener on it.
     */
    public static class VideoControllerBuilder {
        public Activity activity;
        public VideoControllerListener listener;
        public String title;
        public VaultVideoPlayerSurfaceView surfaceView;
        public boolean showController;
        public boolean autoHide;
        public FrameLayout container;

        public VideoControllerBuilder(Activity activity, VideoControllerListener listener) {
            this.activity = activity;
            this.listener = listener;
        }
    }

    /**
     * Set as the fade's listener, so the faded controls end up GONE (ViewFadeHolder.FadeCallback).
     */
    public static class FadeListener implements PlayerCallback {
        public final VideoPlayerActivity outer;

        public FadeListener(VideoPlayerActivity outer) {
            this.outer = outer;
        }
    }

    public VideoControllerListener listener;
    public Activity activity;
    public boolean autoHide;
    public VaultVideoPlayerSurfaceView surfaceView;
    /**
     * Unlike controlsView, which is the lock button alone, this is the whole group that fades in
     * and out.
     */
    public View controlsLayout;
    public View controlsView;
    public SeekBar seekBar;
    public ImageView playPauseButton;
    /**
     * Drawable ids swapped onto playPauseButton: playIcon while paused, pauseIcon while playing.
     */
    public int playIcon = R.drawable.ic_video_play;
    public int pauseIcon = R.drawable.ic_video_pause;
    public TextView titleView;
    public TextView timeView;
    public TextView durationView;
    public View audioTrackButton;
    public TextView aspectButton;
    public TextView lockButton;
    public VaultVerticalProgressBar volumeBar;
    public VaultVerticalProgressBar brightnessBar;
    public AudioManager audioManager;
    public AudioFocusListener focusListener;
    /**
     * Fade animation of controlsLayout: hideControls starts it and showControls cancels it.
     */
    public ViewFadeHolder.FadeState fadeState;
    public GestureDetector gestureDetector;
    /**
     * Bound to the looper of the thread that constructs the controller, so the controller must be
     * built on the UI thread for the posted tasks to touch views.
     */
    public Handler handler = new Handler();
    /**
     * True from construction until the first 5 s of controls are over; Back is ignored meanwhile.
     */
    public boolean showInitially;
    public boolean controlsShown;
    /**
     * While true, handleSwipe ignores swipes, and only the lock button is left visible for
     * unlocking.
     */
    public boolean locked;
    public boolean isReady;
    /**
     * Cleared in onTouch when the finger lifts; if wasPlaying is also set at that moment, playback
     * restarts there.
     */
    public boolean seeking;
    /**
     * Set only by pauseForSeek and cleared by resumeAfterSeek, so a video the user had already
     * paused stays paused after a seek swipe.
     */
    public boolean wasPlaying;
    public boolean resumeAfterFocus;
    public boolean seekPending;
    /**
     * Levels captured on ACTION_DOWN. handleSwipe adds the swipe fraction to these rather than to
     * the current level, so the change follows the total travel instead of compounding on each
     * move.
     */
    public int swipeStartVolume;
    public float swipeStartBrightness;

    /**
     * Reposts itself every 500 ms until the activity is finishing or a hide removes it. Callers
     * remove it before posting it, so only one loop runs.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing()) {
                return;
            }
            // One tick is skipped after a track switch, so the pending seek is not overwritten.
            if (seekPending) {
                seekPending = false;
            } else {
                refreshProgress();
            }
            handler.postDelayed(this, 500);
        }
    };

    public Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Order matters here. The views are looked up before any listener is set, and the gesture
     * detector exists before the surface can deliver touches. player() is already used for the
     * fade listener, so the builder's listener must be the activity from the start.
     */
    public VideoController(VideoControllerBuilder builder) {
        listener = builder.listener;
        activity = builder.activity;
        autoHide = builder.autoHide;
        surfaceView = builder.surfaceView;
        View root = LayoutInflater.from(activity).inflate(R.layout.video_controller, builder.container, true);
        controlsLayout = root.findViewById(R.id.controlsLayout);
        // The same tvLock view is held twice: as controlsView for its visibility and as lockButton
        // for its text and clicks.
        controlsView = root.findViewById(R.id.tvLock);
        lockButton = (TextView) controlsView;
        seekBar = root.findViewById(R.id.sbVideo);
        playPauseButton = root.findViewById(R.id.ivPlayPause);
        titleView = root.findViewById(R.id.tvVideoTitle);
        timeView = root.findViewById(R.id.tvCurrentTime);
        durationView = root.findViewById(R.id.tvTotalTime);
        audioTrackButton = root.findViewById(R.id.tvAudioTrack);
        aspectButton = root.findViewById(R.id.tvAspect);
        volumeBar = root.findViewById(R.id.pbVolume);
        brightnessBar = root.findViewById(R.id.pbBrightness);
        titleView.setText(builder.title);

        playPauseButton.setOnClickListener(new PlayClickListener(this));
        lockButton.setOnClickListener(new ControlsClickListener(this));
        seekBar.setOnSeekBarChangeListener(this);
        audioTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrackDialog();
            }
        });
        aspectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAspectMode();
            }
        });

        gestureDetector = new GestureDetector(activity, new GestureHandler(activity, this));
        surfaceView.setOnTouchListener(this);

        fadeState = new ViewFadeHolder.FadeState(new ViewFadeHolder(controlsLayout));
        fadeState.listener = new FadeListener(player());

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener(this);
        // Focus is requested at construction, before anything plays.
        requestFocus();

        showInitially = builder.showController;
        // The one-shot post below clears showInitially exactly HIDE_DELAY after construction,
        // whatever happens to the controls in the meantime.
        if (showInitially) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInitially = false;
                }
            }, HIDE_DELAY);
        }
    }

    /**
     * Unchecked cast; every call that touches player state goes through it.
     */
    public VideoPlayerActivity player() {
        return (VideoPlayerActivity) listener;
    }

    /**
     * Focus is requested again on each start, so playback regains it after onUserLeave gave it up.
     */
    public void requestFocus() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    public void showControls() {
        // Cancelling a running fade ends it (GONE), so the layout is made visible afterwards.
        fadeState.animator.cancel();
        controlsLayout.setAlpha(1f);
        controlsLayout.setVisibility(View.VISIBLE);
        controlsShown = true;
        // The icon is re-read from the player each time, because playback may have changed while
        // the controls were hidden.
        playPauseButton.setImageResource(player().isPlayerPlaying() ? pauseIcon : playIcon);
        // Removing before posting keeps a single refresh loop and makes the first refresh run
        // right away.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    /**
     * Stops the refresh loop and any pending auto-hide. The lock button vanishes at once, while
     * the rest fades out over 300 ms.
     */
    public void hideControls() {
        controlsShown = false;
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(autoHideTask);
        controlsView.setVisibility(View.INVISIBLE);
        fadeState.animator.alpha(0f).setDuration(300).start();
    }

    /**
     * Unlike showControls, this also reveals the lock button. With autoHide on, it drops any
     * earlier countdown so the 5 s are counted from now.
     */
    public void show() {
        showControls();
        controlsView.setVisibility(View.VISIBLE);
        if (autoHide) {
            handler.removeCallbacks(autoHideTask);
            handler.postDelayed(autoHideTask, HIDE_DELAY);
        }
    }

    public void toggleControls() {
        // This tests the layout's visibility, not controlsShown. A layout still fading out is
        // VISIBLE, so a tap during the fade calls hideControls again rather than showing the
        // controls.
        if (controlsLayout.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            show();
        }
    }

    /**
     * Locking hides the controls but leaves the lock button visible so it can be tapped to unlock,
     * and posts a HideControlsTask for HIDE_DELAY later. Unlocking shows everything again and
     * restarts the countdown.
     */
    public void toggleLock() {
        locked = !locked;
        if (locked) {
            lockButton.setText("Unlock");
            hideControls();
            controlsView.setVisibility(View.VISIBLE);
            handler.postDelayed(new HideControlsTask(this), HIDE_DELAY);
        } else {
            lockButton.setText("Lock");
            show();
        }
    }

    /**
     * Pausing goes through the activity. Starting calls MediaPlayer.start directly after regaining
     * focus and clears the activity's completed flag. With no MediaPlayer yet, a tap does nothing.
     */
    public void togglePlayback() {
        VideoPlayerActivity player = player();
        if (player.isPlayerPlaying()) {
            player.pausePlayer();
            playPauseButton.setImageResource(playIcon);
        } else if (player.mediaPlayer != null) {
            requestFocus();
            player.mediaPlayer.start();
            player.completed = false;
            playPauseButton.setImageResource(pauseIcon);
        }
    }

    /**
     * Pauses playback while the resume question is open; resume() starts it again.
     */
    public void lockControls() {
        player().pausePlayer();
        playPauseButton.setImageResource(playIcon);
    }

    /**
     * Restarts only an existing player that is paused, then shows the controls in every case.
     */
    public void resume() {
        VideoPlayerActivity player = player();
        if (player.mediaPlayer != null && !player.isPlayerPlaying()) {
            requestFocus();
            player.mediaPlayer.start();
        }
        show();
    }

    /**
     * Pauses playback if it is running and always gives up audio focus; the next start requests
     * focus again.
     */
    public void onUserLeave() {
        if (player().isPlayerPlaying()) {
            player().pausePlayer();
            playPauseButton.setImageResource(playIcon);
        }
        audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * Lists the audio tracks of the current video in activity.playlistItems: path holds the
     * language, position the track index for selectTrack.
     */
    public void updateTrackButton() {
        VideoPlayerActivity player = player();
        player.playlistItems.clear();
        // getTrackInfo lists tracks of every type. The index kept is the position in this full
        // array, which is the number MediaPlayer.selectTrack expects, not the position among audio
        // tracks. For example, video at 0 and audio at 1 and 2 give items with positions 1 and 2.
        MediaPlayer.TrackInfo[] tracks = player.mediaPlayer.getTrackInfo();
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                MediaState track = new MediaState();
                track.path = tracks[i].getLanguage();
                track.position = i;
                player.playlistItems.add(track);
            }
        }
    }

    /**
     * Builds one label per item that updateTrackButton left in playlistItems. The dialog is stored
     * on the activity, and both a pick and a cancel go to listeners that hold the activity.
     */
    public void showTrackDialog() {
        VideoPlayerActivity player = player();
        String[] names = new String[player.playlistItems.size()];
        for (int i = 0; i < names.length; i++) {
            // Labels are numbered from 1. For example, the second item with language "eng" reads
            // Track 2 (eng).
            names[i] = "Track " + (i + 1) + " (" + player.playlistItems.get(i).path + ")";
        }
        player.dialog = new AlertDialog.Builder(player).setTitle("Audio track")
                .setItems(names, new VideoPlayerTrackSelectListener(player))
                .setOnCancelListener(new VideoPlayerCancelListener(player)).show();
    }

    /**
     * Cycles Fit Screen, Stretch, 100% and Crop. The surface compares the mode with ==, so only
     * these literals are passed.
     */
    public void nextAspectMode() {
        VideoPlayerActivity player = player();
        if (player.scaleMode == "Fit Screen") {
            player.scaleMode = "Stretch";
        } else if (player.scaleMode == "Stretch") {
            player.scaleMode = "100%";
        } else if (player.scaleMode == "100%") {
            player.scaleMode = "Crop";
        } else {
            // Any other value, including one that matches none of the literals, restarts the cycle
            // at Fit Screen.
            player.scaleMode = "Fit Screen";
        }
        aspectButton.setText(player.scaleMode);
        // The surface recomputes its size from the container's current size and the video's own
        // size for the new mode.
        surfaceView.setVideoLayout(player.videoContainer.getWidth(), player.videoContainer.getHeight(), player.videoWidth, player.videoHeight, player.scaleMode);
    }

    /**
     * Duration comes from the activity and position from the listener. isReady becomes true only
     * once the duration is positive, and the seek bar's max is the duration, so progress is
     * counted in ms.
     */
    public void refreshProgress() {
        int duration = player().getPlayerDuration();
        isReady = duration > 0;
        seekBar.setMax(duration);
        durationView.setText(formatTime(duration));
        updateProgress(calculateSeekPosition(listener.getPlayerPosition(), duration));
    }

    /**
     * Clamps into 0..duration. For example, position 7000 with duration 6500 gives 6500, and -20
     * gives 0.
     */
    public int calculateSeekPosition(int positionMs, int durationMs) {
        return Math.max(0, Math.min(positionMs, durationMs));
    }

    public void updateProgress(int positionMs) {
        seekBar.setProgress(positionMs);
        timeView.setText(formatTime(positionMs));
    }

    /**
     * Records whether playback was running, so that lifting the finger in onTouch resumes playback
     * only in that case.
     */
    public void pauseForSeek() {
        if (player().isPlayerPlaying()) {
            wasPlaying = true;
            player().pausePlayer();
        }
    }

    public void resumeAfterSeek() {
        wasPlaying = false;
        if (player().mediaPlayer != null) {
            player().mediaPlayer.start();
            playPauseButton.setImageResource(pauseIcon);
        }
    }

    /**
     * fraction is the vertical travel since the finger went down, over the screen height, positive
     * upwards. Side 1 (left half) sets the brightness, side 2 (right half) the music volume.
     */
    public void handleSwipe(float fraction, int side) {
        if (locked) {
            return;
        }
        if (side == 1) {
            // Uses the window's own brightness, 0..1, with a floor of 0.01. For example, start 0.5
            // plus fraction 0.3 gives 0.8, which the bar shows as 80.
            float brightness = Math.max(0.01f, Math.min(1f, swipeStartBrightness + fraction));
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = brightness;
            activity.getWindow().setAttributes(params);
            brightnessBar.setVisibility(View.VISIBLE);
            brightnessBar.setProgress((int) (brightness * 100));
        } else {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The fraction is scaled to whole volume steps and clamped to 0..max. For example, max
            // 15, start 5 and fraction 0.4 give 5 + round(6.0) = 11.
            int volume = Math.max(0, Math.min(max, swipeStartVolume + Math.round(fraction * max)));
            // A flags value of 0 sets the volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // Every move saves the new level under _volume in the activity's trackPreferences.
            player().trackPreferences.writeInt("_volume", volume);
            volumeBar.setMax(max);
            volumeBar.setVisibility(View.VISIBLE);
            volumeBar.setProgress(volume);
        }
    }

    /**
     * Truncates to whole seconds. For example, 3,725,000 ms gives 1:02:05, and 65,400 ms gives
     * 01:05. Locale.US keeps the digits ASCII.
     */
    public String formatTime(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The surface takes the swipes: the start levels are read when the finger goes down, and a seek
     * swipe resumes playback when it lifts.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            swipeStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float brightness = activity.getWindow().getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system setting; 0.5 is
            // taken as the starting level in that case.
            swipeStartBrightness = brightness < 0 ? 0.5f : brightness;
        }
        gestureDetector.onTouchEvent(event);
        // Lifting or cancelling hides both level bars. A seek that paused a playing video restarts
        // it, while a video that was paused before the seek stays paused.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            volumeBar.setVisibility(View.GONE);
            brightnessBar.setVisibility(View.GONE);
            if (seeking) {
                seeking = false;
                if (wasPlaying) {
                    resumeAfterSeek();
                }
            }
        }
        // Consuming every event keeps the surface receiving the whole gesture.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only drags by the user seek. The periodic setProgress from updateProgress arrives with
        // fromUser false, so refreshing the bar never moves playback.
        if (fromUser) {
            listener.seekTo(progress);
            timeView.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Holding the thumb cancels the auto-hide; onStopTrackingTouch starts a fresh countdown
        // when autoHide is on.
        handler.removeCallbacks(autoHideTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (autoHide) {
            handler.postDelayed(autoHideTask, HIDE_DELAY);
        }
    }
}
