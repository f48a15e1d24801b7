package app.gallery.handlers;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.GalleryActivity;

/**
 * Toggles the selection of the clicked item and keeps selectedCount between 0 and items.size().
 */
public class GalleryItemClickListener implements View.OnClickListener
{
    private final int position;
    private final GalleryActivity.SelectedImageAdapter holder;

    public GalleryItemClickListener(GalleryActivity.SelectedImageAdapter h, int position_)
    {
        holder = h;
        position = position_;
    }

    @Override
    public void onClick(View v)
    {
        if (holder.items.get(position).selected)
        {
            holder.items.get(position).selected = false;
            holder.gallery.selectedCount--;

            // The count is clamped so that repeated deselects can never push it below zero.
            if (holder.gallery.selectedCount < 0) {
                holder.gallery.selectedCount = 0;
            }
        } else  {
            holder.items.get(position).selected = true;
            holder.gallery.selectedCount++;

            if (holder.gallery.selectedCount > holder.items.size()) {
                holder.gallery.selectedCount = holder.items.size();
            }
        }

        // The new count is passed to the activity, then only this row is redrawn.
        holder.gallery.updateSelectionCount(holder.gallery.selectedCount);
        holder.notifyItemChanged(position);
    }
}
