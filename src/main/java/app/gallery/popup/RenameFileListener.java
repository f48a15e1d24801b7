/*
 * Confirm and cancel handlers for a rename prompt shown in an InfoDialog; the name typed into
 * nameInput becomes a sibling path of file. On success, the new path is handed to the media
 * scanner, the host callback refreshes, and the dialog closes. On a name clash or a failed rename,
 * an error appears on the input and the dialog stays open.
 */
package app.gallery.popup;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.EditText;

import app.folderpicker.InfoDialog;

import java.io.File;

public class RenameFileListener implements InfoDialog.InfoDialogActions {
    public final File file;
    public final EditText nameInput;
    public final Activity activity;
    public final FileActionHost.FileActionCallback callback;
    public final InfoDialog dialog;

    /**
     * host is accepted but not stored.
     */
    public RenameFileListener(FileActionHost host, File file2, EditText editText, Activity activity2, FileActionHost.FileActionCallback fileActionCallback, InfoDialog dialog2) {
        this.file = file2;
        this.nameInput = editText;
        this.activity = activity2;
        this.callback = fileActionCallback;
        this.dialog = dialog2;
    }

    public void onConfirm() {
        String newPath = this.file.getParentFile().getAbsolutePath() + "/" + this.nameInput.getText().toString();
        File oldFile = this.file;
        // Rejects a name equal to the current one ignoring case, for example Photo.jpg renamed to
        // photo.JPG, and any target that already exists.
        if (oldFile.getAbsolutePath().equalsIgnoreCase(newPath) || new File(newPath).exists()) {
            this.nameInput.setError("Name already exist");
            return;
        }
        File newFile = new File(newPath);
        // If the parent folder or the old file is missing, no rename happens, yet the scan,
        // refresh and dismiss still run.
        if (oldFile.getParentFile().exists()) {
            if (oldFile.exists() && !oldFile.renameTo(newFile)) {
                this.nameInput.setError("Can't rename");
                return;
            }
        }
        try {
            MediaScannerConnection.scanFile(this.activity, new String[]{newPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String str, Uri uri) {
                }
            });
            this.callback.onRefresh();
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCancel() {
        this.dialog.dismiss();
    }
}
