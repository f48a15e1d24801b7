/*
 * Handles the three buttons of HomeActivity's RateAppDialog. Every choice resets the stored
 * _rate_counter to 0. A positive answer then sends high ratings to the store listing and low ones
 * to a feedback dialog.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HomeActivity;
import app.gallery.popup.RatingDialog;
import app.gallery.popup.RateAppDialog;

public class HomeRatingListener implements RateAppDialog.RatingListener
{
    private final HomeActivity activity;
    private final RateAppDialog dialog;

    public HomeRatingListener(HomeActivity a, RateAppDialog d)
    {
        activity = a;
        dialog = d;
    }

    @Override
    public void onPositive(float rating)
    {
        SharedPreferences.Editor edit = activity.appPrefs.prefs.edit();
        edit.putInt("_rate_counter", 0);
        edit.apply();

        // A rating of 4 or more, such as 4.0 or 4.5, opens the store listing; 3.5 or less opens a
        // RatingDialog preset to the same rating.
        if (rating >= 4)
        {
            dialog.dismiss();
            HomeActivity.openPlayStoreListing(activity);
        } else  {
            RatingDialog feedbackDialog = new RatingDialog(activity);
            feedbackDialog.show();
            // Copies the user's rating into the new dialog's bar, so it opens showing the same
            // stars.
            feedbackDialog.ratingBar.setRating(rating);
            feedbackDialog.listener = new HomeFeedbackDialogListener(activity, feedbackDialog);
            dialog.dismiss();
        }
    }

    @Override
    public void onNegative()
    {
        SharedPreferences.Editor edit = activity.appPrefs.prefs.edit();
        edit.putInt("_rate_counter", 0);
        edit.apply();
        dialog.dismiss();
    }

    @Override
    public void onThird()
    {
        SharedPreferences.Editor edit = activity.appPrefs.prefs.edit();
        edit.putInt("_rate_counter", 0);
        edit.apply();
        dialog.dismiss();
    }
}
