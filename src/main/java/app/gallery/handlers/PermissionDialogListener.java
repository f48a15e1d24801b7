/*
 * Dialog callbacks for a storage-permission prompt: cancel closes the dialog and finishes the
 * activity, while confirm opens this app's system settings page and dismisses the dialog.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.net.Uri;

import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideDocsActivity;

public class PermissionDialogListener implements InfoDialog.InfoDialogActions {
    private final HideDocsActivity activity;
    private final InfoDialog dialog;

    public PermissionDialogListener(HideDocsActivity activity, InfoDialog dialog) {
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
        // The result comes back to the activity with request code 1112; the static flag is set and
        // exitOnHome is cleared before the settings page is launched.
        StoragePermissionActivity.storageSettingsRequested = 1;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        activity.exitOnHome = false;
        activity.startActivityForResult(intent, 1112);
        dialog.dismiss();
    }
}
