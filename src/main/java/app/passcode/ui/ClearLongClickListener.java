/*
 * Long-press handler that empties a PasscodeView's dotsLayout in one step.
 */
package app.passcode.ui;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.passcodeview.PasscodeView;

public class ClearLongClickListener implements View.OnLongClickListener {
    public final PasscodeView passcodeView;

    public ClearLongClickListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    public boolean onLongClick(View view) {
        if (this.passcodeView.dotsLayout.getChildCount() > 0) {
            this.passcodeView.dotsLayout.removeAllViews();
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
