/*
 * Handles the feedback prompt shown after a low rating on the home screen. Choosing feedback
 * closes the prompt and opens FeedbackActivity, and cancel only closes it.
 */
package app.gallery.handlers;

import android.content.Intent;

import app.gallery.popup.RatingDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.FeedbackActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HomeActivity;

/**Home activity's feedback dialog actions handler */
public class HomeFeedbackDialogListener implements RatingDialog.RatingListener {
    public final HomeActivity activity;
    public final RatingDialog dialog;

    public HomeFeedbackDialogListener(HomeActivity activity, RatingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFeedback() {
        // The prompt is dismissed before the new activity starts, so it is not left showing when
        // the user comes back.
        this.dialog.dismiss();
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
