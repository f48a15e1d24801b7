/*
 * A tap toggles the row's selection while VideoAdapter's shared selection mode is on, and
 * otherwise starts VideoPlayerActivity. The started activity gets a bundle under "video_info"
 * holding the tapped index as "video_index" and the whole serialized item list as "video_list".
 */
package app.folders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;

public class VideoClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (VideoAdapter.selectionMode) {
            VideoAdapter.toggleSelection(adapter, position);
        } else {
            Intent intent = new Intent(adapter.activity, VideoPlayerActivity.class);
            Bundle data = new Bundle();
            data.putInt("video_index", position);
            data.putSerializable("video_list", adapter.items);
            intent.putExtra("video_info", data);
            adapter.activity.startActivity(intent);
        }
    }
}
