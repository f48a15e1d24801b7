/*
 * Covers passcode recovery end to end: answering the stored security question, choosing a new code
 * on ResetPassword, confirming it in an InfoDialog, and unlocking NewPassCode with it. It also
 * covers setting or changing the security question itself. setUp drops the AppPrefs singleton so a
 * fresh one is built over the application, then seeds a passcode, a question and an answer that
 * each test reads or removes. Save dialogs keep their confirm button disabled for a while, so
 * tests advance the main looper with waitForSave before clicking it.
 */
package vault.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.folderpicker.InfoDialog;
import app.gallery.popup.AppPrefs;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ForgetPasscodeActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.NewPassCode;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ResetPassword;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.SecurityQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Forgot passcode (security answer, then reset) and saving the security question. */
@RunWith(RobolectricTestRunner.class)
public class LockRecoveryTest {
    /**
     * The store behind the AppPrefs singleton; the activities write to the same store, so the
     * assertions here see their writes.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Clearing the static instance forces getInstance to build a new object instead of reusing
        // one left by an earlier test.
        AppPrefs.instance = null;
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs;
        // clear runs first, so only these three keys exist when each test begins.
        prefs.edit().clear().putString("Passcode", "1234")
                .putString("key_security_question", "In which city were you born?")
                .putString("SecurityAnswer", "Paris").commit();
    }

    static void waitForSave() {
        // Moves the main looper clock forward 3200 ms so the delayed enabling of a dialog's save
        // button has happened; before this the tests expect the button to be disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
    }

    @Test
    public void rightAnswerLeadsToResetAndTheLockScreenAcceptsTheNewPasscode() {
        ForgetPasscodeActivity forget = Robolectric.buildActivity(ForgetPasscodeActivity.class).setup().get();
        assertEquals("In which city were you born?", ((TextView) forget.findViewById(R.id.tvselectedQ)).getText().toString());
        Button confirm = forget.findViewById(R.id.btn_security_answer);
        // Confirm stays disabled while the answer box is empty.
        assertFalse(confirm.isEnabled());
        ((EditText) forget.findViewById(R.id.txtbx_security_answer)).setText("paris");
        // The lowercase answer is accepted against the stored Paris, so the comparison ignores
        // case.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        Intent toReset = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPassword.class.getName(), toReset.getComponent().getClassName());
        // The recovery screen finishes itself once it has started the reset screen.
        assertTrue(forget.isFinishing());

        // Built from the captured intent so any extras it carried reach ResetPassword.
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class, toReset).setup().get();
        ((EditText) reset.findViewById(R.id.edtNewResetPasscode)).setText("5678");
        ((EditText) reset.findViewById(R.id.edtReenterResetNewpasscode)).setText("5678");
        reset.findViewById(R.id.btnResetPassword).performClick();
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your new password is :5678", dialog.messageView.getText().toString());
        // OK is disabled when the dialog first shows, and by the time it has been clicked the
        // Passcode key holds 5678.
        assertFalse(dialog.okButton.isEnabled());
        waitForSave();
        assertTrue(dialog.okButton.isEnabled());
        dialog.okButton.performClick();
        assertEquals("5678", prefs.getString("Passcode", null));
        assertFalse(dialog.isShowing());
        Intent toLock = shadowOf(reset).getNextStartedActivity();
        assertEquals(NewPassCode.class.getName(), toLock.getComponent().getClassName());
        // CLEAR_TOP on the return intent means an existing lock screen in the back stack is
        // brought forward and the activities above it are cleared.
        assertTrue((toLock.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        NewPassCode lock = Robolectric.buildActivity(NewPassCode.class, toLock).setup().get();
        // Reuses the keypad helpers from LockScreenTest to prove the new code unlocks the vault.
        LockScreenTest.type(lock, "5678");
        LockScreenTest.assertHomeOpened(lock);
    }

    @Test
    public void wrongAnswerIsRefused() {
        ForgetPasscodeActivity forget = Robolectric.buildActivity(ForgetPasscodeActivity.class).setup().get();
        EditText answer = forget.findViewById(R.id.txtbx_security_answer);
        answer.setText("London");
        forget.findViewById(R.id.btn_security_answer).performClick();
        // A wrong answer shows a toast, empties the answer box and starts no screen.
        assertEquals("wrong answer", ShadowToast.getTextOfLatestToast());
        assertEquals("", answer.getText().toString());
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void withoutASecurityQuestionOnlyTheWayBackToLoginIsOffered() {
        // Removing only the answer is enough for the screen to treat security as not set up, even
        // though the question key is still present.
        prefs.edit().remove("SecurityAnswer").commit();
        ForgetPasscodeActivity forget = Robolectric.buildActivity(ForgetPasscodeActivity.class).setup().get();
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Security setup not done", dialog.titleView.getText().toString());
        // The dialog offers only OK, which returns to the lock screen and finishes recovery.
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        dialog.okButton.performClick();
        assertEquals(NewPassCode.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
        assertTrue(forget.isFinishing());
    }

    @Test
    public void resetRefusesShortAndMismatchedPasscodes() {
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        EditText first = reset.findViewById(R.id.edtNewResetPasscode);
        EditText second = reset.findViewById(R.id.edtReenterResetNewpasscode);
        first.setText("12");
        reset.findViewById(R.id.btnResetPassword).performClick();
        // Length is checked first: two digits put an error on the first field.
        assertEquals("Enter 4 digit password", first.getError().toString());
        first.setText("1111");
        second.setText("2222");
        reset.findViewById(R.id.btnResetPassword).performClick();
        // Matching is checked next, with the error on the second field; the doubled space is part
        // of the expected message.
        assertEquals("Confirm password doesn't  match with password", second.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        // No dialog appeared and the stored code is still 1234, so neither failed attempt saved
        // anything.
        assertEquals("1234", prefs.getString("Passcode", null));
    }

    @Test
    public void securityQuestionIsPickedAnsweredAndSaved() {
        // Both keys are removed so the screen starts with no question chosen and no answer filled
        // in.
        prefs.edit().remove("SecurityAnswer").remove("key_security_question").commit();
        SecurityQuestionActivity screen = Robolectric.buildActivity(SecurityQuestionActivity.class,
                new Intent().putExtra("FromSetting", true)).setup().get();
        TextView select = screen.findViewById(R.id.tvSelectQuestion);
        select.performClick();
        // Tapping the selector reveals the hide panel; choosing t3 closes it and selects index 2
        // of R.array.sec_question, as checked below.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hide).getVisibility());
        screen.findViewById(R.id.t3).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.hide).getVisibility());
        ((EditText) screen.findViewById(R.id.txtbx_security_question)).setText(" Greenfield ");
        ((EditText) screen.findViewById(R.id.edtRecoveryMail)).setText("me@example.org");
        screen.findViewById(R.id.btn_security_question).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        Button save = dialog.findViewById(R.id.BtnGotIt);
        // The answer is trimmed, so " Greenfield " becomes Greenfield both in the confirmation
        // dialog and in the saved SecurityAnswer.
        assertEquals("Greenfield", ((TextView) dialog.findViewById(R.id.tvANs)).getText().toString());
        assertFalse(save.isEnabled());
        waitForSave();
        save.performClick();
        // The saved question is exactly the text the selector displays.
        assertEquals(select.getText().toString(), prefs.getString("key_security_question", null));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.sec_question)[2],
                prefs.getString("key_security_question", null));
        assertEquals("Greenfield", prefs.getString("SecurityAnswer", null));
        // The recovery mail field is stored under recovery_email, and saving closes the dialog and
        // finishes the screen.
        assertEquals("me@example.org", prefs.getString("recovery_email", null));
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancellingTheQuestionDialogStoresNothingAndRestartsTheCountdown() {
        SecurityQuestionActivity screen = Robolectric.buildActivity(SecurityQuestionActivity.class).setup().get();
        Button change = screen.findViewById(R.id.btn_security_question);
        // With an answer already stored and no FromSetting extra, the button reads Change and the
        // box is pre-filled with that answer.
        assertEquals("Change", change.getText().toString());
        assertEquals("Paris", ((EditText) screen.findViewById(R.id.txtbx_security_question)).getText().toString());
        ((EditText) screen.findViewById(R.id.txtbx_security_question)).setText("Rome");
        change.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 1200 ms pass before cancelling, so the countdown has already ticked; after cancel,
        // countdownSeconds reads 3 again and the stored answer is still Paris.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        dialog.findViewById(R.id.btnCal).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, screen.countdownSeconds);
        assertEquals("Paris", prefs.getString("SecurityAnswer", null));
        assertFalse(screen.isFinishing());
    }
}
