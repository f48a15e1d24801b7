package app.passcode.ui;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.passcodeview.PasscodeView;

public class BackspaceClickListener implements View.OnClickListener {
    public final PasscodeView passcodeView;

    public BackspaceClickListener(PasscodeView paramFancyAuth) {
        this.passcodeView = paramFancyAuth;
    }

    public void onClick(View paramView) {
        int localPinButtonSize = this.passcodeView.dotsLayout.getChildCount();
        if (localPinButtonSize > 0) {
            this.passcodeView.dotsLayout.removeViewAt(localPinButtonSize - 1);
        }
    }
}
