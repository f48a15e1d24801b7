/*
 * Callback for MediaScannerConnection scans. onScanCompleted receives the scanned path and its
 * content URI and returns without further action.
 */
package app.video.list;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.vidgallary.VideoListActivity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanListener(VideoListActivity.HideVideosTask hideVideosTask) {

    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
    }
}
