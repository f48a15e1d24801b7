/*
 * Answers the storage permission dialog on the hidden audio screen. Declining closes the screen,
 * while accepting sends the user to this app's system settings page and then closes the dialog.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.net.Uri;

import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HiddenAudioActivity;

/**Hidden audio activity storage permission dialog action handler */
public class HiddenAudioPermissionListener implements InfoDialog.InfoDialogActions {
    public final HiddenAudioActivity activity;
    public final InfoDialog dialog;

    public HiddenAudioPermissionListener(HiddenAudioActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onConfirm() {
        // The static marker and the cleared exitOnHome flag are both set before the settings
        // screen is launched. The result comes back with request code 1112.
        StoragePermissionActivity.storageSettingsRequested = 1;
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + this.activity.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        this.activity.exitOnHome = false;
        this.activity.startActivityForResult(intent, 1112);
        this.dialog.dismiss();
    }
}
