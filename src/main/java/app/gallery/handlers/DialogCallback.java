/*
 * Actions for an information dialog on the audio screen. Confirming and cancelling do the same
 * thing: each only closes the dialog and changes no other state.
 */
package app.gallery.handlers;

import app.folderpicker.InfoDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.AudioGalleryActivity;

public class DialogCallback implements InfoDialog.InfoDialogActions {
    public final InfoDialog dialog;

    public DialogCallback(AudioGalleryActivity audioGalleryActivity, InfoDialog dialog) {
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
