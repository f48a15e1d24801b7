/*
 * Dialog button handler in the hide-video screen that opens this app's system details settings
 * page and dismisses the dialog, whichever button was pressed.
 */
package app.gallery.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.StringHelper;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideVideoActivity;

public class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    private final HideVideoActivity activity;

    public SettingsDialogClickListener(HideVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the photo screen's settings handler, this one sets exitOnHome to false. The
        // result returns with request code 1112.
        activity.exitOnHome = false;
        Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(StringHelper.newBuilder("package:").append(activity.getPackageName()).toString()));
        intent2.addCategory("android.intent.category.DEFAULT");
        activity.startActivityForResult(intent2, 1112);
        dialog.dismiss();
    }
}
