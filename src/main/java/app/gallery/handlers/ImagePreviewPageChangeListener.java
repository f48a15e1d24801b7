package app.gallery.handlers;

import androidx.viewpager.widget.ViewPager;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ImagePreviewActivity;

/**Page change listener of view pager for image preview activity, for updating the position and title of current preview item */
public class ImagePreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ImagePreviewActivity activity;

    public ImagePreviewPageChangeListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Only page selection updates state; scroll callbacks are left empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition is set first because the title is built from it.
        activity.currentPosition = position;
        // The title is 1-based: position 0 of 12 items reads "1/12".
        String title = (activity.currentPosition + 1) + "/" + activity.mediaItems.size();
        activity.setCustomTitle(title);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
