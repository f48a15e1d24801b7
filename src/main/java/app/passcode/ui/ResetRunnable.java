package app.passcode.ui;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.passcodeview.PasscodeView;

public class ResetRunnable implements Runnable {
    public final PasscodeView passcodeView;

    public ResetRunnable(PasscodeView fancyAuth) {
        this.passcodeView = fancyAuth;
    }

    public void run() {
        PasscodeView.submit(this.passcodeView);
    }
}
