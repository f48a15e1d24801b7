/*
 * Backspace handler for a PasscodeView. Each press removes the last child view of its dotsLayout.
 */
package app.passcode.ui;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.passcodeview.PasscodeView;

public class BackspaceClickListener implements View.OnClickListener {
    public final PasscodeView passcodeView;

    public BackspaceClickListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    public void onClick(View view) {
        int dotCount = this.passcodeView.dotsLayout.getChildCount();
        // Presses on an empty layout are ignored, which keeps removeViewAt from receiving -1.
        if (dotCount > 0) {
            this.passcodeView.dotsLayout.removeViewAt(dotCount - 1);
        }
    }
}
