/*
 * Checks the vault video player under Robolectric by opening it the way a user does and then
 * driving its controls. Each test writes small placeholder files into a "Trip" folder under the
 * vault's video directory. It also registers a duration with the shadow media player, so playback
 * position advances with the looper clock. play() walks the vault screen from the folder row to
 * the video row and builds the player from the intent the vault recorded. It then fires the
 * surface callbacks by hand. Assertions read the shadow player, the audio manager, the window
 * brightness and the player's stored preferences.
 */
package vault.video;

import vault.FreshDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.folders.VideoAdapter;
import app.gallery.player.Prefs;
import app.gallery.player.VideoController;
import app.gallery.popup.FileStorage;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideVideoActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The vault player: opened by tapping a hidden video, driven through its controls. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Application context, used both to register media info and to rebuild data sources for
     * comparison in playing().
     */
    private Context ctx;
    /**
     * The one vault folder every test fills; play() relies on it being folder row 0.
     */
    private File folder;
    /**
     * Absolute path of the row play() tapped, read from the vault's own list so the check does not
     * depend on sort order.
     */
    private String tapped;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        FreshDevice.prepare();
        folder = new File(FileStorage.videosDir, "Trip");
        folder.mkdirs();
        // These statics outlive a single test. A leftover selection would make a tap toggle
        // selection instead of opening the player, and no intent would be recorded.
        VideoAdapter.selectedCount = 0;
        VideoAdapter.selectionMode = false;
        // Clearing the singleton makes the player build a new Prefs, so stored positions do not
        // leak into the next test.
        Prefs.instance = null;
    }

    /**
     * Writes 2048 zero bytes so the vault lists the file. It registers MediaInfo(duration, 0),
     * with no preparation delay, under the same DataSource the player builds from the absolute
     * path. A different path form would not match.
     */
    private File video(String name, int durationMs) throws IOException {
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.parse(f.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return f;
    }

    /**
     * Runs every task already due on the paused main looper without moving the clock forward.
     * Timed hide or progress work therefore stays pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the vault folder and taps the video at index, then brings the player's surface up. */
    private VideoPlayerActivity play(int index) {
        // setup() runs create, start and resume; the idle that follows lets the folder list bind
        // its rows.
        HideVideoActivity vault = Robolectric.buildActivity(HideVideoActivity.class).setup().get();
        idle();
        RecyclerView folders = vault.findViewById(R.id.rvUnderFolders);
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        RecyclerView videos = vault.findViewById(R.id.rvFolderPhotos);
        // The path is taken before the click, because afterwards the vault has already handed the
        // list to the intent.
        tapped = vault.videoList.get(index).path;
        videos.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The shadow only records the intent and starts nothing, so the player is built from it by
        // hand.
        Intent intent = shadowOf(vault).getNextStartedActivity();
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity activity = player.get();
        // Robolectric never creates a real surface. The fake holder keeps the callbacks the
        // activity added, and calling surfaceCreated on each one releases whatever the player
        // waits on.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(activity.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs work the player posted once the surface appeared, such as starting playback.
        idle();
        return activity;
    }

    /**
     * Maps the shadow player's data source back to a file by rebuilding a DataSource for every
     * file in folder. It returns null when nothing matches, so an assertEquals against a path then
     * fails.
     */
    private String playing(VideoPlayerActivity activity) {
        DataSource source = shadowOf(activity.mediaPlayer).getDataSource();
        for (File f : folder.listFiles()) {
            if (source.equals(DataSource.toDataSource(ctx, Uri.parse(f.getAbsolutePath())))) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Sends one gesture with a shared down time: DOWN, five MOVEs 20 ms apart, then UP at +120 ms.
     * For x from 0.3w to 0.8w, each MOVE advances 0.1w, so the moves land at 0.4w, 0.5w, up to
     * 0.8w.
     */
    private static void swipe(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void tappedVideoPlaysAndItsControlsWork() throws Exception {
        video("a.mp4.sfj", 10000);
        // Two videos, with the second one tapped, so a player that simply starts at the first file
        // would fail the path check.
        video("b.mp4.sfj", 10000);
        VideoPlayerActivity activity = play(1);
        VideoController controller = activity.controller;

        assertEquals(tapped, playing(activity));
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, controller.controlsLayout.getVisibility());
        // The title shows the file name as stored, ".sfj" included.
        assertEquals(new File(tapped).getName(), ((android.widget.TextView) activity.findViewById(R.id.tvVideoTitle)).getText().toString());

        // play / pause
        controller.playPauseButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        controller.playPauseButton.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());

        // seek bar follows the player
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The bar's max equals the registered duration in milliseconds.
        assertEquals(10000, controller.seekBar.getMax());
        assertTrue(controller.seekBar.getProgress() >= 1500);

        // horizontal swipe to the right seeks forward, vertical swipe on the right half sets the volume
        int before = activity.mediaPlayer.getCurrentPosition();
        int w = activity.surfaceView.getWidth(), h = activity.surfaceView.getHeight();
        // The swipe runs from 30% to 80% of the width at mid-height; only a gain of at least 800
        // ms is required.
        swipe(activity.surfaceView, w * 0.3f, h * 0.5f, w * 0.8f, h * 0.5f);
        idle();
        assertTrue(activity.mediaPlayer.getCurrentPosition() >= before + 800);
        assertTrue(activity.mediaPlayer.isPlaying());
        AudioManager audio = ctx.getSystemService(AudioManager.class);
        // Volume starts at a known low level so an increase can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // An upward swipe at 80% of the width, from 80% to 20% of the height, raises the volume.
        swipe(activity.surfaceView, w * 0.8f, h * 0.8f, w * 0.8f, h * 0.2f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        // The new level is also stored under "_volume"; the -1 default makes a missing write fail.
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), activity.trackPreferences.readInt("_volume", -1));
        // The same upward swipe on the left half, at 20% of the width, raises window brightness
        // instead.
        swipe(activity.surfaceView, w * 0.2f, h * 0.8f, w * 0.2f, h * 0.2f);
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);

        // aspect button cycles the modes
        activity.findViewById(R.id.tvAspect).performClick();
        // One press moves from the starting mode to "Stretch".
        assertEquals("Stretch", activity.scaleMode);

        // controls hide by themselves and come back on a tap of the surface
        activity.findViewById(R.id.video_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNotEquals(View.VISIBLE, controller.controlsLayout.getVisibility());
        long t = SystemClock.uptimeMillis();
        // A DOWN and UP 50 ms apart at the centre with no movement counts as a tap, not a swipe.
        activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, h / 2f, 0));
        activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, w / 2f, h / 2f, 0));
        idle();
        assertEquals(View.VISIBLE, controller.controlsLayout.getVisibility());

        // losing audio focus pauses, regaining resumes
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(activity.mediaPlayer.isPlaying());
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(activity.mediaPlayer.isPlaying());

        // headset unplug pauses
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertFalse(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void backSavesThePositionAndTheNextOpenOffersToResume() throws Exception {
        video("a.mp4.sfj", 10000);
        VideoPlayerActivity first = play(0);
        // The first Back only acts on the controls, so the activity must still be running.
        first.onBackPressed();
        assertFalse(first.isFinishing()); // Back waits while the controls first show
        // 6000 ms lets about six seconds play and the controls hide, so the next Back finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        first.onBackPressed();
        assertTrue(first.isFinishing());
        // The position is saved under "LP_TRACK_0"; a 0 default means nothing was written, and the
        // check requires at least 5000 ms.
        long saved = Prefs.preferences.getLong("LP_TRACK_0", 0);
        assertTrue(saved >= 5000);

        VideoPlayerActivity again = play(0);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        // While the resume dialog is open the player holds still.
        assertFalse(again.mediaPlayer.isPlaying());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        int at = again.mediaPlayer.getCurrentPosition();
        // Accepting resumes within 500 ms after the saved position.
        assertTrue(at >= saved && at < saved + 500);
        assertTrue(again.mediaPlayer.isPlaying());
    }

    @Test
    public void backSoonAfterTheControlsShowLeavesNothingToRunLater() throws Exception {
        // A 60-second video keeps completion from firing during the waits.
        video("a.mp4.sfj", 60000);
        VideoPlayerActivity activity = play(0);
        // Controls hide first, so the tap at (10,10) shows them again and starts a new hide timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        long t = SystemClock.uptimeMillis();
        activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertEquals(View.VISIBLE, activity.controller.controlsLayout.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Running the clock past HIDE_DELAY on the finished activity makes any leftover hide
        // callback run. The test passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoController.HIDE_DELAY + 1000));
    }

    @Test
    public void theEndOfTheLastVideoWrapsToTheFirst() throws Exception {
        // Three-second videos let completion happen within one clock advance.
        video("a.mp4.sfj", 3000);
        video("b.mp4.sfj", 3000);
        VideoPlayerActivity activity = play(1);
        String first = activity.videoList.get(0).path;
        // After 3500 ms the last video, index 1, has ended, and the player moves to index 0 of the
        // list it was given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(0, activity.currentIndex);
        assertEquals(first, playing(activity));
    }
}
