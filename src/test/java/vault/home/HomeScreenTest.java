/*
 * Robolectric tests that drive the home screen as the lock screen opens it and check where each
 * tap, menu item, key and broadcast leads. Each test starts from freshDevice(), which prepares a
 * new device, runs background tasks inline and returns the app's shared prefs, so counters can be
 * preset with commit() before the activity is built. returnFromLock() builds the activity and
 * drains the main looper, and the later assertions read the started intents, the latest dialog or
 * toast, and the prefs. Started intents are consumed one at a time by started(), so tests read
 * them in the order the taps happen.
 */
package vault.home;

import vault.FreshDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ads.AdManager;
import app.folderpicker.InfoDialog;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileUtils;
import app.gallery.popup.RatingDialog;
import app.gallery.popup.RateAppDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.FeedbackActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HidePhotoActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideVideoActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HiddenAudioActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideDocsActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HomeActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.NewPassCode;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.SecurityQuestionActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VaultSettingActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.notes.ListNotesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home: its tiles and menu, the prompts it counts on each return from the lock screen, leaving. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The app's preferences from freshDevice(); tests seed counters here before building the
     * activity and read them back after.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = freshDevice();
    }

    @After
    public void restoreExecutor() {
        // Undoes the executor overrides made in freshDevice() and the queuing test, so they do not
        // carry into the next test.
        ShadowPausedAsyncTask.reset();
    }

    /** A new device with all-files access; background tasks run inline. Returns the app's prefs. */
    static SharedPreferences freshDevice() {
        FreshDevice.prepare();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Clears the shared interstitial so one test's ad state does not reach the next; the no-ad
        // test compares against this field.
        AdManager.interstitialAd = null;
        return AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs;
    }

    static void idle() {
        // Runs every task already posted to the main looper, without moving the clock past it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wait(int ms) {
        // Moves the looper's clock forward by ms, so delayed posts such as the security dialog,
        // shown within 500 ms, get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // it throws if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Home as the lock screen opens it, on a later launch than the first. */
    HomeActivity returnFromLock() {
        // The flag is written with commit() rather than apply() so it is on disk before onCreate
        // reads it; left unset, the first-launch path of firstLaunchAsksForASecurityQuestion would
        // run instead.
        prefs.edit().putBoolean("openfirst", false).commit();
        // setup() takes the activity through create, start and resume with the passcode extra set.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("FROM_PASSCODE", "YES")).setup().get();
        idle();
        return home;
    }

    static View buttonWithText(View root, String text) {
        // contentEquals compares the text as a CharSequence, so a styled label still matches.
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return root;
        }
        // Depth-first search in child order: the first matching button wins, and null means none
        // was found, which makes the caller's click throw.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = buttonWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the stars and the rate button of the rating dialog on screen. */
    static void rate(float stars) {
        RateAppDialog dialog = (RateAppDialog) latest();
        // The rate button starts disabled and only enables once stars are set.
        assertFalse(dialog.positiveButton.isEnabled());
        dialog.ratingBar.setRating(stars);
        dialog.positiveButton.performClick();
        idle();
    }

    @Test
    public void fiveTilesOpenTheirVaults() {
        HomeActivity home = returnFromLock();
        int[] tiles = {R.id.openPhotoVault, R.id.rvOpenHiddenVIdeos, R.id.rvOpenHiddenAudios, R.id.rlOPenNote,
                R.id.rlOpenDocuments};
        Class<?>[] screens = {HidePhotoActivity.class, HideVideoActivity.class, HiddenAudioActivity.class,
                ListNotesActivity.class, HideDocsActivity.class};
        // Tiles and screens are paired by index: clicking tiles[i] must start screens[i], and the
        // home stays open through all five.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
        assertFalse(home.isFinishing());
    }

    @Test
    public void backLocksTheVaultAgain() {
        HomeActivity home = returnFromLock();
        home.onBackPressed();
        Intent lock = shadowOf(home).getNextStartedActivity();
        assertEquals(NewPassCode.class.getName(), lock.getComponent().getClassName());
        // Tests the CLEAR_TOP bit alone, since other flags may also be set on the lock intent.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsItemOpensSettingsInTheRealVault() {
        HomeActivity home = returnFromLock();
        assertTrue(home.homeToolbar.getMenu().findItem(R.id.item_info).isVisible());
        home.homeToolbar.getMenu().performIdentifierAction(R.id.item_info, 0);
        assertEquals(VaultSettingActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void decoyVaultHidesTheSettingsItem() {
        // With this static set, the settings item is hidden; the flag is left set after the test.
        MyApplication.ready = true;
        HomeActivity home = returnFromLock();
        assertFalse(home.homeToolbar.getMenu().findItem(R.id.item_info).isVisible());
    }

    @Test
    public void shareOffersTheStoreLink() {
        HomeActivity home = returnFromLock();
        buttonWithText(home.getWindow().getDecorView(), "Share").performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + home.getPackageName()));
    }

    @Test
    public void fourStarsFromTheRateTileOpenTheStore() {
        HomeActivity home = returnFromLock();
        home.findViewById(R.id.rlRateOpen).performClick();
        // Opened from the tile, the dialog's third button is gone.
        assertEquals(View.GONE, ((RateAppDialog) latest()).thirdButton.getVisibility());
        rate(4f);
        ShadowActivity.IntentForResult store = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("market://details?id=" + home.getPackageName(), store.intent.getDataString());
        // The store is started for a result with request code 300; while it is open, exitOnHome
        // stays false, and a cancelled result sets it back to true.
        assertEquals(300, store.requestCode);
        assertFalse(home.exitOnHome);
        shadowOf(home).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        assertTrue(home.exitOnHome);
    }

    @Test
    public void firstLaunchAsksForASecurityQuestion() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A plain build with default prefs clears "openfirst" during setup, so this launch counts
        // as the first.
        assertFalse(prefs.getBoolean("openfirst", true));
        wait(500);
        InfoDialog dialog = (InfoDialog) latest();
        assertEquals("Security setup", dialog.titleView.getText().toString());
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(SecurityQuestionActivity.class.getName(), started(home));
    }

    @Test
    public void ninthReturnAsksForARatingAndFewStarsLeadToFeedback() {
        // Counter at 8: this return resets it to 0 and shows the rating dialog; 3 stars then
        // replace it with the feedback dialog carrying the same rating.
        prefs.edit().putInt("_rate_counter", 8).commit();
        HomeActivity home = returnFromLock();
        assertEquals(0, prefs.getInt("_rate_counter", -1));
        RateAppDialog rating = (RateAppDialog) latest();
        rate(3f);
        assertFalse(rating.isShowing());
        RatingDialog feedback = (RatingDialog) latest();
        assertEquals(3f, feedback.ratingBar.getRating(), 0f);
        feedback.btnFeedback.performClick();
        assertFalse(feedback.isShowing());
        assertEquals(FeedbackActivity.class.getName(), started(home));
    }

    @Test
    public void ratingCounterAdvancesOnEveryOtherReturn() {
        // Counter at 7 only rises to 8, and no rating dialog appears.
        prefs.edit().putInt("_rate_counter", 7).commit();
        returnFromLock();
        assertEquals(8, prefs.getInt("_rate_counter", -1));
        assertFalse(latest() instanceof RateAppDialog);
    }

    @Test
    public void thirdUnsecuredReturnRemindsOfTheSecurityQuestion() {
        // At 3 the reminder shows and accepting it resets the counter to 0; at 2 the next test
        // shows the count simply rising to 3.
        prefs.edit().putInt("_sequerity_counter", 3).commit();
        HomeActivity home = returnFromLock();
        wait(500);
        InfoDialog dialog = (InfoDialog) latest();
        assertEquals("Security setup", dialog.titleView.getText().toString());
        dialog.okButton.performClick();
        assertEquals(0, prefs.getInt("_sequerity_counter", -1));
        assertEquals(SecurityQuestionActivity.class.getName(), started(home));
    }

    @Test
    public void otherReturnsCountAndTryAnInterstitialThatEndsWithNoAd() {
        prefs.edit().putInt("_sequerity_counter", 2).commit();
        HomeActivity home = returnFromLock();
        // One second lets the delayed counter update and the ad attempt finish; with no ad loaded,
        // nothing is shown and the view tmp stays gone.
        wait(1000);
        assertEquals(3, prefs.getInt("_sequerity_counter", -1));
        assertEquals(home.interstitialAd, AdManager.interstitialAd);
        assertFalse(AdManager.AdAvailability.isAvailable());
        assertNull(latest());
        assertEquals(View.GONE, home.findViewById(R.id.tmp).getVisibility());
    }

    @Test
    public void securityUpdateDialogStaysWhileTheOldFolderMovesAndClosesAfter() throws IOException {
        // A one-byte file under the old storage folder makes the home run its folder move on
        // return.
        File old = new File(MyApplication.storageDir, "images/a.jpg");
        old.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(old)) {
            out.write(1);
        }
        List<Runnable> background = new ArrayList<>();
        // Queuing tasks instead of running them inline holds the move open, so the dialog can be
        // checked mid-move.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        returnFromLock();
        InfoDialog dialog = (InfoDialog) latest();
        assertEquals("Security Update", dialog.titleView.getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.okButton.getVisibility());
        // Back is ignored while the move runs, and the dialog has no OK button to close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Running the queued task and idling delivers its result on the main thread, which closes
        // the dialog; the old folder is then gone and the file sits in the new folder with the
        // .sfj suffix added.
        background.forEach(Runnable::run);
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(new File(MyApplication.storageDir).exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".android_sfj/.SafeGalleryVault/images/a.jpg.sfj").exists());
    }

    @Test
    public void securityUpdateThatCannotMoveTheFilesKeepsTheOldFolder() throws IOException {
        File old = new File(MyApplication.storageDir, "images/a.jpg");
        old.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(old)) {
            out.write(1);
        }
        // A plain file stands where the moved folder must go.
        new File(Environment.getExternalStorageDirectory(), ".android_sfj/.SafeGalleryVault").createNewFile();
        // With the move blocked, the old file stays and the backup_failed string is shown as a
        // toast.
        returnFromLock();
        assertTrue(old.exists());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.backup_failed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldFolderTreeDeleteReportsItsSuccess() throws IOException {
        // Two directory levels under images check that the delete recurses, not just removes files
        // at the top.
        File old = new File(MyApplication.storageDir, "images/Trip/a.jpg");
        old.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(old)) {
            out.write(1);
        }
        // What the move at the security update deletes once the copy is done.
        assertTrue(FileUtils.deleteFileTree(new File(MyApplication.storageDir)));
        assertFalse(new File(MyApplication.storageDir, "images").exists());
    }

    /** Sends the system's close-dialogs broadcast; true if the app called System.exit(0). */
    static boolean closeSystemDialogs(String reason) {
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException carrying the status; the empty
        // checkPermission lets every other check pass, including restoring the old manager in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // The exception thrown inside the receiver during idle() escapes here, so reaching
            // return false means the app did not exit.
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            idle();
            return false;
        } catch (SecurityException exited) {
            // Only exit status 0 counts as the app closing; any other status returns false.
            return "exit 0".equals(exited.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void homeKeyClosesTheApp() {
        HomeActivity home = returnFromLock();
        // Right after returning from the lock, exitOnHome is set, so the home key exits and
        // finishes the activity.
        assertTrue(closeSystemDialogs("homekey"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeKeyWhileAwayIsIgnoredButRecentsCloseTheApp() {
        HomeActivity home = returnFromLock();
        // With exitOnHome cleared, as while the store is open, the home-key reason is ignored but
        // "recentapps" still exits.
        home.exitOnHome = false;
        assertFalse(closeSystemDialogs("homekey"));
        assertFalse(home.isFinishing());
        assertTrue(closeSystemDialogs("recentapps"));
        assertTrue(home.isFinishing());
    }
}
