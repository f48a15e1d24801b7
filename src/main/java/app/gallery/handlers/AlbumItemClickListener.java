package app.gallery.handlers;

import android.content.SharedPreferences;
import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.AudioGalleryActivity;

public class AlbumItemClickListener implements View.OnClickListener {
    public final AudioGalleryActivity.FolderAdapter holder;
    public final int position;

    public AlbumItemClickListener(AudioGalleryActivity.FolderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AudioGalleryActivity activity = holder.activity;
        int position = this.position;
        // Defaults to true. The first folder open writes false, so later reads see false.
        boolean isQuickEditModeEnabled = activity.appPrefs.prefs.getBoolean("quick_image", true);
        if (isQuickEditModeEnabled) {
            SharedPreferences.Editor editor = activity.appPrefs.prefs.edit();
            editor.putBoolean("quick_image", false);
            editor.apply();
        }
        // folderOpened is set before refreshViews runs. pageIndex, the title and the list are
        // updated afterward.
        activity.folderOpened = true;
        activity.refreshViews();
        activity.pageIndex = 0;
        // This static index points into folders and stays valid only until AudioLoaderTask
        // rebuilds that list.
        AudioGalleryActivity.selectedFolder = position;
        activity.setCustomTitle(AudioGalleryActivity.folders.get(position).name);
        activity.folderTitle = AudioGalleryActivity.folders.get(position).name;
        activity.emptyView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
        activity.container.removeAllViews();
        activity.container.invalidate();
        activity.items.clear();
        // The elements are copied into items, so later edits to items leave the folder's songs
        // list untouched.
        activity.items.addAll(AudioGalleryActivity.folders.get(position).songs);
        activity.folderAdapter.a.a();
    }
}
