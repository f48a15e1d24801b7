/*
 * Receives media-scanner completion callbacks and ignores them; the task passed to the constructor
 * is not kept.
 */
package app.folderpicker;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public EmptyScanListener(HideFilesTask hideFilesTask) {
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
    }
}
