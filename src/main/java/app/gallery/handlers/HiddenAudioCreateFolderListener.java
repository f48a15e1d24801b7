/*
 * Handles the two buttons of the create-folder dialog on the hidden audio screen. Confirm checks
 * the typed name, creates the folder under the audio media directory, and appends it to the
 * activity's folder list and adapter. Cancel just closes the dialog. After a rejected name the
 * dialog stays open, and the reason is set as an error on the input.
 */
package app.gallery.handlers;

import android.view.View;
import android.widget.EditText;

import app.folderpicker.InfoDialog;
import app.gallery.popup.FileStorage;
import app.util.StringHelper;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HiddenAudioActivity;

import java.io.File;

/**Hidden audio activity create folder dialog action handler */
public class HiddenAudioCreateFolderListener implements InfoDialog.InfoDialogActions {
    public final HiddenAudioActivity activity;
    public final EditText nameInput;
    public final InfoDialog dialog;

    public HiddenAudioCreateFolderListener(HiddenAudioActivity activity, EditText nameInput,
                                           InfoDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // A name that is empty after trimming, such as three spaces, is rejected here.
        if (StringHelper.trimmedLength(nameInput) > 0) {
            String folderName = this.nameInput.getText().toString().trim();
            boolean goahead = true;
            // Duplicates are compared by the last path segment only and ignore case, so typing
            // music is refused when .../Music already exists.
            for (String s : activity.folderPaths) {
                File temp = new File(s);
                if (temp.getName().equalsIgnoreCase(folderName)) {
                    goahead = false;
                    break;
                }
            }
            if (goahead) {
                File file = new File(FileStorage.getMediaDirPath(FileStorage.MediaType.AUDIO) + "/"
                        + folderName);
                file.mkdir();

                // The new path goes at the end of the list, which is why the scroll below targets
                // size - 1.
                activity.folderPaths.add(file.getAbsolutePath());
                activity.folderAdapter.notifyDataSetChanged();
                if (activity.folderPaths.size() > 0) {
                    activity.noFoldersLayout.setVisibility(View.GONE);
                } else {
                    activity.noFoldersLayout.setVisibility(View.VISIBLE);
                }
                activity.folderRecycler.scrollToPosition(activity.folderPaths.size() - 1);
                this.dialog.dismiss();
            } else {
                nameInput.setFocusable(true);
                nameInput.requestFocus();
                nameInput.setError("Folder name already exist");
            }

        } else {
            nameInput.setFocusable(true);
            nameInput.requestFocus();
            nameInput.setError("Enter folder name ");
        }

    }
}
