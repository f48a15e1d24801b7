package app.folders;

import android.widget.ImageView;

import app.gallery.model.SerializableMedia;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ImagePreviewActivity;

import java.util.ArrayList;

public class ImagePagerAdapter extends b.u.a.a_2 {
    /**
     * Static, so one preview view is shared by every adapter instance. ShowProgressListener
     * reveals it when a load fails.
     */
    public static ImageView previewImage;
    public ImagePreviewActivity activity;
    public ArrayList<SerializableMedia> items;
    public c.b.a.b_2.b_3 options;

    public ImagePagerAdapter(ImagePreviewActivity activity, ArrayList<SerializableMedia> items, c.b.a.b_2.b_3 options) {
        this.activity = activity;
        this.items = items;
        this.options = options;
    }

    @Override
    public int a() {
        // The page count is the size of the list passed in. That list is held without copying, so
        // outside changes alter the count.
        return items.size();
    }
}
