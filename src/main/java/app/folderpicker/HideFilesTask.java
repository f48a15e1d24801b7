/*
 * Copies each given file on a background thread into a folder under the documents media directory
 * named after the last segment of targetPath, giving each copy a unique .sfj name. After a
 * complete copy, the new file goes to the media scanner and the original's MediaStore row is
 * removed; this task does not delete the original file. The shared FolderUtils.progressDialog
 * shows a percentage for a single file or a file index for several files. On completion the
 * gallery's file selection is cleared, a toast reports any failure, and the gallery activity
 * finishes.
 */
package app.folderpicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import app.util.StringHelper;
import app.gallery.popup.FileStorage;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.DocGallery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

public final class HideFilesTask extends AsyncTask<Void, String, Void> {
    public final FolderUtils.FolderCallback callback;
    public final Activity activity;
    public final String title;
    public final ArrayList<File> files;
    public final String targetPath;
    /**
     * Set when the copy of any file throws; it is read only in onPostExecute, after every file has
     * been tried.
     */
    public boolean failed;

    public HideFilesTask(FolderUtils.FolderCallback callback, Activity activity, String title, ArrayList<File> files, String targetPath) {
        this.callback = callback;
        this.activity = activity;
        this.title = title;
        this.files = files;
        this.targetPath = targetPath;
    }

    @Override
    public Void doInBackground(Void... voids) {
        for (int index = 0; index < this.files.size(); index++) {
            String filePath = this.files.get(index).getAbsolutePath();
            // For example, targetPath "/storage/x/Work" gives the documents directory plus
            // "/Work"; the value is recomputed for each file but stays the same.
            String folder_path = FileStorage.getMediaDirPath(FileStorage.MediaType.DOCS) + File.separator + new File(this.targetPath).getName();
            String fileName = StringHelper.substringAfterLast(filePath, "/", 1);
            File st_file = null;
            InputStream fis = null;
            OutputStream fileOnWhichToCopy = null;
            try {
                File folder2 = new File(folder_path);
                if (!folder2.exists()) {
                    folder2.mkdirs();
                }
                File originalFile = new File(filePath);
                long originalFileSize = originalFile.length();
                String appDirName = FileStorage.appDirName;
                // Both name arguments end in .sfj, so a fileName of "a.pdf" gives "a.pdf.sfj", or
                // "Copy a.pdf.sfj" when that name is taken.
                st_file = FolderUtils.createUniqueFile(folder_path, fileName + ".sfj", fileName + ".sfj");
                fis = new FileInputStream(filePath);
                fileOnWhichToCopy = new FileOutputStream(st_file);
                int length = 1024;
                byte[] buffer = new byte[length];
                long total = 0;
                while (true) {
                    int len = fis.read(buffer);
                    // At end of input the streams are closed before scanning, so the scanner sees
                    // the finished copy; the closes in finally then run again on closed streams,
                    // which has no effect.
                    if (len == -1) {
                        fileOnWhichToCopy.flush();
                        fileOnWhichToCopy.close();
                        fis.close();
                        MediaScannerConnection.scanFile(this.activity, new String[]{st_file.getAbsolutePath()}, null, new EmptyScanListener(this));
                        try {
                            // A failure here is only printed, so the file still counts as copied.
                            FolderUtils.removeFromMediaStore(this.activity, new File(filePath));
                        } catch (Throwable ex2) {
                            ex2.printStackTrace();
                        }
                        break;
                    }
                    try {
                        total += (long) len;
                        // For a single file the progress is the percentage of bytes read, for
                        // example 512 of 2048 bytes gives "25". For several files it is the index
                        // of the file being copied, so the bar reaches at most files.size() - 1.
                        if (this.files.size() == 1) {
                            publishProgress("" + ((int) ((total * 100) / originalFileSize)));
                        } else {
                            publishProgress(new String[]{String.valueOf(index)});
                        }
                        fileOnWhichToCopy.write(buffer, 0, len);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        // A failed write ends this file's copy before the original is touched.
                        throw ex;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // The incomplete copy is dropped and the original stays where it was.
                if (st_file != null) {
                    st_file.delete();
                }
                failed = true;
            } finally {
                // This runs after success and after failure, so the streams are closed even when
                // the copy stops partway.
                try {
                    if (fis != null) fis.close();
                    if (fileOnWhichToCopy != null) fileOnWhichToCopy.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Only checks that the callback is a non-null DocGallery.HideCallback; a wrong type throws
        // ClassCastException.
        Objects.requireNonNull((DocGallery.HideCallback) this.callback);
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Closes the shared dialog that onPreExecute opened.
        FolderUtils.progressDialog.dismiss();
        DocGallery.HideCallback hideCallback = (DocGallery.HideCallback) this.callback;
        hideCallback.gallery.selectedFiles.clear();
        for (DocGallery.FileItem item : hideCallback.gallery.items) {
            // Folders keep their selection.
            if (!item.isFolder && item.selected) {
                item.selected = false;
            }
        }
        // A single toast covers every failure, however many files failed.
        if (failed) {
            hideCallback.gallery.showToast(hideCallback.gallery.getString(R.string.docs_hide_failed));
        }
        // The gallery finishes whether or not the copies succeeded.
        hideCallback.gallery.finish();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Stops before any dialog is shown if the callback is null or is not a
        // DocGallery.HideCallback.
        Objects.requireNonNull((DocGallery.HideCallback) this.callback);
        FolderUtils.progressDialog = new ProgressDialog(this.activity);
        FolderUtils.progressDialog.setIndeterminate(false);
        FolderUtils.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        FolderUtils.progressDialog.setCancelable(false);
        FolderUtils.progressDialog.setTitle(this.title);
        FolderUtils.progressDialog.setMessage("Please wait...");
        // The maximum is 100 for a percentage with one file, or the file count when the progress
        // values are indexes.
        if (this.files.size() == 1) {
            FolderUtils.progressDialog.setMax(100);
        } else {
            FolderUtils.progressDialog.setMax(this.files.size());
        }
        FolderUtils.progressDialog.show();
    }

    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Each value from doInBackground is a decimal integer string, so parseInt does not fail on
        // these inputs.
        FolderUtils.progressDialog.setProgress(Integer.parseInt(values[0]));
    }
}
