/*
 * Drives the vault settings screen under Robolectric by tapping each row and checking the screen
 * it starts, the extras it passes, the dialogs it shows and the preferences it writes, then builds
 * the help, feedback and policy screens directly. Every test starts from the preferences returned
 * by HomeScreenTest.freshDevice. Most tests go through settings() to get a fully set-up activity
 * and tap() to click a row and capture the started intent. The idle, latest and rate helpers come
 * from HomeScreenTest, and sensor() configures the shadow fingerprint manager before a fingerprint
 * row is tapped.
 */
package vault.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vault.home.HomeScreenTest.idle;
import static vault.home.HomeScreenTest.latest;
import static vault.home.HomeScreenTest.rate;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.folderpicker.InfoDialog;
import app.gallery.popup.FileStorage;
import app.gallery.popup.RatingDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ChangePasscodeActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.FeedbackActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HelpActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.PrivacyPolicy;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.SecurityQuestionActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VaultSettingActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.set_fake_vault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Settings and the screens it opens: help, feedback, privacy policy and terms. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsTest {
    /**
     * Preferences from HomeScreenTest.freshDevice; tests seed keys such as useFingerPrint here
     * before building the screen, because the screen reflects them once it is set up.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs before every test, so each one meets the same starting preferences rather than
        // values a previous test wrote.
        prefs = HomeScreenTest.freshDevice();
    }

    @After
    public void restoreExecutor() {
        // Resets the paused AsyncTask shadow after every test so any executor a test installed
        // does not carry into the next one.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, and idle() then runs
     * work posted during setup so the views are settled before any assertion reads them.
     */
    static VaultSettingActivity settings() {
        VaultSettingActivity settings = Robolectric.buildActivity(VaultSettingActivity.class).setup().get();
        idle();
        return settings;
    }

    /**
     * Clicks the view, idles so posted click handling runs, and returns the next recorded activity
     * start, or null if none; each call consumes one recorded intent, so consecutive taps each
     * read their own.
     */
    static Intent tap(Activity screen, int row) {
        screen.findViewById(row).performClick();
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void rowsOpenThePasscodeQuestionHelpAndFeedbackScreens() {
        VaultSettingActivity settings = settings();
        assertEquals(ChangePasscodeActivity.class.getName(), tap(settings, R.id.rlChangePasscode).getComponent().getClassName());
        assertEquals(set_fake_vault.class.getName(), tap(settings, R.id.rlChangeFakePasscode).getComponent().getClassName());
        Intent question = tap(settings, R.id.rlSequrityQuestion);
        assertEquals(SecurityQuestionActivity.class.getName(), question.getComponent().getClassName());
        // The boolean FromSetting extra tells the question screen it came from settings; the false
        // default in the lookup makes a missing extra fail the check.
        assertTrue(question.getBooleanExtra("FromSetting", false));
        // Row rlAction leads to HelpActivity and rlHelp leads to FeedbackActivity, so go by these
        // assertions rather than by the ids when changing the layout.
        assertEquals(HelpActivity.class.getName(), tap(settings, R.id.rlAction).getComponent().getClassName());
        Intent feedback = tap(settings, R.id.rlHelp);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback screen also gets a boolean flag, here named FROM_SETTINGS, which is spelled
        // differently from the question screen's FromSetting.
        assertTrue(feedback.getBooleanExtra("FROM_SETTINGS", false));
        // These are the labels the two rows show for the preferences freshDevice leaves in place.
        assertEquals("Add Security Question", settings.securityQuestionText.getText().toString());
        assertEquals("Create Fake Passcode", settings.fakePasscodeText.getText().toString());
    }

    @Test
    public void policyAndTermsOpenInThePolicyScreen() {
        VaultSettingActivity settings = settings();
        Intent policy = tap(settings, R.id.rlPrivacyPolicy);
        assertEquals(PrivacyPolicy.class.getName(), policy.getComponent().getClassName());
        // The two rows are told apart by their TITLE and URL extras, which the policy screen
        // reads.
        assertEquals("Privacy Policy", policy.getStringExtra("TITLE"));
        Intent terms = tap(settings, R.id.rltc);
        assertEquals("https://docs.example/terms", terms.getStringExtra("URL"));
        assertEquals("Terms and Conditions", terms.getStringExtra("TITLE"));

        // Built from the captured intent so it receives the same extras; the web view's last
        // loaded URL and the action bar title show those extras were applied.
        PrivacyPolicy page = Robolectric.buildActivity(PrivacyPolicy.class, policy).setup().get();
        WebView web = page.findViewById(R.id.mWebView);
        assertEquals("https://docs.example/privacy-policy", shadowOf(web).getLastLoadedUrl());
        // JavaScript is turned on in the web view the policy screen configures.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("Privacy Policy", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void shareSendsTheStoreLink() {
        VaultSettingActivity settings = settings();
        Intent chooser = tap(settings, R.id.rlShareUs);
        // The row starts a chooser, and the actual send intent is nested inside it under
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the text is checked, so any wording before the store link may change;
        // the link ends with the package name read at run time.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + settings.getPackageName()));
    }

    /**
     * Makes the given activity's fingerprint manager report hardware present and enrolled fingers
     * as requested; the tests call it after the screen is built and before the row is tapped.
     */
    static ShadowFingerprintManager sensor(Activity screen, boolean enrolled) {
        ShadowFingerprintManager sensor = Shadow.extract(screen.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(enrolled);
        return sensor;
    }

    @Test
    public void fingerprintSwitchFollowsTheSetting() {
        // commit writes synchronously, so the flag is already stored when the activity reads it
        // during setup.
        prefs.edit().putBoolean("useFingerPrint", true).commit();
        VaultSettingActivity settings = settings();
        assertTrue(settings.fingerprintSwitch.isChecked());
        sensor(settings, true);
        // Each tap flips both the switch and the stored flag; the opposite defaults given to
        // getBoolean make a missing key fail the checks.
        tap(settings, R.id.rlFingure);
        assertFalse(settings.fingerprintSwitch.isChecked());
        assertFalse(prefs.getBoolean("useFingerPrint", true));
        tap(settings, R.id.rlFingure);
        assertTrue(settings.fingerprintSwitch.isChecked());
        assertTrue(prefs.getBoolean("useFingerPrint", false));
    }

    @Test
    public void withoutAnEnrolledFingerTheSettingGoesOffAndSystemSettingsAreOffered() {
        prefs.edit().putBoolean("useFingerPrint", true).commit();
        VaultSettingActivity settings = settings();
        sensor(settings, false);
        // With hardware present but no finger enrolled, the tap turns the stored flag off instead
        // of on.
        tap(settings, R.id.rlFingure);
        assertFalse(prefs.getBoolean("useFingerPrint", true));
        InfoDialog dialog = (InfoDialog) latest();
        assertEquals("No Registered FingerPrint Found", dialog.titleView.getText().toString());
        dialog.okButton.performClick();
        // OK starts the generic system settings action and also dismisses the dialog.
        assertEquals("android.settings.SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void vaultLocationShowsWhereTheFilesAre() {
        VaultSettingActivity settings = settings();
        // The path row shows FileStorage.appMediaRoot as text, and the location dialog repeats it
        // in its message.
        assertEquals(FileStorage.appMediaRoot, ((TextView) settings.findViewById(R.id.tvhideMediaPaths)).getText().toString());
        tap(settings, R.id.rlHideMediaPath);
        InfoDialog dialog = (InfoDialog) latest();
        assertEquals("Vault Location", dialog.titleView.getText().toString());
        assertTrue(dialog.messageView.getText().toString().contains(FileStorage.appMediaRoot));
        assertTrue(dialog.messageView.isShown());
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void decoyVaultHidesThePasscodeSectionAndShowsItsOwnFolder() {
        // Set before the screen is built because the screen reacts to it during setup: the
        // passcode section is hidden and the location dialog names FileStorage.fakeMediaRoot.
        MyApplication.ready = true;
        VaultSettingActivity settings = settings();
        assertEquals(View.GONE, settings.hideLayout.getVisibility());
        tap(settings, R.id.rlHideMediaPath);
        assertTrue(((InfoDialog) latest()).messageView.getText().toString().contains(FileStorage.fakeMediaRoot));
    }

    @Test
    public void highRatingOpensTheStore() {
        VaultSettingActivity settings = settings();
        tap(settings, R.id.rlRateUs);
        // A 4.5 rating closes the rating dialog and starts the store page through a market URI
        // built from the package name.
        rate(4.5f);
        assertFalse(settings.ratingDialog.isShowing());
        assertEquals("market://details?id=" + settings.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void lowRatingLeadsToTheFeedbackScreen() {
        VaultSettingActivity settings = settings();
        tap(settings, R.id.rlRateUs);
        // A 2 rating closes the first dialog and opens a second RatingDialog, whose feedback
        // button closes it and starts FeedbackActivity with FROM_SETTINGS set.
        rate(2f);
        assertFalse(settings.ratingDialog.isShowing());
        RatingDialog prompt = (RatingDialog) latest();
        prompt.btnFeedback.performClick();
        assertFalse(prompt.isShowing());
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertTrue(feedback.getBooleanExtra("FROM_SETTINGS", false));
    }

    @Test
    public void bannerHidesAfterTheStandInsNoAd() {
        // Only create is run at first so the banner can be forced visible before start, resume and
        // visible run; after idling, the screen has set it to GONE.
        ActivityController<VaultSettingActivity> controller = Robolectric.buildActivity(VaultSettingActivity.class).create();
        View banner = controller.get().adView;
        banner.setVisibility(View.VISIBLE);
        controller.start().resume().visible();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void feedbackIsSentByMailOnlyWithText() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View submit = feedback.findViewById(R.id.btnSubmitFeedback);
        EditText text = feedback.findViewById(R.id.edtFeedback);
        // Submit stays disabled while the box is empty or holds only spaces, and becomes enabled
        // once it has non-blank text.
        assertFalse(submit.isEnabled());
        text.setText("   ");
        assertFalse(submit.isEnabled());
        text.setText("Crash on open");
        assertTrue(submit.isEnabled());
        // Submitting starts a chooser for result with request code 112, wrapping a SENDTO intent
        // whose data is a bare mailto: URI, so only mail apps can take it.
        submit.performClick();
        ShadowActivity.IntentForResult sent = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(112, sent.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, sent.intent.getAction());
        Intent mail = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // The mail body begins with the typed text and a newline, and it also contains the
        // bracketed group checked on the next line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Crash on open\n"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(" [ 0,0,0,0 ]"));
        // Returning from the chooser, even with a cancelled result, finishes the feedback screen.
        shadowOf(feedback).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void helpShowsWhereTheVaultIs() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        String text = ((TextView) help.findViewById(R.id.tvspana)).getText().toString();
        // The help text contains the real media root and the name of the hidden folder, and
        // clicking cd1 closes the screen.
        assertTrue(text.contains("Your hidden files are stored at : " + FileStorage.appMediaRoot));
        assertTrue(text.contains("folder named .android_sfj "));
        help.findViewById(R.id.cd1).performClick();
        assertTrue(help.isFinishing());
    }
}
