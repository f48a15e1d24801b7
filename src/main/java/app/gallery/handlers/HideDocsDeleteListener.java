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
        // list itself is left to loadDocs().
        for (int i = activity.documentItems.size() - 1; i >= 0; i--) {
            if (activity.documentItems.get(i).selected) {
                activity.documentItems.get(i).file.delete();
            }
        }
        activity.loadDocs();
        // Selection is cleared after the reload so no item stays marked.
        activity.docsAdapter.selectedCount = 0;
        activity.docsAdapter.selectionMode = false;
        for (SerializableMedia doc : activity.documentItems) {
            doc.selected = false;
        }
        activity.docsAdapter.notifyDataSetChanged();

        // After a delete, the title and current directory go back to the open folder.
        activity.setCustomTitle(new File(HideDocsActivity.hideDirPath).getName());
        activity.currentDir = new File(HideDocsActivity.hideDirPath);
        activity.refreshList();
        activity.noFoldersLayout.setVisibility(View.GONE);
        this.dialog.dismiss();
    }
}
