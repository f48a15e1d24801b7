/*
 * Handles the three answers of the home screen's rate-app dialog. Every answer resets the
 * _rate_counter preference to 0. A positive rating either opens the store listing or hands off to
 * a feedback prompt.
 */
package app.gallery.handlers;

import app.gallery.popup.RatingDialog;
import app.gallery.popup.RateAppDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HomeActivity;

/**Home activity's rating dialog actions action handler */
public class HomeRateDialogListener implements RateAppDialog.RatingListener {
    public final HomeActivity activity;
    public final RateAppDialog dialog;

    public HomeRateDialogListener(HomeActivity activity, RateAppDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onThird() {
        activity.appPrefs.prefs
                .edit()
                .putInt("_rate_counter", 0).apply();
        this.dialog.dismiss();
    }

    @Override
    public void onPositive(float rating) {
        // The threshold is inclusive: 4.0 opens the store listing, while 3.5 opens a RatingDialog
        // with its bar preset to 3.5 and wired to HomeFeedbackDialogListener.
        if (rating >= 4.0f) {
            this.dialog.dismiss();
            HomeActivity.openPlayStoreListing(activity);
        } else {
            RatingDialog dialog = new RatingDialog(activity);
            dialog.show();
            dialog.ratingBar.setRating(rating);
            // The listener is attached after show(), and the old dialog is dismissed only once the
            // new one is up.
            dialog.listener = new HomeFeedbackDialogListener(activity, dialog);
            this.dialog.dismiss();
        }
        activity.appPrefs.prefs
                .edit()
                .putInt("_rate_counter", 0).apply();
    }

    @Override
    public void onNegative() {
        activity.appPrefs.prefs
                .edit()
                .putInt("_rate_counter", 0).apply();
        this.dialog.dismiss();
    }
}
