/*
 * Closes its InfoDialog on either confirm or cancel from HomeActivity; the activity passed in is
 * not stored, so no other action follows.
 */
package app.gallery.handlers;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HomeActivity;
import app.folderpicker.InfoDialog;

public class HomeDialogListener implements InfoDialog.InfoDialogActions
{
    private final InfoDialog dialog;

    public HomeDialogListener(HomeActivity a, InfoDialog d)
    {
        dialog = d;
    }

    @Override
    public void onConfirm()
    {
        dialog.dismiss();
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }
}
