/*
 * Drives the change-passcode and fake-passcode screens under Robolectric against the app's shared
 * preferences, which setUp resets to a single stored passcode "1234". Each test builds a screen
 * and types the current, new and repeated codes through fill. It then either walks the
 * confirmation dialog through confirmAfterCountdown and checks the stored value, or checks the
 * field errors and that the preferences stayed as they were. Both screens use the same view ids,
 * so one set of helpers serves both.
 */
package vault.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import app.folderpicker.InfoDialog;
import app.gallery.popup.AppPrefs;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ChangePasscodeActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.set_fake_vault;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the passcode and setting the fake one: the old code is checked, the new one typed twice. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Dropping the cached AppPrefs before getInstance makes the instance be built again for
        // this test's application context.
        AppPrefs.instance = null;
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs;
        // commit, not apply, writes the known passcode "1234" at once, before any activity reads
        // it; every test counts on it as the current code.
        prefs.edit().clear().putString("Passcode", "1234").commit();
    }

    /** Fills current, new and re-entered code and taps the button; both screens share the ids. */
    static void fill(Activity screen, String current, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.edtCurrnt)).setText(current);
        ((EditText) screen.findViewById(R.id.edtNewpasscode)).setText(fresh);
        ((EditText) screen.findViewById(R.id.edtReenterNewpasscode)).setText(again);
        // The click runs the screen's checks at once, so callers read errors or the latest dialog
        // right after fill returns.
        screen.findViewById(R.id.btnChangepasscode).performClick();
    }

    /**
     * Returns null when the field carries no error, so a caller can compare the message as a plain
     * string or expect null.
     */
    static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * The OK button starts disabled. waitForSave lets the countdown run until its label reads
     * "Save", and the click then saves and closes the dialog.
     */
    static void confirmAfterCountdown(String message) {
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, dialog.messageView.getText().toString());
        assertFalse(dialog.okButton.isEnabled());
        LockRecoveryTest.waitForSave();
        assertEquals("Save", dialog.okButton.getText().toString());
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passcodeIsChangedAfterTheCurrentOneIsChecked() {
        ChangePasscodeActivity screen = Robolectric.buildActivity(ChangePasscodeActivity.class).setup().get();
        fill(screen, "1234", "5678", "5678");
        confirmAfterCountdown("Your new password is :5678");
        // The new code replaces the old one under the same "Passcode" key it was checked against,
        // and the screen closes.
        assertEquals("5678", prefs.getString("Passcode", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changeRefusesShortMismatchedOrWrongCurrentPasscode() {
        ChangePasscodeActivity screen = Robolectric.buildActivity(ChangePasscodeActivity.class).setup().get();
        // Three refusals on one screen, in turn: a two-digit current code, a repeat that differs,
        // then a well-formed but wrong current code. None may open the dialog or change the stored
        // "1234".
        fill(screen, "12", "5678", "5678");
        assertEquals("Enter current password", error(screen, R.id.edtCurrnt));
        fill(screen, "1234", "5678", "8765");
        assertEquals("Password and confirm password not match", error(screen, R.id.edtReenterNewpasscode));
        fill(screen, "4321", "5678", "5678");
        assertEquals("Current password is wrong", error(screen, R.id.edtCurrnt));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("1234", prefs.getString("Passcode", null));
    }

    @Test
    public void fakePasscodeIsStoredAfterTheRealOneIsChecked() {
        set_fake_vault screen = Robolectric.buildActivity(set_fake_vault.class).setup().get();
        fill(screen, "1234", "9999", "9999");
        confirmAfterCountdown("Your fake password is :9999");
        assertEquals("9999", prefs.getString("FakePasscode", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fakePasscodeEqualToTheRealOneIsRefused() {
        set_fake_vault screen = Robolectric.buildActivity(set_fake_vault.class).setup().get();
        // A fake code equal to the real one is refused with a field error and a toast, and the
        // repeat field is emptied.
        fill(screen, "1234", "1234", "1234");
        assertEquals("Use another passwordse", error(screen, R.id.edtNewpasscode));
        assertEquals("Fake password and real password are same please use another password",
                ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) screen.findViewById(R.id.edtReenterNewpasscode)).getText().toString());
        // The remaining refusals follow: a wrong real code, then a repeat that differs; nothing is
        // ever stored under "FakePasscode".
        fill(screen, "0000", "9999", "9999");
        assertEquals("Current password is wrong", error(screen, R.id.edtCurrnt));
        fill(screen, "1234", "9999", "9998");
        assertEquals("Fake password and confirm fake password not match", error(screen, R.id.edtReenterNewpasscode));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(prefs.getString("FakePasscode", null));
    }
}
