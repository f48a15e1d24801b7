package app.gallery.handlers;

import android.view.View;
import android.widget.TextView;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.GalleryActivity;
import app.gallery.attrs.ImagePreviewView;

/**
 * A long press shows a preview of the item in previewHelper.
 */
public class ItemLongClickListener implements View.OnLongClickListener
{
    private final int position;
    private final GalleryActivity.SelectedImageAdapter holder;

    public ItemLongClickListener(GalleryActivity.SelectedImageAdapter h, int position_)
    {
        holder = h;
        position = position_;
    }

    @Override
    public boolean onLongClick(View view)
    {
        ImagePreviewView imagePreview = new ImagePreviewView(holder.gallery);
        imagePreview.setImagePreview(holder.items.get(position).path);

        TextView done = (TextView) imagePreview.findViewById(R.id.ttclose);
        done.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The close button hides the container and empties it.
                holder.gallery.previewHelper.setVisibility(View.GONE);
                holder.gallery.previewHelper.removeAllViews();
            }
        });

        // removeAllViews runs before addView, so the container never holds more than one preview.
        holder.gallery.previewHelper.setVisibility(View.VISIBLE);
        holder.gallery.previewHelper.removeAllViews();
        holder.gallery.previewHelper.addView(imagePreview);

        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
