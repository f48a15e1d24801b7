/*
 * Long-pressing a video grid row opens DemoVideoView for that video, passing its path and its
 * folder. The result returns under request code 202.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.DemoVideoView;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VidGalleryActivity;

import java.io.File;

/**Video grid adapter item long click(hold) listener, for video preview */
public class VideoItemLongClickListener implements View.OnLongClickListener {
    public final VidGalleryActivity.VideoGridAdapter adapter;
    public final int position;

    public VideoItemLongClickListener(VidGalleryActivity.VideoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The folder extra is the parent of the path, so /x/Movies/a.mp4 sends /x/Movies. The item
        // is read from activity.videoList at the adapter position.
        this.adapter.activity.startActivityForResult(
                new Intent(this.adapter.activity, DemoVideoView.class).
                        putExtra("path", this.adapter.activity.videoList.get(this.position).path)
                        .putExtra("VideoFolderActivity",
                                new File(this.adapter.activity.videoList.get(this.position).path)
                                        .getParentFile().getAbsolutePath()),
                202);
        // Returning true consumes the long press, so no click follows.
        return true;
    }
}
