/*
 * Handles a tap on a document-list row: a folder row navigates into that folder, and a file row
 * toggles its selection. For files it updates the gallery's shared selectedCount, the "Hide (n)"
 * label and the bottom menu colour, then rebuilds the menu and redraws the list.
 */
package app.gallery.handlers;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.DocGallery;

import java.io.File;

import app.util.StringHelper;

public class DocItemClickListener implements View.OnClickListener {
    private final DocGallery.FileListAdapter adapter;
    private final int position;

    public DocItemClickListener(DocGallery.FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Folder taps never touch selection flags or the counter.
        if (adapter.items.get(position).isFolder) {
            DocGallery.FileListAdapter fileListAdapter = adapter;
            DocGallery docGallery = fileListAdapter.gallery;
            File file2 = adapter.items.get(position).file;
            docGallery.openFolder(file2);
        } else {
            if (adapter.items.get(position).selected) {
                adapter.items.get(position).selected = false;
                DocGallery docGallery2 = adapter.gallery;
                // The decrement is floored at 0, so the label never shows a negative count.
                docGallery2.selectedCount--;
                int count = adapter.gallery.selectedCount;
                if (count < 0) {
                    adapter.gallery.selectedCount = 0;
                }
            } else {
                adapter.items.get(position).selected = true;
                DocGallery.FileListAdapter fileListAdapter2 = adapter;
                // The increment is capped at items.size(), which also counts folder rows, so 6
                // with 5 items becomes 5.
                fileListAdapter2.gallery.selectedCount++;
                int count2 = adapter.gallery.selectedCount;
                if (count2 > adapter.items.size()) {
                    adapter.gallery.selectedCount = adapter.items.size();
                }
            }
            // With 2 files selected the label reads "Hide (2)".
            adapter.gallery.hideText.setText(StringHelper.newBuilder("Hide (").append(adapter.gallery.selectedCount).append(")").toString());

            DocGallery docGallery = adapter.gallery;
            // colorPrimary marks a non-empty selection, and the demo colour is used at zero.
            if (docGallery.selectedCount > 0) {
                docGallery.bottomMenu.setBackgroundColor(ContextCompat.getColor(adapter.gallery, R.color.colorPrimary));
            } else {
                docGallery.bottomMenu.setBackgroundColor(ContextCompat.getColor(adapter.gallery, R.color.demo));
            }
            // The options menu is rebuilt and every row is redrawn, so each row re-binds its
            // selected flag.
            adapter.gallery.invalidateOptionsMenu();
            adapter.notifyDataSetChanged();
        }
    }
}
