/*
 * Confirming checks the entered name and rejects it if the last part of any path in
 * HideVideoActivity.folderPaths matches it, ignoring case. Otherwise it creates the folder under
 * the video media directory and appends it to the list. Any rejection sets an error on the input
 * and leaves the dialog open; cancel just closes it.
 */
package app.gallery.handlers;

import android.view.View;
import android.widget.EditText;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideVideoActivity;
import app.folderpicker.InfoDialog;
import app.gallery.popup.FileStorage;
import app.util.StringHelper;

import java.io.File;

public class NewFolderDialogListener implements InfoDialog.InfoDialogActions
{
    private final HideVideoActivity activity;
    private final EditText folderNameInput;
    private final InfoDialog dialog;

    public NewFolderDialogListener(HideVideoActivity a, EditText editText, InfoDialog d)
    {
        activity = a;
        folderNameInput = editText;
        dialog = d;
    }

    @Override
    public void onConfirm()
    {
        if (StringHelper.trimmedLength(folderNameInput) > 0)
        {
            // The name is trimmed, so " Trips " is compared and created as Trips.
            String folderName = folderNameInput.getText().toString().trim();

            boolean isExist = false;

            for (String path : activity.folderPaths)
            {
                File f = new File(path);

                // Case is ignored, so Trips is refused when trips already exists.
                if (f.getName().equalsIgnoreCase(folderName)) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist)
            {
                File file = new File(FileStorage.getMediaDirPath(FileStorage.MediaType.VIDEO) + "/" + folderName);
                // mkdir creates only the last level, so if the video directory is absent or the
                // folder cannot be made, the error is shown and nothing is added.
                if (!file.mkdir()) {
                    folderNameInput.setError("Folder can't be created");
                    return;
                }
                activity.folderPaths.add(file.getAbsolutePath());
                activity.folderAdapter.notifyDataSetChanged();

                // After an add, the list holds at least one path, so the empty-state layout is
                // hidden.
                if (activity.folderPaths.size() > 0)
                {
                    activity.noFoldersLayout.setVisibility(View.GONE);
                } else {
                    activity.noFoldersLayout.setVisibility(View.VISIBLE);
                }

                activity.folderRecycler.scrollToPosition(activity.folderPaths.size() - 1);
                dialog.dismiss();
            } else {
                folderNameInput.setFocusable(true);
                folderNameInput.requestFocus();
                folderNameInput.setError("Folder name already exist");

                return;
            }
        } else {
            folderNameInput.setFocusable(true);
            folderNameInput.requestFocus();
            folderNameInput.setError("Enter folder name ");

            return;
        }
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }
}
