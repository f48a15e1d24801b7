/*
 * Tapping a folder row in VidGalleryActivity opens that folder. It clears the selection state,
 * records the folder's index and title, and swaps the folder list for the cover layout. It then
 * refills videoList with the folder's entries and redraws.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VidGalleryActivity;
import app.util.StringHelper;

public class VideoFolderClickListener implements View.OnClickListener
{
    private final VidGalleryActivity.FolderListAdapter adapter;
    private final int position;

    public VideoFolderClickListener(VidGalleryActivity.FolderListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        VidGalleryActivity gallery = adapter.gallery;

        // The quick_image flag, true by default, is turned off on the first folder tap and left
        // alone afterwards.
        if (gallery.galleryHelper.prefs.getBoolean("quick_image", true)) {
            StringHelper.putBoolean(gallery.galleryHelper.prefs, "quick_image", false);
        }

        gallery.infoEnabled = true;
        gallery.resetSelectAllButton();
        gallery.selectedCount = 0;
        VidGalleryActivity.currentFolderIndex = position;
        gallery.setCustomTitle(VidGalleryActivity.folderList.get(position).name);
        gallery.defaultTitle = VidGalleryActivity.folderList.get(position).name;
        gallery.folderRecyclerView.setVisibility(View.GONE);
        gallery.folderCoverLayout.setVisibility(View.VISIBLE);
        gallery.videoRecyclerView.removeAllViews();
        gallery.videoRecyclerView.invalidate();
        // The list is emptied and refilled in place with the folder's songs, so a folder of 3
        // videos leaves exactly 3 entries.
        gallery.videoList.clear();
        gallery.videoList.addAll(VidGalleryActivity.folderList.get(position).songs);
        gallery.videoAdapter.notifyDataSetChanged();
    }
}
