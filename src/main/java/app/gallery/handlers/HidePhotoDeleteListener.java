/*
 * Confirm handler of the delete dialog in the hidden-photo screen. It deletes every selected photo
 * file, passes their paths to scanMedia, reloads the photos and clears all selection state before
 * closing the dialog. The selection counters are static fields on ImageAdapter, so they are reset
 * here directly.
 */
package app.gallery.handlers;

import android.view.View;

import app.folders.ImageAdapter;
import app.folderpicker.InfoDialog;
import app.gallery.model.SerializableMedia;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HidePhotoActivity;

import java.io.File;
import java.util.ArrayList;

public class HidePhotoDeleteListener implements InfoDialog.InfoDialogActions {

    private final HidePhotoActivity activity;
    private final InfoDialog dialog;

    public HidePhotoDeleteListener(HidePhotoActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        ArrayList<String> paths = new ArrayList<>();
        paths.clear();
        // Walks the list from the end, collecting and deleting only the items flagged selected.
        for (int i = activity.photoItems.size() - 1; i >= 0; i--) {
            if (activity.photoItems.get(i).selected) {
                paths.add(activity.photoItems.get(i).path);
                activity.photoItems.get(i).file.delete();
            }
        }
        String[] PathArrays = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            PathArrays[i] = paths.get(i);
        }
        // The collected paths go to scanMedia as a String array, in reverse list order.
        activity.scanMedia(PathArrays);
        activity.loadPhotos();
        ImageAdapter.selectedCount = 0;
        ImageAdapter.selectionMode = false;
        // Flags are cleared on the list as it stands after loadPhotos.
        for (SerializableMedia medium : activity.photoItems) {
            medium.selected = false;
        }
        activity.photoAdapter.notifyDataSetChanged();
        // The title reverts to the current folder's name, the last segment of currentFolderPath.
        activity.setCustomTitle(new File(HidePhotoActivity.currentFolderPath).getName());
        activity.screenState = 1;
        activity.invalidateOptionsMenu();
        activity.bottomMenu.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
