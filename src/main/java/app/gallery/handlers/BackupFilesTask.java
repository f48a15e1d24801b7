package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import app.folderpicker.InfoDialog;
import android.os.Environment;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HomeActivity;
import app.gallery.popup.FileStorage;
import app.gallery.popup.FileUtils;

import java.io.File;

/**
 * Copies MyApplication.storageDir into ".android_sfj" under external storage in the background. It
 * then deletes the source, scans its path and closes the progress dialog.
 */
public class BackupFilesTask extends AsyncTask<Void, Void, Void> {
    private final HomeActivity activity;
    private final InfoDialog progressDialog;

    public BackupFilesTask(HomeActivity a, InfoDialog progressDialog) {
        this.activity = a;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        FileStorage.initDirs();
        String source = MyApplication.storageDir;
        String destination = Environment.getExternalStorageDirectory() + File.separator + ".android_sfj";

        // Any Throwable from the copy is only printed. onPostExecute still runs and deletes the
        // source tree.
        try {
            FileStorage.copyFolderRecursive(source, destination);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        File storage = new File(MyApplication.storageDir);

        if (storage.exists()) {
            FileUtils.deleteFileTree(storage);
        }

        // The scanned path is the one just deleted.
        MediaScannerConnection.scanFile(activity, new String[] {
                storage.getAbsolutePath()
        }, null, new BackupScanListener(this));
        progressDialog.dismiss();
    }
}
