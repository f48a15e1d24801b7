/*
 * Exercises NewPassCode as the lock screen: setting the first passcode twice, unlocking with the
 * real or the fake code, rejecting wrong codes, the keypad's backspace and OK keys, the forgot
 * link, and fingerprint unlocking. Its static helpers open, type, tip, dots and assertHomeOpened
 * are also used by LockRecoveryTest. Each test starts from emptied preferences behind a new
 * AppPrefs instance. Fingerprint tests call sensor, which sets up the shadow fingerprint hardware,
 * seeds a passcode with useFingerPrint on, and inserts AndroidKeyStoreStandIn as the first
 * security provider.
 */
package vault.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.gallery.popup.AppPrefs;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ForgetPasscodeActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HomeActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.NewPassCode;

import app.keystore.AndroidKeyStoreStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.security.Security;
import java.time.Duration;

/** The lock screen as a user meets it: the keypad, first passcode, unlock, fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * Fully qualified HomeActivity class name, compared against the component of the intent the
     * lock screen starts.
     */
    static final String HOME = "com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HomeActivity";
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppPrefs.instance = null;
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs;
        // Emptied so every test begins with no stored passcode, fake passcode or fingerprint flag.
        prefs.edit().clear().commit();
    }

    @After
    public void tearDown() {
        // Runs after every test, even tests that installed no provider; removeProvider does
        // nothing when no provider of that name is registered.
        Security.removeProvider("AndroidKeyStore");
    }

    static NewPassCode open() {
        // Builds and fully sets up a new lock screen; tests seed preferences before calling this
        // because the screen acts on them during setup.
        return Robolectric.buildActivity(NewPassCode.class).setup().get();
    }

    /** Taps the keys of the code on the keypad, then lets the posted submit and animations run. */
    static void type(NewPassCode lock, String code) {
        // Index i holds the button for digit i, so c - '0' maps each character to its key; for
        // example '7' gives 7 and number7.
        int[] keys = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
                R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        for (char c : code.toCharArray()) {
            lock.findViewById(keys[c - '0']).performClick();
        }
        // Each call advances the shared main looper clock, so delays started earlier in the test
        // also move forward by 700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    static String tip(NewPassCode lock) {
        return ((TextView) lock.findViewById(R.id.tv_input_tip)).getText().toString();
    }

    static int dots(NewPassCode lock) {
        // One child view per digit entered so far, so 0 means the entry is empty.
        return ((ViewGroup) lock.findViewById(R.id.layout_psd)).getChildCount();
    }

    static void assertHomeOpened(NewPassCode lock) {
        // Consumes the next started intent, so each expected start can be asserted only once.
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(HOME, next.getComponent().getClassName());
        assertEquals("YES", next.getStringExtra("FROM_PASSCODE"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void firstPasscodeIsAskedTwiceThenStoredAndHomeOpens() {
        NewPassCode lock = open();
        type(lock, "1234");
        // The first entry only switches to the confirm prompt and clears the dots; nothing is
        // stored until the second entry matches.
        assertEquals("Re-enter your passcode", tip(lock));
        assertEquals(0, dots(lock));
        assertNull(prefs.getString("Passcode", null));
        type(lock, "1234");
        assertEquals("1234", prefs.getString("Passcode", null));
        assertHomeOpened(lock);
    }

    @Test
    public void firstPasscodeMismatchShowsWrongThenANewCodeIsAskedTwice() {
        NewPassCode lock = open();
        type(lock, "1234");
        type(lock, "5678");
        assertEquals("Passcode does not match", tip(lock));
        // 600 ms more lets the Wrong!! toast appear, and about 1100 ms after that the entry resets
        // to the first prompt, so a new code must be entered twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Wrong!!", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("Passcode", null));
        assertNull(shadowOf(lock).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(0, dots(lock));
        assertEquals("Enter your 4 digit passcode", tip(lock));
        type(lock, "2468");
        assertEquals("Re-enter your passcode", tip(lock));
        type(lock, "2468");
        assertEquals("2468", prefs.getString("Passcode", null));
        assertHomeOpened(lock);
    }

    @Test
    public void storedPasscodeOpensTheRealVault() {
        prefs.edit().putString("Passcode", "1234").putString("FakePasscode", "9999").commit();
        // ready starts true and the real code sets it false, so its value after unlocking shows
        // which vault was opened.
        MyApplication.ready = true;
        NewPassCode lock = open();
        type(lock, "1234");
        assertFalse(MyApplication.ready);
        assertHomeOpened(lock);
    }

    @Test
    public void fakePasscodeOpensTheDecoyVault() {
        prefs.edit().putString("Passcode", "1234").putString("FakePasscode", "9999").commit();
        // The reverse case: ready starts false and the fake code sets it true.
        MyApplication.ready = false;
        NewPassCode lock = open();
        type(lock, "9999");
        assertTrue(MyApplication.ready);
        assertHomeOpened(lock);
    }

    @Test
    public void wrongPasscodeShakesAndClearsWithoutOpening() {
        prefs.edit().putString("Passcode", "1234").commit();
        NewPassCode lock = open();
        type(lock, "4321");
        assertEquals("Passcode does not match", tip(lock));
        // 1700 ms covers the shake and the clearing; afterwards no screen has started, the dots
        // are gone and the first prompt is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        assertEquals(0, dots(lock));
        assertEquals("Enter your 4 digit passcode", tip(lock));
    }

    @Test
    public void keypadBackspaceRemovesOneDotAndLongPressClearsAll() {
        prefs.edit().putString("Passcode", "1234").commit();
        NewPassCode lock = open();
        lock.findViewById(R.id.number1).performClick();
        lock.findViewById(R.id.number2).performClick();
        lock.findViewById(R.id.number7).performClick();
        assertEquals(3, dots(lock));
        // Backspace removes the 7, so typing 3 and 4 completes 1234.
        lock.findViewById(R.id.numberB).performClick();
        assertEquals(2, dots(lock));
        type(lock, "34");
        assertHomeOpened(lock);

        NewPassCode again = open();
        again.findViewById(R.id.number5).performClick();
        again.findViewById(R.id.number6).performClick();
        // A long press on backspace clears both digits; OK with nothing entered just leaves the
        // first prompt showing.
        again.findViewById(R.id.numberB).performLongClick();
        assertEquals(0, dots(again));
        again.findViewById(R.id.numberOK).performClick();
        assertEquals("Enter your 4 digit passcode", tip(again));
    }

    @Test
    public void forgotLinkOpensTheRecoveryScreen() {
        prefs.edit().putString("Passcode", "1234").commit();
        NewPassCode lock = open();
        lock.findViewById(R.id.tvForgetPasscode).performClick();
        assertEquals(ForgetPasscodeActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        // The forgot link starts recovery without finishing the lock screen, so back returns to
        // it.
        assertFalse(lock.isFinishing());
    }

    private ShadowFingerprintManager sensor(boolean enrolled) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Uses the application's fingerprint manager, and enrolled is passed to
        // setHasEnrolledFingerprints.
        ShadowFingerprintManager sensor = Shadow.extract(ctx.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(enrolled);
        prefs.edit().putString("Passcode", "1234").putBoolean("useFingerPrint", true).commit();
        // Position 1 is the highest preference, so this provider is consulted before the
        // platform's providers for the services it offers.
        Security.insertProviderAt(new AndroidKeyStoreStandIn(), 1);
        return sensor;
    }

    @Test
    public void fingerprintMatchOpensHome() {
        ShadowFingerprintManager sensor = sensor(true);
        NewPassCode lock = open();
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A match turns the icon green, and once 1100 ms have passed home opens.
        assertEquals(R.drawable.green_fingureprint,
                shadowOf(((ImageView) lock.findViewById(R.id.fingureImageview)).getDrawable()).getCreatedFromResId());
        assertHomeOpened(lock);
    }

    @Test
    public void fingerprintStillOpensHomeAfterLeavingAndReturning() {
        ShadowFingerprintManager sensor = sensor(true);
        ActivityController<NewPassCode> lock = Robolectric.buildActivity(NewPassCode.class).setup();
        // The finger must still be accepted after the screen goes through pause, stop, restart,
        // start and resume.
        lock.pause().stop().restart().start().resume();
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertHomeOpened(lock.get());
    }

    @Test
    public void fingerAfterTheDecoyVaultOpensTheRealVault() {
        ShadowFingerprintManager sensor = sensor(true);
        prefs.edit().putString("FakePasscode", "9999").commit();
        NewPassCode lock = open();
        type(lock, "9999");
        // The fake code sets ready; leaving HomeActivity with back starts a new lock screen, and a
        // finger accepted there clears ready again.
        assertTrue(MyApplication.ready);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(lock).getNextStartedActivity()).setup().get();
        home.onBackPressed();
        NewPassCode again = Robolectric.buildActivity(NewPassCode.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(MyApplication.ready);
        assertHomeOpened(again);
    }

    @Test
    public void unrecognisedFingerShowsRedIconThenMessage() {
        ShadowFingerprintManager sensor = sensor(true);
        NewPassCode lock = open();
        ImageView icon = lock.findViewById(R.id.fingureImageview);
        sensor.authenticationFails();
        // A failed match turns the icon red at once; after 1100 ms it is back to white, a toast is
        // shown and nothing has opened.
        assertEquals(R.drawable.red_fingureprint, shadowOf(icon.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(R.drawable.white_fingureprint, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Fingerprint can not recognize", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lock).getNextStartedActivity());
    }

    @Test
    public void noEnrolledFingerTurnsTheSettingOff() {
        sensor(false);
        open();
        // With no finger enrolled, just opening the screen turns the stored useFingerPrint flag
        // off.
        assertFalse(prefs.getBoolean("useFingerPrint", true));
    }
}
