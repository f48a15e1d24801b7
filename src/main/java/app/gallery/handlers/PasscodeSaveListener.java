/*
 * Buttons of the new-password dialog. Cancel stops the pending countdown and resets it to 3, so a
 * later attempt starts fresh. Confirm stores the trimmed new password under "Passcode", the key
 * the change screen checks against, and closes the screen.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;

import app.folderpicker.InfoDialog;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ChangePasscodeActivity;

public class PasscodeSaveListener implements InfoDialog.InfoDialogActions {

    private final ChangePasscodeActivity activity;
    private final InfoDialog dialog;

    public PasscodeSaveListener(ChangePasscodeActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        activity.countdown = 3;
        activity.handler.removeCallbacks(activity.countdownRunnable);
    }

    @Override
    public void onConfirm() {
        String passcode = activity.newPasswordInput.getText().toString().trim();
        SharedPreferences.Editor editor = activity.prefs.prefs.edit();
        editor.putString("Passcode", passcode);
        // apply() writes asynchronously, and finish() does not wait for it.
        editor.apply();
        dialog.dismiss();
        activity.finish();
    }
}
