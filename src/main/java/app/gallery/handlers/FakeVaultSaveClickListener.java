/*
 * Validates the fake-password form of the set_fake_vault screen when save is clicked. Four checks
 * run in order and stop at the first failure, which gets focus and an error. If all pass, the
 * current entry must match the stored "Passcode" preference and the new one must differ from it. A
 * non-cancelable dialog then shows the new password with its Save button disabled, and a
 * SaveCountdown task posted on the activity's handler is given that button. The dialog's buttons
 * go to FakePasscodeDialogCallback.
 */
package app.gallery.handlers;

import android.view.View;

import app.util.StringHelper;
import app.folderpicker.InfoDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.set_fake_vault;

public class FakeVaultSaveClickListener implements View.OnClickListener {
    private final set_fake_vault vault;

    public FakeVaultSaveClickListener(set_fake_vault vault) {
        this.vault = vault;
    }

    @Override
    public void onClick(View v) {
        set_fake_vault sv = vault;
        boolean valid = true;
        // Each field needs at least four characters after trimming; the current and confirmation
        // fields are cleared when they fail, while the new field keeps its text.
        if (StringHelper.trimmedLength(sv.currentPasscodeField) < 4) {
            sv.currentPasscodeField.setFocusable(true);
            sv.currentPasscodeField.requestFocus();
            sv.currentPasscodeField.setError("Enter current password");
            sv.currentPasscodeField.setText("");
            valid = false;
        } else if (StringHelper.trimmedLength(sv.newPasscodeField) < 4) {
            sv.newPasscodeField.setFocusable(true);
            sv.newPasscodeField.requestFocus();
            sv.newPasscodeField.setError("Enter new fake password");
            valid = false;
        } else if (StringHelper.trimmedLength(sv.reenterPasscodeField) < 4) {
            sv.reenterPasscodeField.setFocusable(true);
            sv.reenterPasscodeField.requestFocus();
            sv.reenterPasscodeField.setError("Re-enter new fake password");
            valid = false;
        } else if (!sv.newPasscodeField.getText().toString().trim().equals(sv.reenterPasscodeField.getText().toString().trim())) {
            sv.reenterPasscodeField.setFocusable(true);
            sv.reenterPasscodeField.requestFocus();
            sv.reenterPasscodeField.setError("Fake password and confirm fake password not match");
            sv.reenterPasscodeField.setText("");
            valid = false;
        }

        if (valid) {
            // Compared case-insensitively with the stored value, or with "0" when no passcode is
            // saved.
            if (vault.currentPasscodeField.getText().toString().trim().equalsIgnoreCase(vault.passcodeStore.prefs.getString("Passcode", "0"))) {
                if (!vault.newPasscodeField.getText().toString().trim().equalsIgnoreCase(vault.passcodeStore.prefs.getString("Passcode", "0"))) {
                    set_fake_vault sv2 = vault;
                    // Any exception from removeCallbacks is swallowed so the dialog still opens.
                    try {
                        sv2.handler.removeCallbacks(null);
                    } catch (Throwable ignore) {}

                    InfoDialog infoDialog = new InfoDialog(sv2);
                    infoDialog.show();
                    infoDialog.setCancelable(false);
                    infoDialog.titleView.setText("Create Fake Password");
                    infoDialog.titleView.setVisibility(View.VISIBLE);
                    String message = "Your fake password is :" + sv2.newPasscodeField.getText().toString().trim();
                    infoDialog.showMessage(message);
                    infoDialog.actionListener = new FakePasscodeDialogCallback(sv2, infoDialog);
                    // The label and disabled state are set before the countdown task is created
                    // with this button and posted 100 ms later.
                    infoDialog.okButton.setText("Save (3)");
                    infoDialog.okButton.setEnabled(false);
                    infoDialog.okButton.setBackground(sv2.getDrawable(R.drawable.info_button_gradient_reverse_round));
                    sv2.countdownTask = sv2.new SaveCountdown(infoDialog.okButton);
                    sv2.handler.postDelayed(sv2.countdownTask, 100L);
                } else {
                    // Reached when the new fake password equals the real one; both new-password
                    // fields are cleared.
                    vault.newPasscodeField.setFocusable(true);
                    vault.newPasscodeField.requestFocus();
                    vault.newPasscodeField.setError("Use another passwordse");
                    vault.newPasscodeField.setText("");
                    vault.reenterPasscodeField.setText("");
                    vault.showToast("Fake password and real password are same please use another password");
                }
            } else {
                vault.currentPasscodeField.setFocusable(true);
                vault.currentPasscodeField.requestFocus();
                vault.currentPasscodeField.setError("Current password is wrong");
                vault.currentPasscodeField.setText("");
            }
        }
    }
}
