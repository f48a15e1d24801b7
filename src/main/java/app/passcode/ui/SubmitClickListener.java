/*
 * Click handler that submits the PasscodeView's current entry through the static
 * PasscodeView.submit, the same call ResetRunnable makes.
 */
package app.passcode.ui;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.passcodeview.PasscodeView;

public class SubmitClickListener implements View.OnClickListener {
    public final PasscodeView passcodeView;

    public SubmitClickListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    public void onClick(View view) {
        PasscodeView.submit(this.passcodeView);
    }
}
