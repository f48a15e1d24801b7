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
        int size = activity.mediaItems.size();
        while (true) {
            size--;
            if (size >= 0) {
                if (activity.mediaItems.get(size).selected) {
                    activity.mediaItems.get(size).file.delete();
                }
            } else {
                activity.refreshMedia();
                VideoAdapter.selectedCount = 0;
                VideoAdapter.selectionMode = false;
                for (SerializableMedia medium : activity.mediaItems) {
                    medium.selected = false;
                }
                activity.mediaAdapter.a.a();
                activity.setToolbarTitle(new File(HideVideoActivity.currentFolderPath).getName());
                activity.menuState = activity.defaultMenuState;
                activity.y();
                activity.actionLayout.setVisibility(View.GONE);
                dialog.dismiss();
                return;
            }
        }
    }
}
