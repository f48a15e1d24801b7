/*
 * Shows the vault settings screen and routes each row tap to its destination: the passcode and
 * fake-passcode screens, the security question screen, help and policy pages, rating, sharing and
 * a fingerprint toggle. onCreate reads AppPrefs to label rows and set the fingerprint switch,
 * picks between real and fake media roots by MyApplication.ready, registers this activity as the
 * click handler and starts banner and interstitial ads. onClick dispatches on the view id, and the
 * fingerprint case writes useFingerPrint to AppPrefs. Lifecycle callbacks forward pause, resume
 * and destroy to the banner, and back navigation returns to HomeActivity.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ads.AdManager;
import app.gallery.attrs.fingerprint.FingerprintCallback;
import app.gallery.attrs.fingerprint.FingerprintChecker;
import app.gallery.handlers.VaultLocationClickListener;
import app.gallery.handlers.VaultInterstitialListener;
import app.gallery.handlers.VaultRatingListener;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileStorage;
import app.gallery.popup.RateAppDialog;

import app.util.StringHelper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

import java.io.File;

public class VaultSettingActivity extends StoragePermissionActivity implements View.OnClickListener, FingerprintCallback {
    public RelativeLayout shareLayout;
    public TextView fakePasscodeText;
    public TextView securityQuestionText;
    public Switch fingerprintSwitch;
    public String rootDirName;
    public InterstitialAd interstitialAd;
    public AdView adView;
    public LinearLayout hideLayout;
    public AppPrefs appPrefs;
    public RateAppDialog ratingDialog;
    public Toolbar toolbar;
    public RelativeLayout changePasscodeLayout;
    public RelativeLayout fingerprintLayout;
    public RelativeLayout changeFakePasscodeLayout;
    public RelativeLayout securityQuestionLayout;
    public RelativeLayout helpLayout;
    public RelativeLayout privacyPolicyLayout;
    public RelativeLayout termsLayout;
    public RelativeLayout rateUsLayout;

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // For request code 123 the screen restarts itself. It finishes first, then relaunches with
        // no animation and no history, so onCreate runs again and rebuilds its labels from
        // AppPrefs, and the new instance is not kept on the back stack once it is left.
        if (i == 123) {
            finish();
            startActivity(new Intent(getApplicationContext(), VaultSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
        }
    }

    @Override
    public void onBackPressed() {
        // Fake and real vault take the same path. FLAG_ACTIVITY_CLEAR_TOP
        // removes activities above an existing HomeActivity.
        if (MyApplication.ready) {
            startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return;
        }
        startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped row's id. Ids without a case do nothing.
        switch (view.getId()) {
            case R.id.rlChangeFakePasscode:
                startActivity(new Intent(this, set_fake_vault.class));
                return;
            case R.id.rlChangePasscode:
                startActivity(new Intent(this, ChangePasscodeActivity.class));
                return;
            // When the checker reports an available fingerprint, the tap flips the switch and
            // stores the new state. FingerprintChecker.create receives this activity as its
            // callback, but only the availability check is used here.
            case R.id.rlFingure:
                FingerprintChecker checker = FingerprintChecker.create(this, this);
                if (checker.isFingerprintAvailable(this)) {
                    if (this.fingerprintSwitch.isChecked()) {
                        this.fingerprintSwitch.setChecked(false);
                        StringHelper.putBoolean(this.appPrefs.prefs, "useFingerPrint", false);
                        return;
                    }
                    this.fingerprintSwitch.setChecked(true);
                    StringHelper.putBoolean(this.appPrefs.prefs, "useFingerPrint", true);
                    return;
                }
                // Without an available fingerprint, the stored flag is forced to false before the
                // dialog offers the system Settings screen.
                SharedPreferences.Editor editor = this.appPrefs.prefs.edit();
                editor.putBoolean("useFingerPrint", false);
                editor.apply();
                final InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.show();
                infoDialog.titleView.setText("No Registered FingerPrint Found");
                infoDialog.titleView.setVisibility(View.VISIBLE);
                infoDialog.messageView.setText("Register first from Settings");
                infoDialog.messageView.setVisibility(View.VISIBLE);
                infoDialog.okButton.setText("Settings");
                // Confirm opens the system Settings screen through the SETTINGS action, matching
                // the dialog's text about registering first. Both actions dismiss the dialog.
                infoDialog.actionListener = new InfoDialog.InfoDialogActions() {
                    @Override
                    public void onCancel() {
                        infoDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        VaultSettingActivity.this.startActivity(new Intent("android.settings.SETTINGS"));
                        infoDialog.dismiss();
                    }
                };
                return;
            case R.id.rlHelp:
                // The Help row opens FeedbackActivity with FROM_SETTINGS set. The policy and terms
                // rows reuse PrivacyPolicy with a different URL and title.
                startActivity(new Intent(this, FeedbackActivity.class).putExtra("FROM_SETTINGS", true));
                return;
            case R.id.rlPrivacyPolicy:
                startActivity(new Intent(this, PrivacyPolicy.class).putExtra("URL", "https://docs.example/privacy-policy").putExtra("TITLE", "Privacy Policy"));
                return;
            case R.id.rlRateUs:
                // The rating dialog cannot be dismissed by back. Its third button is hidden after
                // show, and VaultRatingListener handles the user's choice.
                this.ratingDialog = new RateAppDialog(this);
                this.ratingDialog.setCancelable(false);
                this.ratingDialog.show();
                this.ratingDialog.hideThirdButton();
                this.ratingDialog.listener = new VaultRatingListener(this);
                return;
            case R.id.rlSequrityQuestion:
                startActivity(new Intent(this, SecurityQuestionActivity.class).putExtra("FromSetting", true));
                return;
            case R.id.rlShareUs:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                // The share text joins the app name with a store link built from this package
                // name, and it is sent through a chooser titled with the app name.
                intent.putExtra("android.intent.extra.TEXT", StringHelper.newBuilder("Check out ").append(getResources().getString(R.string.app_name)).append(", free app for hide media. https://play.google.com/store/apps/details?id=").append(getPackageName()).toString());
                startActivity(Intent.createChooser(intent, "Share " + getResources().getString(R.string.app_name)));
                return;
            case R.id.rltc:
                startActivity(new Intent(this, PrivacyPolicy.class).putExtra("URL", "https://docs.example/terms").putExtra("TITLE", "Terms and Conditions"));
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        int i = Build.VERSION.SDK_INT;
        super.onCreate(bundle);
        setContentView(R.layout.activity_vault_setting);
        this.helpLayout = (RelativeLayout) findViewById(R.id.rlHelp);
        this.termsLayout = (RelativeLayout) findViewById(R.id.rltc);
        this.adView = (AdView) findViewById(R.id.adView1);
        this.fingerprintSwitch = (Switch) findViewById(R.id.switchfingure);
        this.fingerprintLayout = (RelativeLayout) findViewById(R.id.rlFingure);
        this.toolbar = (Toolbar) findViewById(R.id.settingsToolbar);
        this.changePasscodeLayout = (RelativeLayout) findViewById(R.id.rlChangePasscode);
        this.changeFakePasscodeLayout = (RelativeLayout) findViewById(R.id.rlChangeFakePasscode);
        this.securityQuestionLayout = (RelativeLayout) findViewById(R.id.rlSequrityQuestion);
        this.rateUsLayout = (RelativeLayout) findViewById(R.id.rlRateUs);
        this.shareLayout = (RelativeLayout) findViewById(R.id.rlShareUs);
        this.privacyPolicyLayout = (RelativeLayout) findViewById(R.id.rlPrivacyPolicy);
        this.fakePasscodeText = (TextView) findViewById(R.id.tvChangeFakepPasscodeone);
        this.securityQuestionText = (TextView) findViewById(R.id.tvSequrityQuestionone);
        this.hideLayout = (LinearLayout) findViewById(R.id.iiHidethis);
        this.appPrefs = AppPrefs.getInstance(this);
        // Row labels depend only on whether each key exists. A null result means no fake passcode
        // or answer was ever stored, which gives the Create or Add wording; any stored value gives
        // Change.
        if (this.appPrefs.prefs.getString("FakePasscode", null) == null) {
            this.fakePasscodeText.setText("Create Fake Passcode");
        } else {
            this.fakePasscodeText.setText("Change Fake Passcode");
        }
        if (this.appPrefs.prefs.getString("SecurityAnswer", null) == null) {
            this.securityQuestionText.setText("Add Security Question");
        } else {
            this.securityQuestionText.setText("Change Security Question");
        }
        // The switch reflects the stored flag and is off when the key is absent.
        this.fingerprintSwitch.setChecked(this.appPrefs.prefs.getBoolean("useFingerPrint", false));
        this.rootDirName = getString(R.string.root_dir_name);
        // When MyApplication.ready is set, the fake root directory name and fake media path are
        // shown instead of the real ones, and hideLayout is hidden further down.
        if (MyApplication.ready) {
            this.rootDirName = getString(R.string.fake_root_dir_name);
        }
        Environment.getExternalStorageDirectory().getAbsolutePath();
        String separator = File.separator;
        TextView textView = (TextView) findViewById(R.id.tvhideMediaPaths);
        String basePath = FileStorage.externalStoragePath;
        textView.setText(MyApplication.ready ? FileStorage.fakeMediaRoot : FileStorage.appMediaRoot);
        setupToolbar(this.toolbar);
        setCustomTitle(getString(R.string.vault_settings));
        this.helpLayout.setOnClickListener(this);
        this.fingerprintLayout.setOnClickListener(this);
        this.changePasscodeLayout.setOnClickListener(this);
        this.changeFakePasscodeLayout.setOnClickListener(this);
        this.securityQuestionLayout.setOnClickListener(this);
        this.rateUsLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.privacyPolicyLayout.setOnClickListener(this);
        this.termsLayout.setOnClickListener(this);
        // The media path row gets its own listener instead of going through onClick.
        findViewById(R.id.rlHideMediaPath).setOnClickListener(new VaultLocationClickListener(this));
        // Below API level 23 the fingerprint row is hidden whatever the manufacturer, since
        // FingerprintManager first appeared at that level.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && i < 23) {
            this.fingerprintLayout.setVisibility(View.GONE);
        } else if (i < 23) {
            this.fingerprintLayout.setVisibility(View.GONE);
        }
        // Ad setup sits in a try block, so a failure while loading the banner or interstitial is
        // only logged and the rest of the screen still works. Interstitial events go to
        // VaultInterstitialListener.
        try {
            AdManager.loadBanner(this.adView);
            this.interstitialAd = new InterstitialAd(this);
            AdManager.loadInterstitial(this.interstitialAd, new VaultInterstitialListener(this));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (MyApplication.ready) {
            this.hideLayout.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tvAppVersion)).setText("1.0.13");
        // The action row opens HelpActivity, which is separate from the Help row that opens
        // FeedbackActivity.
        findViewById(R.id.rlAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VaultSettingActivity.this.startActivity(new Intent(VaultSettingActivity.this, HelpActivity.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner. The interstitial is only dereferenced.
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home arrow goes through onBackPressed, which starts HomeActivity and finishes this
        // screen, and the superclass then also sees the item.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner pauses and resumes together with the activity.
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    /**
     * This activity is the callback passed to FingerprintChecker.create, but the screen only
     * checks availability, so these authentication results are ignored.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.CryptoObject cryptoObject) {
    }

    @Override
    public void onAuthenticationError(int i, String str) {
    }

    @Override
    public void onAuthenticationFailed() {
    }

    @Override
    public void onAuthenticationCancelled() {
    }

    @Override
    public void onFingerprintDisabled() {
    }
}
