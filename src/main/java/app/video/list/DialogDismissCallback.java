/*
 * Closes an InfoDialog from either of its actions. Confirming and cancelling both just dismiss the
 * dialog given to the constructor and have no other effect.
 */
package app.video.list;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.vidgallary.VideoListActivity;

import app.folderpicker.InfoDialog;

public class DialogDismissCallback implements InfoDialog.InfoDialogActions {

    public final InfoDialog dialog;

    public DialogDismissCallback(VideoListActivity _activity, InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
