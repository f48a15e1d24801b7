/*
 * Handles the three buttons of VaultSettingActivity's rating dialog. A rating of 4 or more opens
 * the app's store page, and a lower one opens a feedback RatingDialog preset to that rating. The
 * other two buttons just close the dialog.
 */
package app.gallery.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.gallery.popup.RatingDialog;
import app.gallery.popup.RateAppDialog;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VaultSettingActivity;
import app.util.StringHelper;

public class VaultRatingListener implements RateAppDialog.RatingListener
{
    private final VaultSettingActivity activity;

    /**
     * The web listing address, followed by the package name, used when the market: link cannot be
     * opened.
     */
    final public static String PLAY_URL = "http://play.google.com/store/apps/details?id=";
    final public static String PLAY_URI = "market://details?id=";

    public VaultRatingListener(VaultSettingActivity a)
    {
        activity = a;
    }

    @Override
    public void onPositive(float rating)
    {
        if (rating >= 4)  {
            activity.ratingDialog.dismiss();
            Activity context = activity;

            try {
                String packageName = context.getPackageName();
                // startActivity throws ActivityNotFoundException when nothing handles the market:
                // scheme.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(PLAY_URI + packageName)));
            } catch (Exception e) {
                // no market app installed, fall back to the web listing
                StringBuilder builder = StringHelper.newBuilder(PLAY_URL).append(context.getPackageName());
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(builder.toString())));
            }
        }  else  {
            RatingDialog feedbackDialog = new RatingDialog(activity);
            feedbackDialog.show();
            feedbackDialog.ratingBar.setRating(rating);
            feedbackDialog.listener = new FeedbackPromptListener(activity, feedbackDialog);
            activity.ratingDialog.dismiss();
        }

        // This runs after both branches, so the dialog is dismissed a second time whichever branch
        // ran.
        activity.ratingDialog.dismiss();
    }

    @Override
    public void onNegative()
    {
        activity.ratingDialog.dismiss();
    }

    @Override
    public void onThird()
    {
        activity.ratingDialog.dismiss();
    }
}
