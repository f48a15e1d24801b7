package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**Scan completion callback used by the image preview delete task; does nothing */
public class ImagePreviewDeleteScanListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * The constructor stores nothing, so no reference to the task is kept.
     */
    public ImagePreviewDeleteScanListener(ImagePreviewDeleteTask task) {
    }

    /**
     * Scan results are ignored.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
