/*
 * Copies each selected hidden document into the temporary share directory under its visible name,
 * then opens a system share chooser with all the copies. The background step fills the activity's
 * filesToDelete and selectedUris lists, and onPostExecute reads selectedUris for the share intent,
 * so both lists are expected to hold only this run's entries. After the chooser starts, the
 * selection is cleared and the list goes back to the open folder.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import app.gallery.popup.FileStorage;
import app.gallery.model.SerializableMedia;
import app.util.StringHelper;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideDocsActivity;

import java.io.File;

/**Background task to create a temp copy of all the selected documents for sharing with other apps */
public class HideDocsShareTask extends AsyncTask<Void, Void, Void> {

    public final HideDocsActivity activity;

    public HideDocsShareTask(HideDocsActivity activity) {
        this.activity = activity;
    }

    /**
     * This runs off the UI thread but appends to activity.filesToDelete and selectedUris, which
     * onPostExecute reads.
     */
    @Override
    public Void doInBackground(Void... voids) {
        // The list is walked from the end, so the Uris come out in reverse order: selected items
        // at index 1 and 4 are shared as 4, then 1.
        for (int i = activity.documentItems.size() - 1; i >= 0; i--) {
            if (activity.documentItems.get(i).selected) {

                String fileName = activity.documentItems.get(i).file.getName();
                //Stripping the hidden file extension
                if (fileName.contains(".sfj")) {
                    // Cuts at the last dot, so report.pdf.sfj becomes report.pdf and the copy
                    // keeps its real extension.
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }
                Log.i("XYXYXY", FileStorage.tmpShareDir.getAbsolutePath());
                // Items with the same stripped name map to the same path in the temp directory.
                File copyFile = new File(FileStorage.tmpShareDir.getAbsolutePath(), fileName);
                Log.i("XYXYXY==", copyFile.getAbsolutePath());
                //Copying to folder for sharing
                try {
                    FileStorage.copyFile(activity.documentItems.get(i).file.getAbsolutePath(), copyFile.getAbsolutePath());

                    MediaScannerConnection.scanFile(
                            activity,
                            new String[]{
                                    copyFile.getAbsolutePath()},
                            null,
                            new HideDocsShareScanListener(this));

                    Uri fileUri = activity.getFileUri(copyFile);
                    // A file is added to both lists only when copying, scanning and getFileUri all
                    // returned without throwing. Any throwable for one file is logged, and the
                    // loop goes on with the next.
                    activity.filesToDelete.add(copyFile);
                    activity.selectedUris.add(fileUri);

                } catch (Throwable e) {
                    e.printStackTrace();
                    Log.i("XYXYXY==w", String.valueOf(e.getMessage()));
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, StringHelper.newBuilder("Shared from ").append(activity.getString(R.string.app_name)).toString());
        shareIntent.setType("application/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, activity.selectedUris);
        // The chooser result comes back with request code 102, and the read and write grants cover
        // every Uri in EXTRA_STREAM.
        activity.startActivityForResult(Intent.createChooser(shareIntent, "Share with"), 102);

        //For reload the folder
        activity.docsAdapter.selectedCount = 0;
        activity.docsAdapter.selectionMode = false;
        for (SerializableMedia doc : activity.documentItems) {
            doc.selected = false;
        }
        activity.docsAdapter.notifyDataSetChanged();

        activity.setCustomTitle(new File(HideDocsActivity.hideDirPath).getName());
        activity.currentDir = new File(HideDocsActivity.hideDirPath);
        activity.refreshList();
        activity.noFoldersLayout.setVisibility(View.GONE);

    }
}
