/*
 * Dialog callbacks that close the dialog on either button and do nothing else; the activity passed
 * to the constructor is not stored.
 */
package app.gallery.handlers;

import app.folderpicker.InfoDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.MusicPickerrActivy;

public class DismissOnlyListener implements InfoDialog.InfoDialogActions {
    private final InfoDialog dialog;

    public DismissOnlyListener(MusicPickerrActivy activity, InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }
}
