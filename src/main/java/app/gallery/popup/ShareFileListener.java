package app.gallery.popup;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.folderpicker.InfoDialog;

public class ShareFileListener implements InfoDialog.InfoDialogActions {
    public final Activity activity;
    public final String filePath;
    public final FileActionHost.FileActionCallback callback;
    public final InfoDialog dialog;

    public ShareFileListener(FileActionHost host, Activity activity2, String filePath2, FileActionHost.FileActionCallback fileActionCallback, InfoDialog dialog2) {
        this.activity = activity2;
        this.filePath = filePath2;
        this.callback = fileActionCallback;
        this.dialog = dialog2;
    }

    public void onConfirm() {
        new ProgressTask(this.activity, new ProgressTask.TaskCallback() {
            
            public void onExecute() {
                FileUtils.deletePath(ShareFileListener.this.filePath);
            }

            public void onComplete() {
                ShareFileListener.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onError();
                        try {
                            MediaScannerConnection.scanFile(activity, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String str, Uri uri) {
                                    callback.onError();
                                }
                            });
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
