/*
 * Runs the vault's home screen. On start it clears the cache and temporary share files and sets up
 * the toolbar. On the first launch it offers the security-question setup; on later launches it
 * calls handlePasscodeReturn, which uses two counters kept in AppPrefs to choose between a rating
 * dialog, the security prompt and an interstitial ad. When MyApplication.storageDir exists it runs
 * BackupFilesTask behind a blocking dialog. The six tiles go through onClick to the photo, video,
 * audio, document, note and rating screens, back leads to NewPassCode, and the Play Store launch
 * clears the inherited exitOnHome flag until request 300 returns.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.gallery.handlers.BackupFilesTask;
import app.gallery.handlers.HomeDialogListener;
import app.gallery.handlers.HomeRateDialogListener;
import app.gallery.handlers.HomeRatingListener;
import app.gallery.handlers.HomeSecurityDialogListener;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileStorage;
import app.gallery.popup.RateAppDialog;
import app.ads.AdManager;

import com.google.android.gms.ads.InterstitialAd;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.admanager.googleads.TemplateView;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.notes.ListNotesActivity;

import kotlin.io.FilesKt;

import java.io.File;

/**
 * The activity is the click listener for all six home tiles, so each tile's click is handled in
 * onClick.
 */
public class HomeActivity extends StoragePermissionActivity  implements View.OnClickListener {

    /**
     * Starts true and is set to true on back press and in onPause.
     */
    public boolean passcodeCheckPending = true;
    /**
     * Holds the interstitial created when no ad is already available; onDestroy drops the
     * reference.
     */
    public InterstitialAd interstitialAd;
    public AppPrefs appPrefs;
    public Toolbar homeToolbar;
    /**
     * Keeps the last intent started for the audio or document screens.
     */
    public Intent pendingIntent;
    /**
     * Default value for _sequerity_counter when it has never been stored.
     */
    public static final int defaultCode = 0;

    /**
     * Acts only when the launching intent carries FROM_PASSCODE equal to YES, ignoring case.
     * _rate_counter cycles from 0 to 8: at 8 it is reset to 0 and the rating dialog is shown,
     * otherwise it is incremented, so the dialog appears on every ninth return. For example, 7
     * becomes 8 with no dialog, and the next return shows it. On the other returns an interstitial
     * is shown, or the security prompt when no answer is stored and the security counter has
     * reached 3.
     */
    public final void handlePasscodeReturn() {

        String fromPasscode = getIntent().getStringExtra("FROM_PASSCODE");
        if (fromPasscode != null && fromPasscode.equalsIgnoreCase("YES")) {

            if (appPrefs.prefs.getInt("_rate_counter", 0) == 8) {
                appPrefs.prefs.edit().putInt("_rate_counter", 0).apply();
                try {
                    final RateAppDialog dialog = new RateAppDialog(HomeActivity.this);
                    // If the activity is already finishing, nothing is shown, but the counter has
                    // already been reset, so that turn of the cycle passes without a dialog.
                    if (!isFinishing()) {
                        dialog.show();
                        dialog.hideThirdButton();
                        dialog.listener = new HomeRatingListener(HomeActivity.this, dialog);
                    }

                } catch (Throwable th) {
                    th.printStackTrace();
                }
            } else {
                int counter = appPrefs.prefs.getInt("_rate_counter", 0) + 1;
                appPrefs.prefs.edit().putInt("_rate_counter", counter).apply();

                // Without a stored security answer, _sequerity_counter goes 0, 1, 2, 3 with an ad
                // on each of those returns. Once it reads 3, the setup prompt is shown instead,
                // and that path leaves the counter at 3.
                if (appPrefs.prefs.getString("SecurityAnswer", null) == null) {
                    String noPasscode = getIntent().getStringExtra("FROM_PASSCODE");
                    if (noPasscode != null && noPasscode.equalsIgnoreCase("YES")) {

                        int adCounter = appPrefs.prefs.getInt("_sequerity_counter", defaultCode);
                        if (adCounter == 3) {
                            // The 500 ms delay and the isFinishing check keep the dialog off an
                            // activity that has closed in the meantime.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        HomeActivity.showSecuritySetupDialog(HomeActivity.this);
                                    }
                                }
                            }, 500L);
                        } else {
                            adCounter++;
                            // Only reachable with a stored value above 3; for example, 5 becomes 6
                            // and is wrapped to 0.
                            if (adCounter > 3) {
                                adCounter = 0;
                            }

                            appPrefs.prefs.edit().putInt("_sequerity_counter", adCounter).apply();
                            // An ad that is already loaded is shown after one second, and the
                            // method returns before a new one is created.
                            if (AdManager.AdAvailability.isAvailable()) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdManager.showInterstitial();
                                    }
                                }, 1000);
                                return;
                            }

                            // Otherwise a fresh ad is loaded, and the callback shows it only if
                            // loading succeeded and the activity is still open.
                            interstitialAd = new InterstitialAd(HomeActivity.this);

                            AdManager.loadInterstitial(interstitialAd, new AdManager.AdStateListener() {
                                @Override
                                public void onAdStatus(boolean status, String id) {
                                    if (status) {
                                        if (!isFinishing()) {
                                            AdManager.showInterstitial();
                                        }
                                    }
                                }
                            });
                        }

                    }

                } else {
                    // With a security answer stored, every non-rating return goes straight to the
                    // ad logic, with the same two paths as above.
                    if (AdManager.AdAvailability.isAvailable()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdManager.showInterstitial();
                            }
                        }, 1000);
                        return;
                    }

                    interstitialAd = new InterstitialAd(HomeActivity.this);

                    AdManager.loadInterstitial(interstitialAd, new AdManager.AdStateListener() {
                        @Override
                        public void onAdStatus(boolean status, String id) {
                            if (status) {
                                if (!isFinishing()) {
                                    AdManager.showInterstitial();
                                }
                            }
                        }
                    });
                }

            }
        }


    }

    /**
     * Replaces the home screen with VaultSettingActivity. If the launch throws, finish is never
     * reached, so the user stays here.
     */
    public void OpenSettings(View view) {
        try {
            Intent i = new Intent(this, VaultSettingActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } catch (Throwable thr) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_activity);

        // AppPrefs must be loaded before the first-run check and handlePasscodeReturn read it.
        appPrefs = AppPrefs.getInstance(this);

        // Clear the cache directory; the temporary share files are cleared only if that worked
        cacheCleanup:
        {
            try {
                File cacheDir = getCacheDir();
                if (cacheDir != null) {
                    FilesKt.deleteRecursively(cacheDir);
                }
            } catch (Throwable thr) {
                thr.printStackTrace();
                break cacheCleanup;
            }
            try {
                FileStorage.clearTmpShare();
            } catch (Throwable ignored) {
            }
        }

        homeToolbar = findViewById(R.id.tool_bar);
        setupToolbar(homeToolbar);
        setCustomTitle("Vault");
        try {
            // The navigation icon is cleared so the home screen shows no up button; a failure is
            // only logged.
            homeToolbar.setNavigationIcon(null);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        // openfirst defaults to true, so the very first launch takes this branch and clears the
        // flag. handlePasscodeReturn is skipped on that launch.
        if (appPrefs.prefs.getBoolean("openfirst", true)) {
            appPrefs.prefs.edit().putBoolean("openfirst", false).apply();

            // On the first launch without a security answer, the setup prompt is shown after 500
            // ms, and only on a live activity.
            if (appPrefs.prefs.getString("SecurityAnswer", null) == null) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            HomeActivity.showSecuritySetupDialog(HomeActivity.this);
                        }
                    }
                }, 500L);
            }
        } else {
            // Exceptions from the counter and ad logic are logged, so they never stop the screen
            // from being built.
            try {
                handlePasscodeReturn();
            } catch (Throwable print) {
                print.printStackTrace();
            }
        }

        // Runs even when the cache cleanup above stopped early and skipped its own clearTmpShare
        // call.
        FileStorage.clearTmpShare();
        String storageDireect = MyApplication.storageDir;

        // When MyApplication.storageDir exists, a blocking dialog is shown while BackupFilesTask
        // runs. It is not cancelable, its cancel button is hidden and its action button is gone,
        // so the task closes it when it ends.
        if (new File(storageDireect).exists()) {
            final InfoDialog dialog = new InfoDialog(this);
            dialog.show();

            dialog.titleView.setText("Security Update");
            dialog.titleView.setVisibility(View.VISIBLE);
            dialog.setCancelable(false);
            dialog.messageView.setText("Don't close app white updating. It takes few moments only. Dialog will autometically close after process completed ");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.setCustomView(new ProgressBar(this));
            dialog.hideCancelButton();
            try {
                dialog.okButton.setVisibility(View.GONE);
            } catch (Exception e) {
            }
            // HomeDialogListener is attached before the task starts, so it is in place whenever
            // the task finishes with the dialog.
            dialog.actionListener = new HomeDialogListener(HomeActivity.this, dialog);
            new BackupFilesTask(HomeActivity.this, dialog).execute(new Void[0]);
        }

        TemplateView ad_nativeId = findViewById(R.id.tmp);
        // The native ad is loaded into the layout's TemplateView.
        AdManager.loadNativeAd(this, ad_nativeId);

        findViewById(R.id.openPhotoVault).setOnClickListener(this);
        findViewById(R.id.rvOpenHiddenVIdeos).setOnClickListener(this);
        findViewById(R.id.rvOpenHiddenAudios).setOnClickListener(this);
        findViewById(R.id.rlOPenNote).setOnClickListener(this);
        findViewById(R.id.rlOpenDocuments).setOnClickListener(this);
        findViewById(R.id.rlRateOpen).setOnClickListener(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // The info item is shown only while MyApplication.ready is false.
        if (MyApplication.ready) {
            menu.findItem(R.id.item_info).setVisible(false);
        } else {
            menu.findItem(R.id.item_info).setVisible(true);
        }

        return true;
    }

    /**
     * Every item is reported as handled, including ids that match no case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.item_info:
                // Same navigation as OpenSettings: the home screen is replaced by
                // VaultSettingActivity.
                Intent i = new Intent(this, VaultSettingActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                break;

            // The up button behaves like back, so it also leads to the passcode screen.
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    /**
     * Back does not leave the app directly: it opens NewPassCode with CLEAR_TOP and finishes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        passcodeCheckPending = true;
        Intent i = new Intent(this, NewPassCode.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Static so the delayed Runnables can call it with the activity. The dialog cannot be
     * dismissed by back or by outside taps; HomeSecurityDialogListener handles Setup Now and
     * Later.
     */
    public static void showSecuritySetupDialog(final HomeActivity activity) {
        final InfoDialog dialog = new InfoDialog(activity);
        dialog.show();
        dialog.setCancelable(false);
        dialog.titleView.setText("Security setup");
        dialog.titleView.setVisibility(View.VISIBLE);
        dialog.messageView.setText("Set your security question,it may help you for password recovery in case you forgot your password.");
        dialog.messageView.setVisibility(View.VISIBLE);
        dialog.okButton.setText("Setup Now");
        dialog.cancelButton.setText("Later");
        dialog.actionListener = new HomeSecurityDialogListener(activity, dialog);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 300 is the store launch from openPlayStoreListing; when it returns, exitOnHome
        // is set back to true.
        if (requestCode == 300) {
            exitOnHome = true;
        }
    }

    /**
     * exitOnHome is cleared before leaving for the store. The market: URI needs a store app; if
     * starting it throws, the same listing is opened through the web URL. Both use request code
     * 300, so onActivityResult restores the flag in either case.
     */
    public static void openPlayStoreListing(HomeActivity activity) {
        try {
            activity.exitOnHome = false;
            String url = "market://details?id=" + activity.getPackageName();
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 300);
        } catch (Exception thr) {
            activity.exitOnHome = false;
            String url = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 300);
        }
    }

    /**
     * Shares a plain-text message with the store link through a chooser, so the user picks the
     * target app.
     */
    public void shareApp(View view) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out " + getResources().getString(R.string.app_name) + ", free app for hide media. https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent, "Share " + getResources().getString(R.string.app_name)));
    }

    /**
     * Same rating dialog as the rating tile, with the third button hidden.
     */
    public void rateApp(View view) {
        final RateAppDialog dialog = new RateAppDialog(HomeActivity.this);
        dialog.show();
        dialog.hideThirdButton();
        dialog.listener = new HomeRateDialogListener(HomeActivity.this, dialog);
    }

    @Override
    public void onClick(View view) {

        // Each tile starts its screen on top of this one without finishing it, so back returns
        // here.
        switch (view.getId()) {


            case R.id.openPhotoVault:
                // Launch failures for photos and notes are caught; the video, audio and document
                // launches are not.
                try {
                    Intent forPIc = new Intent(getApplicationContext(), HidePhotoActivity.class);
                    startActivity(forPIc);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.rvOpenHiddenVIdeos:
                Intent i4 = new Intent(getApplicationContext(), HideVideoActivity.class);
                startActivity(i4);

                break;

            case R.id.rvOpenHiddenAudios:
                pendingIntent = new Intent(getApplicationContext(), HiddenAudioActivity.class);
                startActivity(pendingIntent);

                break;

            case R.id.rlOPenNote:
                try {
                    Intent intent1 = new Intent(this, ListNotesActivity.class);
                    startActivity(intent1);
                } catch (Throwable ignored) {
                }

                break;

            case R.id.rlOpenDocuments:
                pendingIntent = new Intent(getApplicationContext(), HideDocsActivity.class);
                startActivity(pendingIntent);
                break;

            case R.id.rlRateOpen:

                RateAppDialog dialog = new RateAppDialog(HomeActivity.this);
                dialog.show();
                dialog.hideThirdButton();
                dialog.listener = new HomeRateDialogListener(HomeActivity.this, dialog);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Whatever its prior value, passcodeCheckPending is true after a pause.
        if (!passcodeCheckPending) {
            passcodeCheckPending = true;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped; no method is called on the ad.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

}
