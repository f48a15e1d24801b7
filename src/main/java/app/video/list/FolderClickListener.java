/*
 * Opens the video list screen for one folder when its row is tapped. It passes the folder's path
 * in the "VideoFolderActivity" extra and starts the screen for a result with request code 1.
 */
package app.video.list;

import android.content.Intent;
import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.vidgallary.VideoListActivity;

public class FolderClickListener implements View.OnClickListener {

    public final VideoFolderAdapter adapter;
    /**
     * This is the adapter position captured at bind time. The folder is read from adapter.folders
     * only when the click happens.
     */
    public final int position;

    public FolderClickListener(VideoFolderAdapter videoFolderAdapter, int i) {
        this.adapter = videoFolderAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, VideoListActivity.class);
        intent.putExtra("VideoFolderActivity", adapter.folders.get(position).folderPath);
        adapter.activity.startActivityForResult(intent, 1);
    }
}
