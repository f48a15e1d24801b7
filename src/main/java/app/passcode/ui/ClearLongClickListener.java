package app.passcode.ui;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.passcodeview.PasscodeView;

public class ClearLongClickListener implements View.OnLongClickListener {
    public final PasscodeView passcodeView;

    public ClearLongClickListener(PasscodeView paramFancyAuth) {
        this.passcodeView = paramFancyAuth;
    }

    public boolean onLongClick(View paramView) {
        if (this.passcodeView.dotsLayout.getChildCount() > 0) {
            this.passcodeView.dotsLayout.removeAllViews();
        }
        return true;
    }
}
