package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**Scan completion callback used by the document share task; does nothing */
public class HideDocsShareScanListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * The constructor stores nothing, so no reference to the share task is kept.
     */
    public HideDocsShareScanListener(HideDocsShareTask task) {

    }

    /**
     * Scan results are ignored.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
