/*
 * Buttons of the storage-permission dialog in the hidden-photo screen. Cancel closes both the
 * dialog and the activity; confirm opens this app's system details settings page.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.net.Uri;

import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HidePhotoActivity;

public class PermissionSettingsListener implements InfoDialog.InfoDialogActions {

    private final HidePhotoActivity activity;
    private final InfoDialog dialog;

    public PermissionSettingsListener(HidePhotoActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onConfirm() {
        // A static flag on StoragePermissionActivity is set to 1 before leaving for settings.
        StoragePermissionActivity.storageSettingsRequested = 1;

        Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
        intent2.addCategory("android.intent.category.DEFAULT");

        // exitOnHome is set to true before settings start, and the result comes back with request
        // code 1112.
        activity.exitOnHome = true;
        activity.startActivityForResult(intent2, 1112);

        dialog.dismiss();
    }
}
