/*
 * Shows the videos of one folder as thumbnails, backed by the videos list of ImageModel items.
 * Binding shows each item's selected flag as a visible tick and a faded thumbnail, then loads the
 * thumbnail through Glide. A tap goes to VideoClickListener, which toggles selection, and a long
 * press goes to VideoLongClickListener, which plays the video.
 */
package app.video.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.vidgallary.VideoListActivity;

import java.util.ArrayList;

import app.gallery.model.ImageModel;

public class VideoListAdapter extends RecyclerView.Adapter {

    public VideoListActivity activity;
    public ArrayList<ImageModel> videos;

    public VideoListAdapter(VideoListActivity _activity, ArrayList<ImageModel> _videos) {
        this.activity = _activity;
        this.videos = _videos;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        // Both branches set visibility and alpha explicitly because recycled holders keep the
        // previous row's values.
        if (videos.get(i).selected) {
            videoViewHolder.tickImage.setVisibility(View.VISIBLE);
            videoViewHolder.thumbImage.setAlpha(0.2f);
        } else {
            videoViewHolder.tickImage.setVisibility(View.GONE);
            videoViewHolder.thumbImage.setAlpha(1f);
        }
        // thumbnail(0.5f) shows a half-resolution version first while the full image loads.
        Glide.with(this.activity).load(this.videos.get(i).path).thumbnail(0.5f).centerCrop().placeholder(R.drawable.loading).into(videoViewHolder.thumbImage);
        // Both listeners capture the bound position. VideoClickListener calls notifyItemChanged
        // for that position, which rebinds the row and updates the tick.
        videoViewHolder.itemLayout.setOnClickListener(new VideoClickListener(this, i));
        videoViewHolder.itemLayout.setOnLongClickListener(new VideoLongClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(this.activity.getLayoutInflater().inflate(R.layout.video_list_raw, viewGroup, false));
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView thumbImage;
        public ImageView tickImage;

        public VideoViewHolder(View view) {
            super(view);
            thumbImage =view.findViewById(R.id.ivVideoThumb);
            tickImage = view.findViewById(R.id.ivTick);
            itemLayout = view.findViewById(R.id.rlVideoMain);
        }
    }
}
