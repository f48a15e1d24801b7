/*
 * Closes its InfoDialog when either confirm or cancel is pressed and takes no other action.
 */
package app.gallery.handlers;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.GalleryActivity;
import app.folderpicker.InfoDialog;

public class GalleryDialogListener implements InfoDialog.InfoDialogActions
{
    final private InfoDialog dialog;

    public GalleryDialogListener(GalleryActivity activity, InfoDialog dialog)
    {
        this.dialog = dialog;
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
