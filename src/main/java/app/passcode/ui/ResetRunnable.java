/*
 * Runnable form of PasscodeView.submit, so the same submit step SubmitClickListener triggers can
 * be queued to run later.
 */
package app.passcode.ui;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.passcodeview.PasscodeView;

public class ResetRunnable implements Runnable {
    public final PasscodeView passcodeView;

    public ResetRunnable(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    public void run() {
        PasscodeView.submit(this.passcodeView);
    }
}
