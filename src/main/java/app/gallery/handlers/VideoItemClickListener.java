/*
 * Toggles the selection of one video grid row on tap. It keeps the activity's selectedCount
 * between 0 and the number of videos, reports the count through updateSelectionState and redraws
 * only that row. The position is fixed when the listener is built.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VidGalleryActivity;

/**Video Grid adapter item click listener, for toggling the selection of an item */
public class VideoItemClickListener implements View.OnClickListener {
    public final VidGalleryActivity.VideoGridAdapter adapter;
    public final int position;

    public VideoItemClickListener(VidGalleryActivity.VideoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ////// Selection Mode //////
        if (this.adapter.videos.get(this.position).selected) {
            this.adapter.videos.get(this.position).selected = false;
            // Counting down from 0 would give -1, so the count is held at 0. The upper bound below
            // likewise caps it at videos.size().
            this.adapter.activity.selectedCount--;
            if (this.adapter.activity.selectedCount < 0) {
                this.adapter.activity.selectedCount = 0;
            }

        } else {
            this.adapter.videos.get(this.position).selected = true;
            this.adapter.activity.selectedCount++;
            if (this.adapter.activity.selectedCount > this.adapter.videos.size()) {
                this.adapter.activity.selectedCount = this.adapter.videos.size();
            }
        }
        this.adapter.activity.updateSelectionState(this.adapter.activity.selectedCount);
        // Rebinds only this row so it shows its new selected state.
        this.adapter.notifyItemChanged(this.position);
    }
}
