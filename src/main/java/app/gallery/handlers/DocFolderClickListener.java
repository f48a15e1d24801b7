package app.gallery.handlers;

import android.os.Environment;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.DocGallery;

import java.io.File;

/**
 * Click handler for one entry of the horizontal folder path list.
 */
public class DocFolderClickListener implements View.OnClickListener
{
    private final int position;
    private final DocGallery.HorizontalFolderAdapter adapter;

    public DocFolderClickListener(DocGallery.HorizontalFolderAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // A click on the entry whose path equals the storage root, compared ignoring case, does
        // nothing.
        if (!Environment.getExternalStorageDirectory().getAbsolutePath().equalsIgnoreCase(adapter.folders.get(position).getAbsolutePath()))
        {
            adapter.gallery.clearSelection();

            DocGallery g = adapter.gallery;

            if (g.selectedCount > 0)
            {
                g.bottomMenu.setBackgroundColor(ContextCompat.getColor(g, R.color.colorPrimary));
            } else {
                g.bottomMenu.setBackgroundColor(ContextCompat.getColor(g, R.color.demo));
            }

            File file = adapter.folders.get(position);
            // Walks back from the last entry to position + 1 and drops each deeper path from the
            // breadcrumb folderStack; the clicked entry stays. With 5 paths and position 1,
            // indices 4, 3 and 2 are removed.
            for (int i = adapter.folders.size() - 1; i > position; i--) {
                adapter.gallery.folderStack.remove(adapter.folders.get(i));
            }

            adapter.gallery.folderAdapter.notifyDataSetChanged();
            adapter.gallery.openFolder(file);
        }
    }
}
