package app.gallery.handlers;

import android.view.View;

import app.folderpicker.InfoDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideDocsActivity;

import app.gallery.model.SerializableMedia;

import java.io.File;

/** Docs delete file click handler */
public class HideDocsDeleteListener implements InfoDialog.InfoDialogActions {
    public final HideDocsActivity activity;
    public final InfoDialog dialog;

    public HideDocsDeleteListener(HideDocsActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // Every selected file is deleted from disk. The result of delete() is not checked, and the
        // list itself is left to reloadItems().
        for (int i = activity.docItems.size() - 1; i >= 0; i--) {
            if (activity.docItems.get(i).selected) {
                activity.docItems.get(i).file.delete();
            }
        }
        activity.reloadItems();
        // Selection is cleared after the reload so no item stays marked.
        activity.docAdapter.selectedCount = 0;
        activity.docAdapter.selectionMode = false;
        for (SerializableMedia audioItem : activity.docItems) {
            audioItem.selected = false;
        }
        activity.docAdapter.adapter.notifyChanged();

        // After a delete, the title and current directory go back to the root.
        activity.setCustomTitle(new File(HideDocsActivity.ROOT_PATH).getName());
        activity.currentDir = activity.rootDir;
        activity.refreshList();
        activity.emptyView.setVisibility(View.GONE);
        this.dialog.dismiss();
    }
}
