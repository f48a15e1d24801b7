package app.video.list;

import android.content.Intent;
import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.DemoVideoView;

/**
 * A long press plays the video, passing the item's path to DemoVideoView as the "path" extra.
 */
public class VideoLongClickListener implements View.OnLongClickListener {

    public final VideoListAdapter adapter;
    public final int position;

    public VideoLongClickListener(VideoListAdapter videoListAdapter, int i) {
        this.adapter = videoListAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.activity.startActivity(new Intent(adapter.activity, DemoVideoView.class).putExtra("path", adapter.videos.get(position).path));
        // Returning true consumes the long press, so the click listener does not also toggle
        // selection.
        return true;
    }
}
