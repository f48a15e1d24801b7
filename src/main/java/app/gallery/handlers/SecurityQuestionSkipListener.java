/*
 * Skip button handler that stops the security-question save countdown and then delegates to the
 * callback's onCancel.
 */
package app.gallery.handlers;

import android.view.View;

import app.folderpicker.InfoDialog;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.SecurityQuestionActivity;

public class SecurityQuestionSkipListener implements View.OnClickListener {

    private final SecurityQuestionActivity activity;
    private final InfoDialog.InfoDialogActions callback;

    public SecurityQuestionSkipListener(SecurityQuestionActivity activity, InfoDialog.InfoDialogActions callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The counter goes back to 3 and its runnable is removed before cancelling, so no pending
        // tick fires after the dialog closes.
        activity.countdownSeconds = 3;
        activity.handler.removeCallbacks(activity.saveCountdown);
        callback.onCancel();
    }
}
