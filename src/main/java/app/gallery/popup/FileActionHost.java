/*
 * Offers folder actions from a menu dialog: unhide, rename and delete, each of which closes the
 * menu and opens its own dialog or a folder chooser wired to a listener class. Unhide runs through
 * UnhideListener into UnhideTask, which moves each file of the folder on a background thread with
 * moveFile into a subfolder of the chosen destination, then removes the source folder, calls
 * onFinished and shows a toast. moveFile copies a file and deletes the source only after the last
 * byte is written.
 */
package app.gallery.popup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

import app.folderpicker.FolderUtils;
import app.folderpicker.InfoDialog;
import app.util.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileActionHost {

    // Copies the source file to the destination and deletes the source; failures reach the caller
    public void moveFile(String path_source, String path_destination) throws IOException {
        Log.i("path_destination", path_destination);
        Log.i("path_source", path_source);
        InputStream in = new FileInputStream(path_source);
        OutputStream out = null;
        try {
            out = new FileOutputStream(path_destination);
            byte[] busket = new byte[1024];
            while (true) {
                int read = in.read(busket);
                // read returns -1 at end of file; only then is the source deleted, after every
                // chunk has been written to the destination.
                if (read <= 0) {
                    new File(path_source).delete();
                    out.close();
                    in.close();
                    return;
                }
                out.write(busket, 0, read);
            }
        }
        catch (Throwable e) {
            // Any copy failure ends here: the source file stays in place, both streams are closed
            // and the caller gets the exception.
            in.close();
            if (out != null) out.close();
            throw e;
        }
    }


    /**
     * Lets the caller react to the outcome; UnhideTask calls onFinished, and the same callback is
     * handed to the rename and delete listeners.
     */
    public interface FileActionCallback {

        void onRefresh();

        void onFinished();

        void onError();
    }

    /**
     * Shows the menu for the folder at path; items travel only along the unhide path.
     */
    public void showFolderOptions(final ArrayList<String> items, final Activity activity, final String path, final FileActionCallback callback) {
        final InfoDialog menuDialog = new InfoDialog(activity);
        menuDialog.show();
        menuDialog.titleView.setText("Folder Operation");
        menuDialog.titleView.setVisibility(View.VISIBLE);
        menuDialog.hideMessage();
        try {
            // The menu acts through its option rows, so the OK button is hidden; a failure to hide
            // it is ignored.
            menuDialog.okButton.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        View menuView = LayoutInflater.from(activity).inflate(R.layout.folder_opration, null);
        menuDialog.setCustomView(menuView);
        TextView unhideOption = menuView.findViewById(R.id.tvUnhide_folderoption);
        TextView renameOption = menuView.findViewById(R.id.tvRename_folderoption);
        TextView deleteOption = menuView.findViewById(R.id.tvDelete_folderoption);
        unhideOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                menuDialog.dismiss();
                // The chooser opens at the app's media folder, and the chosen path reaches
                // UnhideListener.onConfirmed.
                FolderUtils.showFolderChooser(activity, "Unhide", FileStorage.getMyMediaDir().getAbsolutePath(), "Unhide", new UnhideListener(FileActionHost.this, activity, path, items, callback));
            }
        });
        renameOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                menuDialog.dismiss();
                File file = new File(path);

                InfoDialog renameDialog = new InfoDialog(activity);
                renameDialog.show();
                renameDialog.setCancelable(true);
                renameDialog.hideMessage();
                renameDialog.okButton.setText("Rename");
                View renameView = LayoutInflater.from(activity).inflate(R.layout.new_folder_layout, null);
                renameDialog.setCustomView(renameView);
                EditText nameInput = renameView.findViewById(R.id.etNewFolder);
                renameDialog.titleView.setText("Rename");
                renameDialog.titleView.setVisibility(View.VISIBLE);
                // The input starts with the folder's current name; RenameFileListener acts when
                // the rename dialog is confirmed.
                nameInput.setText(file.getName());
                renameDialog.actionListener = new RenameFileListener(FileActionHost.this, file, nameInput, activity, callback, renameDialog);
            }
        });
        // Delete asks for confirmation first. DeleteFolderListener receives the path and the
        // dialog.
        deleteOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                menuDialog.dismiss();

                InfoDialog deleteDialog = new InfoDialog(activity);
                deleteDialog.show();

                deleteDialog.titleView.setText("Delete Folder");
                deleteDialog.titleView.setVisibility(View.VISIBLE);
                deleteDialog.messageView.setText("Folder will deleted from device, Do you want to delete?");
                deleteDialog.messageView.setVisibility(View.VISIBLE);
                deleteDialog.okButton.setText("Delete");
                deleteDialog.actionListener = new DeleteFolderListener(FileActionHost.this, activity, path, callback, deleteDialog);
            }
        });
        // Cancel closes the menu; confirm does nothing because its button is hidden.
        menuDialog.actionListener = new InfoDialog.InfoDialogActions() {

            @Override
            public void onCancel() {
                menuDialog.dismiss();
            }

            @Override
            public void onConfirm() {
            }
        };
    }

    /**
     * Moves every file of the folder at sourcePath into a subfolder of destPath named after that
     * folder, reporting progress and a final toast.
     */
    public class UnhideTask extends AsyncTask<Void, String, Void> {
        public Activity activity;
        public FileActionCallback callback;
        public File destDir;
        public String destPath;
        public ProgressDialog progressDialog;
        public File sourceDir;
        public String sourcePath;
        /**
         * Set when any file's move throws; written in doInBackground and read in onPostExecute to
         * pick the toast.
         */
        public boolean failed;

        public UnhideTask(Activity activity, String sourcePath, String destPath, ArrayList<String> items, FileActionCallback callback, RenameFileListener renameFileListener) {
            this.sourcePath = sourcePath;
            this.destPath = destPath;
            this.activity = activity;
            this.callback = callback;
        }

        /**
         * Runs on the UI thread before doInBackground: builds the source File, shows a
         * non-cancelable progress dialog and creates the destination folder if it is missing.
         */
        public void onPreExecute() {
            super.onPreExecute();
            this.sourceDir = new File(this.sourcePath);
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setIndeterminate(false);
            // The horizontal bar shows the percentages passed to setProgress.
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Unhide");
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog.show();
            this.destDir = new File(this.destPath);
            if (!this.destDir.exists()) {
                // mkdir creates only the last path level.
                this.destDir.mkdir();
            }
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            File[] listFiles = this.sourceDir.listFiles();
            if (listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    try {
                        String name = listFiles[i].getName();
                        if (name.contains(".sfj")) {
                            // A name with .sfj loses the part after its last dot, e.g.
                            // photo.jpg.sfj becomes photo.jpg.
                            name = name.substring(0, name.lastIndexOf("."));
                        }
                        // The target folder is destPath plus the source folder's name; the first
                        // pass creates it and later passes reuse it.
                        String h = this.destDir.getAbsolutePath() + "/" + this.sourceDir.getName();
                        File file = new File(h);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File createUniqueFile = FolderUtils.createUniqueFile(file.getAbsolutePath(), name, name);
                        // A failure on one file is caught below, so the remaining files are still
                        // moved and the end toast reports the failure.
                        FileActionHost.this.moveFile(listFiles[i].getAbsolutePath(), createUniqueFile.getAbsolutePath());
                        // Progress carries the percentage of the listed files moved so far as a
                        // string.
                        publishProgress(new String[]{(i + 1) * 100 / listFiles.length + ""});
                        // Scans the moved file. The completion listener does nothing.
                        MediaScannerConnection.scanFile(this.activity, new String[]{createUniqueFile.getAbsolutePath()}, null, new ScanCompletedListener());
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.failed = true;
                    }
                }
            } else {
                // An empty source folder still gets its target folder created and scanned.
                String h2 = this.destDir.getAbsolutePath() + "/" + this.sourceDir.getName();
                File file2 = new File(h2);
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                MediaScannerConnection.scanFile(this.activity, new String[]{file2.getAbsolutePath()}, null, new ScanCompletedListener());
            }
            return null;
        }

        /**
         * Runs on the UI thread; a value that does not parse is printed and skipped.
         */
        public void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            try {
                // The percentage is computed in doInBackground from the files listed at its start.
                this.progressDialog.setProgress(Integer.parseInt(strArr[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute((Void) voidR);
            // File.delete removes only an empty directory, so a folder still holding a file whose
            // move failed stays in place.
            File[] listFiles = this.sourceDir.listFiles();
            if (listFiles.length >= 0) {
                this.sourceDir.delete();
            }

            // onFinished runs before the progress dialog closes and the toast shows.
            this.callback.onFinished();
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            Activity activity2 = this.activity;
            StringBuilder h = StringHelper.newBuilder("Folder unhide at \n ");
            h.append(this.destPath);
            // The toast names the destination, or reports that a file failed to move.
            Toast.makeText(activity2, this.failed ? "Something went wrong" : h.toString(), Toast.LENGTH_LONG).show();
        }

        public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {


            public ScanCompletedListener() {
            }

            public void onScanCompleted(String str, Uri uri) {
            }

        }
    }

}
