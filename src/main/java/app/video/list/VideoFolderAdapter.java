/*
 * Shows the video folders in a RecyclerView, one row per VideoFolder in the folders list. Each
 * bind loads the thumbnail through Glide with a loading placeholder, sets the folder name and a
 * count with singular or plural wording, and attaches a FolderClickListener that opens that
 * folder's video list. The list is held by reference, so edits to it appear only after the adapter
 * is notified.
 */
package app.video.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.vidgallary.VideoFolderActivity;

import java.util.ArrayList;

public class VideoFolderAdapter extends RecyclerView.Adapter {

    public VideoFolderActivity activity;
    public ArrayList<VideoFolder> folders;

    public VideoFolderAdapter(VideoFolderActivity _activity, ArrayList<VideoFolder> _folders) {
        this.activity = _activity;
        this.folders = _folders;
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
        // centerCrop fills the ImageView bounds and crops the overflow. The loading drawable shows
        // until the image is ready.
        Glide.with(activity).load(folders.get(i).thumbnailPath).placeholder(R.drawable.loading).centerCrop().into(folderViewHolder.thumbImage);
        folderViewHolder.nameText.setText(folders.get(i).name);
        String str = "";
        // A count of "1" gives "1 Video". Any other text, including "0", gives the plural form,
        // for example "0 Videos".
        if (folders.get(i).videoCount.equals("1")) {
            str = folders.get(i).videoCount + " Video";
        } else {
            str = folders.get(i).videoCount + " Videos";
        }
        folderViewHolder.countText.setText(str);
        // Each bind creates a new listener with that bind's position. The listener stays correct
        // only while the row is rebound after items move.
        folderViewHolder.rootLayout.setOnClickListener(new FolderClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FolderViewHolder(activity.getLayoutInflater().inflate(R.layout.video_folder_raw_item, viewGroup, false));
    }

    /**
     * Looks up the row's views from video_folder_raw_item once, so later binds reuse them instead
     * of calling findViewById again.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView countText;
        public ImageView thumbImage;
        public TextView nameText;

        public FolderViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rlVideoFolderItemView);
            nameText =  view.findViewById(R.id.tvVideoFolderName);
            countText =  view.findViewById(R.id.tvTotalVideo);
            thumbImage = view.findViewById(R.id.ivVideoFolderThumb);
        }
    }
}
