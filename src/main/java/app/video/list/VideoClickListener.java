/*
 * Toggles the selection of one video when its row is tapped. It keeps the activity's selectedCount
 * in step, refreshes the activity's selection UI and redraws only that row.
 */
package app.video.list;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.vidgallary.VideoListActivity;

public class VideoClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final int position;

    public VideoClickListener(VideoListAdapter videoListAdapter, int i) {
        this.adapter = videoListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {

        if(adapter.videos.get(position).selected){
            adapter.videos.get(position).selected = false;
            VideoListActivity videoListActivity = adapter.activity;
            videoListActivity.selectedCount--;
            // Clamps the count at zero, so a deselect cannot drive it negative if the count and
            // the selected flags have drifted apart.
            if(videoListActivity.selectedCount < 0){
                videoListActivity.selectedCount = 0;
            }
            videoListActivity.updateSelectionUi();
            adapter.notifyItemChanged(position);

        }else{
            adapter.videos.get(position).selected = true;
            adapter.activity.selectedCount++;
            // Caps the count at the list size in the same way. For example, with 10 videos the
            // count never goes past 10.
            if(adapter.activity.selectedCount > adapter.videos.size()){
                adapter.activity.selectedCount = adapter.videos.size();
            }
            adapter.activity.updateSelectionUi();
            adapter.notifyItemChanged(position);
        }

    }
}
