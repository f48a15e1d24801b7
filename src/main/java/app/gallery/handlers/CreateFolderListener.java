/*
 * Handles the two buttons of a dialog that asks for a new folder name. Confirm trims the typed
 * name and rejects it if it is empty or if an entry in the activity's folderPaths already ends in
 * that name, ignoring case. Otherwise confirm creates the directory, appends its path, refreshes
 * the adapter and scrolls to it. Cancel just dismisses the dialog.
 */
package app.gallery.handlers;

import android.view.View;
import android.widget.EditText;

import app.util.StringHelper;
import app.folderpicker.InfoDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideDocsActivity;

import java.io.File;

public class CreateFolderListener implements InfoDialog.InfoDialogActions {
    private final HideDocsActivity activity;
    private final EditText text;
    private final InfoDialog dialog;

    public CreateFolderListener(HideDocsActivity activity, EditText text, InfoDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // trimmedLength counts the text without surrounding spaces, so input made only of spaces
        // takes the empty-name branch.
        if (StringHelper.trimmedLength(text) > 0) {
            String folderName = text.getText().toString().trim();
            boolean found = false;
            for (String path : activity.folderPaths) {
                // Only the last path part is compared, case-insensitively: typing "Notes" is
                // rejected when ".../notes" is already listed.
                if (new File(path).getName().equalsIgnoreCase(folderName)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The folder is created directly under docsRootPath and appended to the end of
                // folderPaths.
                File newFolder = new File(activity.docsRootPath + "/" + folderName);
                newFolder.mkdir();
                activity.folderPaths.add(newFolder.getAbsolutePath());
                activity.folderAdapter.notifyDataSetChanged();
                
                if (activity.folderPaths.size() > 0) {
                    activity.noFoldersLayout.setVisibility(View.GONE);
                } else {
                    activity.noFoldersLayout.setVisibility(View.VISIBLE);
                }
                // The new entry was appended, so the last index is its position in the list.
                activity.folderRecycler.scrollToPosition(activity.folderPaths.size() - 1);
                dialog.dismiss();
            } else {
                // On rejection the dialog stays open and the typed text is kept so it can be
                // corrected.
                text.setFocusable(true);
                text.requestFocus();
                text.setError("Folder name already exist");
            }
        } else {
            text.setFocusable(true);
            text.requestFocus();
            text.setError("Enter folder name ");
        }
    }
}
