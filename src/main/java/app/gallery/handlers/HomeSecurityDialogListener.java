/*
 * Handles the home screen's security question reminder. Both buttons close the dialog and reset
 * the _sequerity_counter preference to 0, and confirming also opens SecurityQuestionActivity.
 */
package app.gallery.handlers;

import android.content.Intent;

import app.folderpicker.InfoDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HomeActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.SecurityQuestionActivity;

/**Home activity's security question reminder dialog action handler */
public class HomeSecurityDialogListener implements InfoDialog.InfoDialogActions {
    public final HomeActivity activity;
    public final InfoDialog dialog;

    public HomeSecurityDialogListener(HomeActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
        activity.appPrefs.prefs
                .edit()
                .putInt("_sequerity_counter", 0).apply();
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        // The counter is reset on both paths, so declining resets it in the same way as going on
        // to set up the question.
        activity.appPrefs.prefs
                .edit()
                .putInt("_sequerity_counter", 0).apply();
        // Started last, after the dialog is gone and the counter is written.
        activity.startActivity(new Intent(activity, SecurityQuestionActivity.class));

    }
}
