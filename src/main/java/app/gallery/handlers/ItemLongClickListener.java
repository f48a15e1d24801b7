/*
 * A long press builds an ImagePreviewView for that item's path and shows it as the only child of
 * the gallery's previewHelper. The preview's ttclose view hides the helper and removes the preview
 * again.
 */
package app.gallery.handlers;

import android.view.View;
import android.widget.TextView;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.GalleryActivity;
import app.gallery.attrs.ImagePreviewView;

public class ItemLongClickListener implements View.OnLongClickListener
{
    private final int position;
    private final GalleryActivity.SelectedImageAdapter adapter;

    public ItemLongClickListener(GalleryActivity.SelectedImageAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view)
    {
        ImagePreviewView imagePreview = new ImagePreviewView(adapter.gallery);
        imagePreview.setImagePreview(adapter.items.get(position).path);

        TextView done = (TextView) imagePreview.findViewById(R.id.ttclose);
        done.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                adapter.gallery.previewHelper.setVisibility(View.GONE);
                adapter.gallery.previewHelper.removeAllViews();
            }
        });

        adapter.gallery.previewHelper.setVisibility(View.VISIBLE);
        // Clearing before adding makes a second long press replace the open preview instead of
        // stacking another one on top.
        adapter.gallery.previewHelper.removeAllViews();
        adapter.gallery.previewHelper.addView(imagePreview);

        // Returning true consumes the long press, so no click is also delivered for it.
        return true;
    }
}
