package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.widget.Toast;

import app.folderpicker.InfoDialog;
import android.os.Environment;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HomeActivity;
import app.gallery.popup.FileStorage;
import app.gallery.popup.FileUtils;

import java.io.File;

/**
 * Copies MyApplication.storageDir into ".android_sfj" under external storage in the background. It
 * then deletes the source (only when the copy went through; otherwise it says so and keeps it),
 * scans its path and closes the progress dialog.
 */
public class BackupFilesTask extends AsyncTask<Void, Void, Void> {
    private final HomeActivity activity;
    private final InfoDialog progressDialog;
    private boolean copyFailed;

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

        // A failed copy stops at its first error and leaves the rest of the source in place, so
        // onPostExecute must not delete the source tree then.
        try {
            FileStorage.copyFolderRecursive(source, destination);
        } catch (Throwable e) {
            e.printStackTrace();
            copyFailed = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        File storage = new File(MyApplication.storageDir);

        if (copyFailed) {
            Toast.makeText(activity, R.string.backup_failed, Toast.LENGTH_LONG).show();
        } else if (storage.exists()) {
            FileUtils.deleteFileTree(storage);
        }

        // The scanned path is the one just deleted, unless the copy failed.
        MediaScannerConnection.scanFile(activity, new String[] {
                storage.getAbsolutePath()
        }, null, new BackupScanListener(this));
        progressDialog.dismiss();
    }
}
