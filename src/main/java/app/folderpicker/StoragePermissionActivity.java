/*
 * Base activity that prepares shared app state in onCreate. It sets the font layout factory,
 * builds AdManager's shared ad request, colors the status bar and registers a HomeKeyWatcher that
 * onDestroy unregisters. It also checks and requests storage access per API level, using all-files
 * access from API 30 and the runtime write permission before that. Smaller helpers set up the
 * toolbar and title, build file URIs, trigger media scans and show toasts or snackbars.
 */
package app.folderpicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.ads.AdManager;
import app.fonts.AppCompatLayoutFactory;
import app.fonts.AssetTypefaceSpan;
import app.gallery.popup.AppPrefs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.snackbar.Snackbar;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StoragePermissionActivity extends AppCompatActivity  {
    /**
     * Set to 1 when the user confirms opening the all-files settings screen. Nothing here resets
     * it.
     */
    public static int storageSettingsRequested = 0;

    public Toolbar toolbar;
    public AppPrefs prefs;
    @SuppressLint({"SimpleDateFormat"})
    public static String formatDate(long epoch) {
        Date date = new Date(epoch);
        return new SimpleDateFormat("dd/MM/yyyy , hh:mm a").format(date);
    }
    /**
     * Read by HomeKeyWatcher to decide whether the home key exits the app.
     */
    public boolean exitOnHome = true;
    /**
     * shouldShowRequestPermissionRationale is also false before the first request and after a
     * grant, so true here covers those cases as well. Below API 23 the result is always true.
     */
    public static boolean isPermissionPermanentlyDenied(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            return !activity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            return true;
        }
    }

    public Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(this, "com.example.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.provider", file);
        }
        return Uri.fromFile(file);
    }

    public void scanMedia(String[] strArr) {
        // Null MIME types make the scanner infer each type from the file extension. The completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, strArr, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String str, Uri uri) {

            }
        });
    }
    /**
     * The request code i is used only below API 30. On API 30 and later, the settings screen is
     * always started with request code 2296.
     */
    public void requestStoragePermission(int i) {

        if (Build.VERSION.SDK_INT >= 30) {
            try {
                final InfoDialog infoDialog = new InfoDialog(this);
                // The dialog is shown before its views are touched, because onCreate fills the
                // view fields on the first show.
                infoDialog.show();
                infoDialog.setCancelable(false);
                infoDialog.titleView.setText("Necessary Permissions");
                infoDialog.titleView.setVisibility(View.VISIBLE);
                infoDialog.messageView.setText("Due to the Google system api upgrade, please authorize the permission to access to all files. Otherwise the can not work properly");
                infoDialog.messageView.setVisibility(View.VISIBLE);
                infoDialog.okButton.setText("Grant");
                infoDialog.actionListener = new InfoDialog.InfoDialogActions() {
                    @Override
                    public void onCancel() {
                        infoDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // The flag is set before the settings screen starts.
                        StoragePermissionActivity.storageSettingsRequested = 1;
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.addCategory("android.intent.category.DEFAULT");
                        // The "package:<name>" data opens this app's own all-files access entry.
                        // The fallback dialog below opens the general list instead, with no
                        // package.
                        intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                        startActivityForResult(intent, 2296);
                        infoDialog.dismiss();
                    }
                };
            } catch (Exception unused) {
                final InfoDialog infoDialog1 = new InfoDialog(this);
                infoDialog1.show();
                infoDialog1.setCancelable(false);
                infoDialog1.titleView.setText("Necessary Permissions");
                infoDialog1.titleView.setVisibility(View.VISIBLE);
                infoDialog1.messageView.setText("Due to the Google system api upgrade,please authorize the permission to access to all files.Otherwise the can not work properly");
                infoDialog1.messageView.setVisibility(View.VISIBLE);
                infoDialog1.okButton.setText("Grant");
                infoDialog1.actionListener = new InfoDialog.InfoDialogActions() {
                    @Override
                    public void onCancel() {
                        infoDialog1.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        storageSettingsRequested = 1;
                        Intent intent = new Intent();
                        intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                        startActivityForResult(intent, 2296);
                        infoDialog1.dismiss();
                    }
                };

            }
        } else {

            String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            // Below API 30 this is a runtime request, and its result arrives in
            // onRequestPermissionsResult with the code i.
            ActivityCompat.requestPermissions(StoragePermissionActivity.this, strArr, i);
        }
    }

    public void setCustomTitle(String title) {
        try {
            SpannableString s = new SpannableString(title);
            // The span applies the asset font to the whole title. Any Throwable falls back to the
            // plain title.
            s.setSpan(new AssetTypefaceSpan(this, "google_sans_medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
        } catch (Throwable th) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * The toolbar becomes the action bar. It throws if the window decor already supplies an action
     * bar. The white title and back_btn icon are set in every case.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        this.toolbar = toolbar;
        toolbar.setNavigationIcon(R.drawable.back_btn);
    }

    public void showSnackbar(View view,String message){
        // The string concatenation turns a null message into the text "null" instead of failing.
        Snackbar.make(view, "" + message, Snackbar.LENGTH_SHORT).show();
    }
    public void showToast(String message) {
        Toast.makeText(this,""+message, Toast.LENGTH_SHORT).show();
    }
    public HomeKeyWatcher homeKeyWatcher;
    @Override
    public void onCreate(Bundle bundle) {
        // This must come before super.onCreate: an inflater accepts only one factory, and
        // AppCompat installs its own there when none is set.
        getLayoutInflater().setFactory(new AppCompatLayoutFactory(this));
        super.onCreate(bundle);
        prefs = AppPrefs.getInstance(this);
        // Rebuilt on every creation of this activity and stored for all of AdManager's loaders,
        // with several registered test devices.
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        requestBuilder.addTestDevice("CCF44CB5E49CE52C3263F6E6A4B60331");
        requestBuilder.addTestDevice("C6408C64522D0B6F917D9BE0977759A0");
        requestBuilder.addTestDevice("49C0FF81DB9F30829086B904F0EF3E93");
        requestBuilder.addTestDevice("0120481EFCAC6A858829B180365CFC1F");
        requestBuilder.addTestDevice("444582A36B52F378953FC68B6C090073");
        AdManager.adRequest = requestBuilder.build();
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        homeKeyWatcher = new HomeKeyWatcher(StoragePermissionActivity.this);
        // This empty callback exists only so that the receiver's non-null listener check passes.
        homeKeyWatcher.listener = new HomeKeyCallback() {
        };
        homeKeyWatcher.receiver = homeKeyWatcher.new HomeKeyReceiver();
        HomeKeyWatcher watcher = this.homeKeyWatcher;
        HomeKeyWatcher.HomeKeyReceiver homeKeyReceiver = watcher.receiver;
        if (homeKeyReceiver != null) {
            // Registered for the activity's lifetime and paired with the unregister call in
            // onDestroy.
            watcher.context.registerReceiver(homeKeyReceiver, watcher.filter);
        }
    }
    @Override
    public void onDestroy() {
        HomeKeyWatcher.HomeKeyReceiver homeKeyReceiver = this.homeKeyWatcher.receiver;
        if (homeKeyReceiver != null) {
            // Unregistered before super.onDestroy, so the receiver does not outlive the activity
            // context.
            this.homeKeyWatcher.context.unregisterReceiver(homeKeyReceiver);
        }
        super.onDestroy();
    }
    public boolean hasStoragePermission() {
        // From API 30 only all-files access counts. For API 23–29 the write permission must be
        // granted (0 is PERMISSION_GRANTED). Below 23 the result is true because permissions are
        // granted at install time.
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        }
        boolean z = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                z = false;
            }
        }
        return z;
    }
}
