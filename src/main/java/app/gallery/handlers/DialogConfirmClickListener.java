/*
 * Forwards a view click to the given dialog callback's onConfirm. The activity argument is not
 * stored, so only the callback decides what confirming does.
 */
package app.gallery.handlers;

import android.view.View;

import app.folderpicker.InfoDialog;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.SecurityQuestionActivity;

public class DialogConfirmClickListener implements View.OnClickListener {
    private final InfoDialog.InfoDialogActions callback;

    public DialogConfirmClickListener(SecurityQuestionActivity activity, InfoDialog.InfoDialogActions callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onConfirm();
    }
}
