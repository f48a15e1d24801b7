/*
 * Toggles the selected flag of the tapped item in a GalleryActivity adapter and keeps the
 * activity's selectedCount between 0 and the item count. It then reports the count and redraws
 * only that row.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.GalleryActivity;

public class GalleryItemClickListener implements View.OnClickListener
{
    private final int position;
    private final GalleryActivity.SelectedImageAdapter adapter;

    public GalleryItemClickListener(GalleryActivity.SelectedImageAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.items.get(position).selected)
        {
            adapter.items.get(position).selected = false;
            adapter.gallery.selectedCount--;

            // Clamping keeps the count from going negative when it was already out of step: 0
            // before a deselect would otherwise become -1.
            if (adapter.gallery.selectedCount < 0) {
                adapter.gallery.selectedCount = 0;
            }
        } else  {
            adapter.items.get(position).selected = true;
            adapter.gallery.selectedCount++;

            if (adapter.gallery.selectedCount > adapter.items.size()) {
                adapter.gallery.selectedCount = adapter.items.size();
            }
        }

        adapter.gallery.updateSelectionCount(adapter.gallery.selectedCount);
        adapter.notifyItemChanged(position);
    }
}
