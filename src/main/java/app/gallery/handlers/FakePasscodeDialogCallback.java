/*
 * Handles the confirm dialog on the fake-vault setup screen. Cancelling closes the dialog, sets
 * the activity's countdown back to 3 seconds and removes its pending countdown task from the
 * handler. Confirming saves the trimmed text of the new passcode field under the FakePasscode key,
 * then closes the dialog and finishes the activity.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;

import app.folderpicker.InfoDialog;
import app.gallery.popup.AppPrefs;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.set_fake_vault;

public class FakePasscodeDialogCallback implements InfoDialog.InfoDialogActions {
    public final set_fake_vault activity;
    public final InfoDialog dialog;

    public FakePasscodeDialogCallback(set_fake_vault activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        activity.countdownSeconds = 3;
        activity.handler.removeCallbacks(activity.countdownTask);
    }

    @Override
    public void onConfirm() {

        AppPrefs appPrefs = activity.passcodeStore;
        String fakePasscode = activity.newPasscodeField.getText().toString().trim();
        SharedPreferences.Editor el = appPrefs.prefs.edit();
        el.putString("FakePasscode",fakePasscode);
        el.apply();
        dialog.dismiss();
        activity.finish();
    }
}
