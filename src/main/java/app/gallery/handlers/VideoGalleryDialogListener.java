/*
 * Dismisses its InfoDialog whether cancel or confirm is pressed; the VidGalleryActivity argument
 * is not stored and no other action is taken.
 */
package app.gallery.handlers;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VidGalleryActivity;
import app.folderpicker.InfoDialog;

public class VideoGalleryDialogListener implements InfoDialog.InfoDialogActions
{
    private final InfoDialog dialog;

    public VideoGalleryDialogListener(VidGalleryActivity a, InfoDialog d)
    {
        this.dialog = d;
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }

    @Override
    public void onConfirm()
    {
        dialog.dismiss();
    }
}
