/*
 * Click handler for a row in the hidden documents list. In selection mode a click only toggles
 * that row. Otherwise the stored file is copied into the temporary share folder, under its name
 * with the .sfj part cut off, and the copy is sent to the media scanner. A chooser is then started
 * to open the copy's content URI, using a MIME type taken from the stored path. Any failure along
 * the way shows a toast instead.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;

import app.gallery.popup.FileStorage;
import app.gallery.popup.FileUtils;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideDocsActivity;

import java.io.File;

public class OpenFileClickListener implements View.OnClickListener {
    public final HideDocsActivity.DocsAdapter adapter;
    public final int position;

    public OpenFileClickListener(HideDocsActivity.DocsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionMode) {
            HideDocsActivity.DocsAdapter.toggleSelection(adapter, position);
        } else {


            HideDocsActivity activity = adapter.activity;
            File file = adapter.items.get(position).file;

            try {
                activity.exitOnHome = false;
                String originalFileName = file.getName();

                if (originalFileName.contains(".sfj")) {
                    // Everything from the last .sfj onward is dropped, e.g. report.pdf.sfj becomes
                    // report.pdf. A name without .sfj is kept as it is.
                    originalFileName = originalFileName.substring(0, originalFileName.lastIndexOf(".sfj"));
                }
                // Copy the file to a temporary directory
                File tempFile = new File(FileStorage.tmpShareDir.getAbsolutePath() + "/" + originalFileName);
                FileStorage.copyFile(file.getAbsolutePath(), tempFile.getAbsolutePath());

                MediaScannerConnection.scanFile(activity, new String[]
                                {tempFile.getAbsolutePath()}, null,
                        new OpenFileScanListener(activity));

                // Create a content URI for the temp file
                Uri contentUri = activity.getFileUri(tempFile);

                // Create an intent to open the file
                Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                shareIntent.setDataAndType(contentUri, FileUtils.getMimeType(file.getAbsolutePath()));
                // The read and write grants apply only to this URI and go to whichever app the
                // user picks from the chooser.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // Start the intent with a chooser dialog
                activity.startActivityForResult(Intent.createChooser(shareIntent, "Open with"), 102);
            } catch (Throwable e) {
                // Throwable is caught, so both errors and exceptions from the copy, the URI lookup
                // or the start end in this toast.
                activity.showToast("File can't open");
            }
        }
    }
}
