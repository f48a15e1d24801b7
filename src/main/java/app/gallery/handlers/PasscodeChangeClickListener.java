/*
 * Validates the change-passcode form and, when it passes, shows a confirmation dialog whose Save
 * button is driven by a PasscodeTimer. Fields are checked in the order current, new, confirm; the
 * first failure focuses that field, sets its error and stops further checks. The current entry is
 * compared with the stored "Passcode" preference only after all checks pass and the new value
 * equals the confirmation. Saving itself happens in PasscodeSaveListener.
 */
package app.gallery.handlers;

import android.view.View;

import app.folderpicker.InfoDialog;
import app.util.StringHelper;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ChangePasscodeActivity;

public class PasscodeChangeClickListener implements View.OnClickListener {

    private final ChangePasscodeActivity activity;

    public PasscodeChangeClickListener(ChangePasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean is_valid = true;
        boolean passwordMatched = false;

        // Each field is checked against a minimum of 4, as measured by StringHelper.trimmedLength.
        if (StringHelper.trimmedLength(activity.currentPasswordInput) < 4) {
            is_valid = false;
            activity.currentPasswordInput.setFocusable(true);
            activity.currentPasswordInput.requestFocus();
            activity.currentPasswordInput.setError("Enter current password");
            // On a length error the current field is also cleared, while the new and confirm
            // fields keep their text.
            activity.currentPasswordInput.setText("");
        } else if (StringHelper.trimmedLength(activity.newPasswordInput) < 4) {
            is_valid = false;
            activity.newPasswordInput.setFocusable(true);
            activity.newPasswordInput.requestFocus();
            activity.newPasswordInput.setError("Enter new  password");
        } else if (StringHelper.trimmedLength(activity.confirmPasswordInput) < 4) {
            is_valid = false;
            activity.confirmPasswordInput.setFocusable(true);
            activity.confirmPasswordInput.requestFocus();
            activity.confirmPasswordInput.setError("Re-enter new password");
        } else {
            // New and confirm are compared after trimming and case-sensitively, so "Abcd" and
            // "abcd" do not match.
            if (!activity.newPasswordInput.getText().toString().trim().equals(activity.confirmPasswordInput.getText().toString().trim())) {
                is_valid = false;
                activity.confirmPasswordInput.setFocusable(true);
                activity.confirmPasswordInput.requestFocus();
                activity.confirmPasswordInput.setError("Password and confirm password not match");
                activity.confirmPasswordInput.setText("");
            }
        }

        // passwordMatched only mirrors is_valid: it is true exactly when every check above passed.
        if (is_valid) {
            passwordMatched = true;
        }

        if (passwordMatched) {
            // The stored passcode is compared ignoring case, unlike the new/confirm check. If no
            // passcode is stored, the default "0" is used.
            if (activity.currentPasswordInput.getText().toString().trim().equalsIgnoreCase(activity.prefs.prefs.getString("Passcode", "0"))) {

                try {
                    // Any Throwable raised while clearing the handler is swallowed, so the dialog
                    // still opens.
                    activity.handler.removeCallbacks(null);
                } catch (Throwable ignored) {
                }
                final InfoDialog dialog = new InfoDialog(activity);
                dialog.show();
                // The dialog is non-cancelable, so back presses and outside taps cannot close it;
                // only its buttons can.
                dialog.setCancelable(false);

                dialog.titleView.setText("New Password");
                dialog.titleView.setVisibility(View.VISIBLE);
                // The message echoes the trimmed new password back.
                dialog.showMessage(("Your new password is :" + activity.newPasswordInput.getText().toString().trim()));

                dialog.actionListener = new PasscodeSaveListener(activity, dialog);

                // Save starts disabled, with the label "Save (3)" and a different background. The
                // PasscodeTimer built around this button is posted 100 ms later and kept in
                // countdownRunnable, so PasscodeSaveListener can remove it on cancel.
                dialog.okButton.setText("Save (3)");
                dialog.okButton.setEnabled(false);
                dialog.okButton.setBackground(activity.getDrawable(R.drawable.info_button_gradient_reverse_round));

                activity.countdownRunnable = activity.new PasscodeTimer(dialog.okButton);
                activity.handler.postDelayed(activity.countdownRunnable, 100);
            } else {
                activity.currentPasswordInput.setFocusable(true);
                activity.currentPasswordInput.requestFocus();
                // On a wrong current passcode the field is cleared, and the new entries are left
                // as typed.
                activity.currentPasswordInput.setError("Current password is wrong");
                activity.currentPasswordInput.setText("");
            }
        }
    }
}
