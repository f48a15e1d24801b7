/*
 * Confirm handler of the delete dialog in the hidden-video screen. It deletes the files of all
 * selected videos, reloads the list, resets the static selection state on VideoAdapter and returns
 * the screen to its video-list state.
 */
package app.gallery.handlers;

import android.view.View;

import app.folders.VideoAdapter;
import app.folderpicker.InfoDialog;
import app.gallery.model.SerializableMedia;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideVideoActivity;

import java.io.File;

public class HideVideoDeleteListener implements InfoDialog.InfoDialogActions {

    private final HideVideoActivity activity;
    private final InfoDialog dialog;

    public HideVideoDeleteListener(HideVideoActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        int size = activity.videoList.size();
        // size is decremented before each test, so indices run from size-1 down to 0. With 3
        // videos, indices 2, 1 and 0 are checked; once size drops below 0 the refresh runs once
        // and the method returns.
        while (true) {
            size--;
            if (size >= 0) {
                if (activity.videoList.get(size).selected) {
                    activity.videoList.get(size).file.delete();
                }
            } else {
                activity.loadVideos();
                VideoAdapter.selectedCount = 0;
                VideoAdapter.selectionMode = false;
                for (SerializableMedia medium : activity.videoList) {
                    medium.selected = false;
                }
                activity.videoAdapter.notifyDataSetChanged();
                activity.setCustomTitle(new File(HideVideoActivity.currentFolderPath).getName());
                // viewState takes stateVideos and the bottom menu is hidden, which leaves
                // selection mode.
                activity.viewState = activity.stateVideos;
                activity.invalidateOptionsMenu();
                activity.bottomMenuLayout.setVisibility(View.GONE);
                dialog.dismiss();
                return;
            }
        }
    }
}
