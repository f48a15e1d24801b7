/*
 * Receives the media scan completion for a backup; both its constructor and onScanCompleted do
 * nothing.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class BackupScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public BackupScanListener(BackupFilesTask backupFilesTask) {

    }

    @Override
    public void onScanCompleted(String path, Uri uri)
    {
    }
}
