/*
 * Handles the two buttons of a feedback RatingDialog opened from VaultSettingActivity: either way
 * the dialog closes, and the feedback choice also opens FeedbackActivity.
 */
package app.gallery.handlers;

import android.content.Intent;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.FeedbackActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VaultSettingActivity;
import app.gallery.popup.RatingDialog;

public class FeedbackPromptListener implements RatingDialog.RatingListener
{
    private final RatingDialog dialog;
    private final VaultSettingActivity activity;

    public FeedbackPromptListener(VaultSettingActivity a, RatingDialog d)
    {
        activity = a;
        dialog = d;
    }

    @Override
    public void onFeedback()
    {
        dialog.dismiss();
        // Passes FROM_SETTINGS as true with the intent; the dialog is already dismissed before the
        // new screen starts.
        activity.startActivity(new Intent(activity, FeedbackActivity.class).putExtra("FROM_SETTINGS", true));
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }
}
