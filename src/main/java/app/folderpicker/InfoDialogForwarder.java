/*
 * Adapts InfoDialog button actions to an InfoDialogCallback, dismissing the dialog before each
 * notification.
 */
package app.folderpicker;

public final class InfoDialogForwarder implements InfoDialog.InfoDialogActions {
    public final InfoDialog dialog;
    public final InfoDialog.InfoDialogCallback inputListener;

    public InfoDialogForwarder(InfoDialog infoDialog, InfoDialog.InfoDialogCallback infoDialogCallback) {
        this.dialog = infoDialog;
        this.inputListener = infoDialogCallback;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
        this.inputListener.onCancelled();
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        // Sends the trimmed text of the static FolderUtils.pathLabel, so " /a/b " arrives as
        // "/a/b". pathLabel must already be set.
        this.inputListener.onConfirmed(FolderUtils.pathLabel.getText().toString().trim());
    }
}
