/*
 * Dialog button handler that dismisses the dialog and then finishes the hide-video activity,
 * whichever button the value of which names.
 */
package app.gallery.handlers;

import android.content.DialogInterface;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideVideoActivity;

public class DialogDismissFinishListener implements DialogInterface.OnClickListener {
    private final HideVideoActivity activity;

    public DialogDismissFinishListener(HideVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before its host activity finishes.
        dialog.dismiss();
        activity.finish();
    }
}
