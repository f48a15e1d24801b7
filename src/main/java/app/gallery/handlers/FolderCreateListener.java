/*
 * Handles the confirm and cancel buttons of the new-folder dialog for hidden photos. Confirm
 * checks the typed name and rejects it if any existing folder path already ends in that name,
 * ignoring case. If the name is accepted, it creates the directory under the image media root,
 * appends it to the activity's folderPaths and updates the folder list. Any validation error is
 * shown on the input and leaves the dialog open; only success or cancel dismisses it.
 */
package app.gallery.handlers;

import android.view.View;
import android.widget.EditText;

import app.folderpicker.InfoDialog;
import app.util.StringHelper;
import app.gallery.popup.FileStorage;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HidePhotoActivity;

import java.io.File;
import java.util.Iterator;

public class FolderCreateListener implements InfoDialog.InfoDialogActions {

    private final HidePhotoActivity activity;
    private final EditText folderNameInput;
    private final InfoDialog dialog;

    public FolderCreateListener(HidePhotoActivity activity, EditText folderNameInput, InfoDialog dialog) {
        this.activity = activity;
        this.folderNameInput = folderNameInput;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // Input made only of whitespace counts as empty and falls through to the error at the end.
        if (StringHelper.trimmedLength(folderNameInput) > 0) {
            String enterFolderName = folderNameInput.getText().toString().trim();
            boolean folderExist = false;
            Iterator<String> it = activity.folderPaths.iterator();
            while (true) {
                if (it.hasNext()) {
                    // Matching uses the last path segment and ignores case, so "Trip" collides
                    // with an existing ".../trip".
                    if (new File(it.next()).getName().equalsIgnoreCase(enterFolderName)) {
                        folderExist = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (folderExist) {
                folderNameInput.setFocusable(true);
                folderNameInput.requestFocus();
                folderNameInput.setError("Folder name already exist");
                return;
            }

            // The new folder sits directly under the image media directory and uses the trimmed
            // name.
            File savedImages = new File(FileStorage.getMediaDirPath(FileStorage.MediaType.IMAGE) + "/" + enterFolderName);
            savedImages.mkdir();
            if (!savedImages.exists()) {
                savedImages.mkdir();
            }
            activity.folderPaths.add(savedImages.getAbsolutePath());
            // The path was just appended, so the new row sits at index size - 1.
            activity.folderAdapter.notifyItemInserted(activity.folderPaths.size() - 1);
            // A path was just added, so size is at least 1 and this branch always hides the
            // empty-folders view.
            if (activity.folderPaths.size() > 0) {
                activity.emptyFoldersLayout.setVisibility(View.GONE);
            } else {
                activity.emptyFoldersLayout.setVisibility(View.VISIBLE);
            }
            activity.folderList.setVisibility(View.VISIBLE);
            activity.folderList.scrollToPosition(activity.folderPaths.size() - 1);
            dialog.dismiss();
            return;
        }
        folderNameInput.setFocusable(true);
        folderNameInput.requestFocus();
        folderNameInput.setError("Enter folder name ");
    }
}
