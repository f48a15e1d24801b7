/*
 * Plays local or shared videos full screen, and remembers where each listed video was stopped. It
 * is opened in one of two ways. The first is with a "video_info" bundle that holds a media list
 * and a start index. The second is with a bare URI in the intent data, in which case the list
 * stays empty. Creating the surface builds a fresh MediaPlayer through preparePlayer. onPrepared
 * then starts playback, picks the orientation and can offer to resume from the saved position.
 * Positions are kept in Prefs under "LP_TRACK_" plus each item's timestamp. They are written when
 * moving to the next item and on back press. Playback pauses on a ringing call, on headset unplug
 * and when the screen goes off.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.gallery.attrs.UriHelper;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.handlers.AutoStartTrackCheckListener;
import app.gallery.handlers.VideoPlayerResumeOnCancelListener;
import app.gallery.handlers.VideoPlayerControlsClickListener;
import app.gallery.handlers.VideoPlayerDismissListener;
import app.gallery.handlers.VideoPlayerSeekDialogListener;
import app.gallery.model.SerializableMedia;
import app.gallery.player.MediaState;
import app.gallery.player.Prefs;
import app.gallery.player.VideoController;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.VideoPlayer.VaultVideoPlayerSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoPlayerActivity extends StoragePermissionActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, VideoController.VideoControllerListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {
    /**
     * Index into videoList of the item now playing. playNext briefly sets it to -1 so that the
     * range check skips saving and the list wraps to item 0.
     */
    public int currentIndex;
    /**
     * Set true by onCompletion and reset to false by onPrepared.
     */
    public boolean completed;
    public MediaPlayer mediaPlayer;
    public Uri videoUri;
    public VaultVideoPlayerSurfaceView surfaceView;
    public VideoController controller;
    /**
     * Stays zero until onPrepared reads the real size, so onConfigurationChanged skips the
     * re-layout before then.
     */
    public int videoWidth;
    public int videoHeight;
    public View videoContainer;
    public String videoTitle;
    public String videoPath;
    public Bundle videoInfo;
    /**
     * Stays empty when the activity is opened by URI. onPrepared only offers the resume prompt
     * when this list has items, and playNext finishes the activity when it is empty.
     */
    public List<SerializableMedia> videoList = new ArrayList<>();
    public HeadsetReceiver headsetReceiver;
    public View loadingView;
    public Prefs trackPreferences;
    public AlertDialog dialog;
    /**
     * Registered in onCreate and unregistered in onDestroy. When a call rings it pauses the player
     * and cycles the controls shown then hidden. Errors are only printed.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int i, String str) {
            if (i == TelephonyManager.CALL_STATE_RINGING) {
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        controller.showControls();
                        controller.hideControls();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onCallStateChanged(i, str);
        }
    };
    public ArrayList<MediaState> playlistItems = new ArrayList<>();
    /**
     * Used only when the configuration changes. onVideoSizeChanged always lays out with the
     * literal "Fit Screen".
     */
    public String scaleMode = "Fit Screen";

    /**
     * Reads the pixel height of the default display, not of this window or view.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public void pausePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }
    }

    /**
     * Saves the current item's position, then moves on. At the last item it sets the index to -1
     * and recurses, which skips the save and plays item 0. Example with 3 items at index 2: the
     * position is saved, 3 < 3 fails, the index becomes -1, the recursive call fails the range
     * check, 0 < 3 holds, and item 0 plays.
     */
    public void playNext() {
        if (videoList != null) {
            if (videoList.size() == 0) {
                finish();
                return;
            }
            if (currentIndex >= 0 && currentIndex < videoList.size()) {
                // The position must be read here, before playTrack resets and releases this
                // player.
                long currentPosition = (long) mediaPlayer.getCurrentPosition();
                trackPreferences.writeLong("LP_TRACK_" + videoList.get(currentIndex).timestamp, currentPosition);
            }
        }
        if (currentIndex + 1 < videoList.size()) {
            currentIndex++;
            playTrack();
        } else {
            currentIndex = -1;
            playNext();
        }
    }

    public int getPlayerPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getPlayerDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public boolean isPlayerPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Marks the item as played, loads its path, name and URI, and updates the controller title.
     * Both currentIndex and controller must already be valid.
     */
    public final void playTrack() {
        trackPreferences.writeBoolean("IS_PLAY_" + videoList.get(currentIndex).timestamp, true);
        videoPath = videoList.get(currentIndex).path;
        videoTitle = videoList.get(currentIndex).name;
        videoUri = UriHelper.getUri(this, new File(videoPath));
        controller.setVideoTitle(videoTitle);
        preparePlayer();
    }

    /**
     * Throws away any old player and builds a new one each time. The VideoController is created
     * only on the first call; later calls just reset its seek bar and play icon.
     */
    public final void preparePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Keeps the screen on for as long as this window holds the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);
        if (controller == null) {
            VideoController.VideoControllerBuilder builder = new VideoController.VideoControllerBuilder(this, this);
            builder.title = videoTitle;
            builder.surfaceView = surfaceView;
            builder.showController = true;
            builder.autoHide = true;
            builder.container = (FrameLayout) findViewById(R.id.videoSurfaceContainer);
            controller = new VideoController(builder);
        } else {
            controller.seekBar.setProgress(0);
            controller.playPauseButton.setImageResource(controller.playIcon);
            ((VideoPlayerActivity) controller.listener).seekTo(0);
        }
        loadingView.setVisibility(View.VISIBLE);
        try {
            // The data source is videoPath parsed as a URI. In the URI launch path, videoPath
            // holds the original URI string.
            mediaPlayer.setDataSource(this, Uri.parse(videoPath));
            // A synchronous prepare that blocks this thread until the player is ready or throws.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e2) {
            e2.printStackTrace();
            mediaPlayer.setDisplay(surfaceView.getHolder());
            // Any setup failure shows a toast and closes the activity.
            showToast("Can't play this video");
            finish();
        }
        try {
            // Errors from attaching the display are printed and otherwise ignored.
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.getAudioSessionId();
        } catch (Exception del) {
            del.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the controller is missing or still in its initial-show state.
        if (controller == null || controller.showInitially) {
            return;
        }
        if (videoList != null && currentIndex >= 0 && currentIndex < videoList.size()) {
            // Saves the resume position before the player is stopped and released.
            trackPreferences.writeLong("LP_TRACK_" + videoList.get(currentIndex).timestamp, (long) mediaPlayer.getCurrentPosition());
        }
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        // Drops every pending callback on the controller's handler so no queued control updates
        // run after teardown.
        controller.handler.removeCallbacksAndMessages(null);
        // Nulling the controller makes surfaceDestroyed take its release branch.
        controller = null;
        finish();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Resets the seek bar and icon, then playNext advances to the next item or wraps to the
        // first.
        completed = true;
        controller.seekBar.setProgress(0);
        controller.playPauseButton.setImageResource(controller.playIcon);
        ((VideoPlayerActivity) controller.listener).seekTo(0);
        playNext();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Re-lays out the surface against the new screen size only once the video size is known.
        if (videoWidth > 0 && videoHeight > 0) {
            surfaceView.setVideoLayout(getScreenWidth(this), getScreenHeight(this), videoWidth, videoHeight, scaleMode);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Installs a VM policy with nothing enabled, so no VM policy violations are detected or
        // penalised.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        // Creates the shared Prefs singleton on first use. Every later call reuses it.
        if (Prefs.instance == null) {
            Prefs.instance = new Prefs(this, "VaultPlayerPref_Track", 0);
        }
        trackPreferences = Prefs.instance;
        surfaceView = findViewById(R.id.videoSurface);
        videoContainer = findViewById(R.id.video_container);
        loadingView = findViewById(R.id.loading);
        videoInfo = getIntent().getBundleExtra("video_info");
        if (videoInfo != null) {
            videoList = ((List) videoInfo.getSerializable("video_list"));
            // The index is used directly to pick the starting item.
            currentIndex = videoInfo.getInt("video_index");
            videoPath = videoList.get(currentIndex).path;
            videoTitle = videoList.get(currentIndex).name;
            // The URI is built only for a non-empty path.
            if (videoPath != null && !videoPath.equals("")) {
                videoUri = UriHelper.getUri(this, new File(videoPath));
            }
        } else {
            // Single-URI mode. The controller is built here so that its title can come from the
            // URI.
            videoUri = getIntent().getData();
            videoPath = videoUri.toString();
            if (controller == null) {
                VideoController.VideoControllerBuilder builder = new VideoController.VideoControllerBuilder(this, this);
                Uri uri = videoUri;
                String displayName = null;
                // For content URIs, the title comes from the "_display_name" column of the first
                // row. The cursor is closed both on a throw and on the normal path.
                if (Objects.equals(uri.getScheme(), "content")) {
                    Cursor query = getContentResolver().query(uri, null, null, null, null);
                    if (query != null) {
                        try {
                            if (query.moveToFirst()) {
                                displayName = query.getString(query.getColumnIndex("_display_name"));
                            }
                        } catch (Throwable th) {
                            query.close();
                            throw th;
                        }
                        query.close();
                    }
                }
                // Falls back to the last path segment, so "/storage/x/clip.mp4" becomes
                // "clip.mp4".
                if (displayName == null) {
                    displayName = uri.getPath();
                    int cut = displayName.lastIndexOf('/');
                    if (cut != -1) {
                        displayName = displayName.substring(cut + 1);
                    }
                }
                builder.title = displayName;
                builder.surfaceView = surfaceView;
                builder.showController = true;
                builder.autoHide = true;
                builder.container = (FrameLayout) findViewById(R.id.videoSurfaceContainer);
                controller = new VideoController(builder);
            }
        }
        // Once the surface exists, surfaceCreated creates the player.
        surfaceView.getHolder().addCallback(this);
        videoContainer.setOnClickListener(new VideoPlayerControlsClickListener(this));
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Only created here. It is registered in onResume and unregistered in onPause, so those
        // two calls stay paired.
        headsetReceiver = new HeadsetReceiver();
    }

    @Override
    public void onDestroy() {
        try {
            // Stops call-state updates and releases the player. Any exception, including one from
            // super.onDestroy, is printed and swallowed.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Playback is paused here only when the screen is not interactive, for example when it is
        // switched off.
        if (!powerManager.isInteractive() && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            controller.showControls();
        }
        // Matches the registration made in onResume.
        unregisterReceiver(headsetReceiver);
    }

    @Override
    public void onPrepared(MediaPlayer player) {

        // Hides the loading view and sets the orientation from the frame shape. Wider than tall
        // picks sensor landscape; square or taller picks sensor portrait.
        loadingView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        completed = false;
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        if (videoWidth > videoHeight) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        mediaPlayer.start();
        controller.showControls();
        mediaPlayer.setOnCompletionListener(this);
        // The resume prompt is possible only in list mode, because URI mode leaves videoList
        // empty.
        boolean autoStart = false;
        if (videoList.size() > 0) {
            autoStart = true;
        }
        if (autoStart & true) {
            // Reads the position that playNext or onBackPressed saved under the same key, with 0
            // as the default.
            long playerPosition = Prefs.preferences.getLong("LP_TRACK_" + videoList.get(currentIndex).timestamp, 0L);
            // The prompt appears only when a position other than 0 or -1 is stored, the video is
            // at least 1000 ms long, and the "always start" preference is not set.
            if (playerPosition != -1 && playerPosition != 0 && mediaPlayer.getDuration() >= 1000) {
                if (!Prefs.preferences.getBoolean("ALWASE_START_TRACK_", false)) {
                    // Offer to resume from the saved position or start over
                    controller.lockControls();
                    // The checkbox's listener handles toggling the "use by default" choice.
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setText(getString(R.string.use_by_default));
                    checkBox.setTextColor(-1);
                    // The same grey tint is used for both checkbox states.
                    checkBox.setButtonTintList(new ColorStateList(new int[][]{new int[]{-16842912}, new int[]{16842912}}, new int[]{Color.parseColor("#cccccc"), Color.parseColor("#cccccc")}));
                    checkBox.setOnCheckedChangeListener(new AutoStartTrackCheckListener(this));
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
                    layoutParams.weight = 1.0f;
                    layoutParams.gravity = Gravity.START;
                    checkBox.setLayoutParams(layoutParams);
                    linearLayout.setPadding(55, 10, 10, 10);
                    linearLayout.addView(checkBox);
                    AlertDialog.Builder title = new AlertDialog.Builder(this, 4).setView(linearLayout).setTitle(videoList.get(currentIndex).name);
                    title.setMessage(getString(R.string.resume_message));
                    // The Resume listener receives the saved position. Start over and cancel each
                    // get their own listener.
                    AlertDialog.Builder positiveButton = title.setPositiveButton(getString(R.string.resume), new VideoPlayerSeekDialogListener(this, playerPosition));
                    positiveButton.setNegativeButton(getString(R.string.start_over), new VideoPlayerDismissListener(this)).setOnCancelListener(new VideoPlayerResumeOnCancelListener(this)).show();
                }
            }
        }
            // Counts the audio tracks so the track-switch button appears only when there is more
            // than one.
            MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
            int count = 0;
            for (int i = 0; i < trackInfo.length; i++) {
                if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    count++;
                }
            }
            VideoController videoController = controller;
            try {
                if (count > 1) {
                    videoController.audioTrackButton.setVisibility(View.VISIBLE);
                } else {
                    videoController.audioTrackButton.setVisibility(View.GONE);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            controller.updateTrackButton();
            // While in the initial-show state, shows the controls layout and hides it again after
            // 5000 ms.
            if (controller.showInitially) {
                controller.controlsLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controller.controlsLayout.setVisibility(View.GONE);
                    }
                }, 5000);
            }
            // Restores the music stream volume from "_volume", default 8, with no volume UI flags.
            controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, trackPreferences.readInt("_volume", 8), 0);

    }

    @Override
    public void onResume() {
        // Registers the headset receiver, then pauses any playback still running. Returning to the
        // activity therefore leaves the video paused with controls shown.
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, intentFilter);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            controller.showControls();
        }
    }

    @Override
    public void onUserLeaveHint() {
        // Hands the leave event to the controller. Exceptions are printed and swallowed.
        try {
            controller.onUserLeave();
            super.onUserLeaveHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        if (height > 0 && width > 0) {
            surfaceView.setVideoLayout(videoContainer.getWidth(), videoContainer.getHeight(), mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), "Fit Screen");
            VaultVideoPlayerSurfaceView view = surfaceView;
            int sourceWidth = mediaPlayer.getVideoWidth();
            int sourceHeight = mediaPlayer.getVideoHeight();
            DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            float ratio = view.getAspectRatio(sourceWidth, sourceHeight);
            // Size bounds depend on whether the video and the screen are landscape or portrait
            if (sourceWidth > sourceHeight) {
                if (widthPixels > heightPixels) {
                    view.maxWidth = widthPixels * 3;
                    view.minWidth = sourceWidth / 3;
                    view.minHeight = (int) (view.minWidth * ratio);
                    view.maxHeight = (int) (view.maxWidth * ratio);
                } else {
                    view.maxHeight = heightPixels * 4;
                    view.minHeight = sourceHeight / 3;
                    view.minWidth = (int) (view.minHeight * ratio);
                    view.maxWidth = (int) (view.maxHeight * ratio);
                }
            } else if (widthPixels > heightPixels) {
                view.maxHeight = heightPixels * 4;
                view.minHeight = sourceHeight / 3;
                view.minWidth = (int) (view.minHeight / ratio);
                view.maxWidth = (int) (view.maxHeight / ratio);
            } else {
                view.maxWidth = widthPixels * 3;
                view.minWidth = sourceWidth / 3;
                view.minHeight = (int) (view.minWidth / ratio);
                view.maxHeight = (int) (view.maxWidth / ratio);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mediaPlayer == null) {
            preparePlayer();
            mediaPlayer.setDisplay(surfaceView.getHolder());
            return;
        }
        mediaPlayer.setDisplay(surfaceView.getHolder());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (controller == null) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } else if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Pauses playback when a headset-plug broadcast reports state 0, meaning unplugged. A missing
     * "state" extra reads as -1 and is ignored.
     */
    public class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
                if (intent.getIntExtra("state", -1) == 0 && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    controller.hideControls();
                    mediaPlayer.pause();
                }
            }
        }
    }
}
