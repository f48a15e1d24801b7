package app.folders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import app.gallery.model.SerializableMedia;
import app.gallery.popup.RotateTransformation;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ImagePreviewActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Static, so one preview view is shared by every adapter instance. FallbackImageListener
     * reveals it when a load fails.
     */
    public static ImageView previewImage;
    public ImagePreviewActivity activity;
    public ArrayList<SerializableMedia> items;
    public OnTapListener tapListener;

    public ImagePagerAdapter(ImagePreviewActivity activity, ArrayList<SerializableMedia> items, OnTapListener tapListener) {
        this.activity = activity;
        this.items = items;
        this.tapListener = tapListener;
    }

    @Override
    public int getCount() {
        // The page count is the size of the list passed in. That list is held without copying, so
        // outside changes alter the count.
        return items.size();
    }

    /**
     * One page: the zoomable image, a progress bar until it is loaded and the fallback image shown
     * on failure. A photo turned with Rotate (hidden) is drawn turned by its ratio in degrees.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.image_pager_item, container, false);
        ImageView image = page.findViewById(R.id.pagerImage);
        ProgressBar progressBar = page.findViewById(R.id.pagerProgress);
        previewImage = page.findViewById(R.id.previewImage);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapListener.onTap();
            }
        });
        SerializableMedia item = items.get(position);
        if (item.hidden) {
            Glide.with(activity).load(item.path).transform(new RotateTransformation(activity, item.ratio))
                    .listener(new HideProgressListener(this, progressBar)).into(image);
        } else {
            Glide.with(activity).load(item.path).listener(new FallbackImageListener(this, progressBar)).into(image);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so rotate, delete and unhide show at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * A single tap on the image.
     */
    public interface OnTapListener {
        void onTap();
    }
}
