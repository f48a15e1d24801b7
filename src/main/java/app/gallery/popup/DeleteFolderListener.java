/*
 * Confirm and cancel actions for a delete dialog. On confirm, a ProgressTask runs
 * FileUtils.deletePath on the stored path. When the task completes, a Runnable on the UI thread
 * calls the callback's onError, requests a media scan of the deleted path and dismisses the
 * dialog. The callback hears onError again when the scan completes, or straight away if starting
 * the scan throws. The host argument is not kept.
 */
package app.gallery.popup;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.folderpicker.InfoDialog;

public class DeleteFolderListener implements InfoDialog.InfoDialogActions {
    public final Activity activity;
    public final String filePath;
    public final FileActionHost.FileActionCallback callback;
    public final InfoDialog dialog;

    public DeleteFolderListener(FileActionHost host, Activity activity, String filePath, FileActionHost.FileActionCallback callback, InfoDialog dialog) {
        this.activity = activity;
        this.filePath = filePath;
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onConfirm() {
        new ProgressTask(this.activity, new ProgressTask.TaskCallback() {
            
            public void onExecute() {
                FileUtils.deletePath(DeleteFolderListener.this.filePath);
            }

            public void onComplete() {
                DeleteFolderListener.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onError();
                        try {
                            // Scanning the removed path lets the media store update its entry for
                            // it.
                            MediaScannerConnection.scanFile(activity, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String str, Uri uri) {
                                    callback.onError();
                                }
                            });
                            // The dialog is dismissed as soon as the scan is requested, without
                            // waiting for it to finish.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            callback.onError();
                        }
                    }
                });
            }
        }).execute(new Void[0]);
    }

    public void onCancel() {
        this.dialog.dismiss();
    }
}
