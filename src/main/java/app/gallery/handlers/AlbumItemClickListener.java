package app.gallery.handlers;

import android.content.SharedPreferences;
import android.view.View;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.AudioGalleryActivity;

public class AlbumItemClickListener implements View.OnClickListener {
    public final AudioGalleryActivity.FolderAdapter adapter;
    public final int position;

    public AlbumItemClickListener(AudioGalleryActivity.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AudioGalleryActivity activity = adapter.activity;
        // Defaults to true. The first folder open writes false, so later reads see false.
        boolean isQuickEditModeEnabled = activity.prefs.prefs.getBoolean("quick_image", true);
        if (isQuickEditModeEnabled) {
            SharedPreferences.Editor editor = activity.prefs.prefs.edit();
            editor.putBoolean("quick_image", false);
            editor.apply();
        }
        // showInfoMenu is set before the menu is rebuilt. selectedCount, the title and the list are
        // updated afterward.
        activity.showInfoMenu = true;
        activity.invalidateOptionsMenu();
        activity.selectedCount = 0;
        // This static index points into audioFolders and stays valid only until AudioLoaderTask
        // rebuilds that list.
        AudioGalleryActivity.selectedFolderIndex = position;
        activity.setCustomTitle(AudioGalleryActivity.audioFolders.get(position).name);
        activity.folderTitle = AudioGalleryActivity.audioFolders.get(position).name;
        activity.folderList.setVisibility(View.GONE);
        activity.audioCoverLayout.setVisibility(View.VISIBLE);
        activity.audioList.removeAllViews();
        activity.audioList.invalidate();
        activity.audios.clear();
        // The elements are copied into audios, so later edits to audios leave the folder's songs
        // list untouched.
        activity.audios.addAll(AudioGalleryActivity.audioFolders.get(position).songs);
        activity.audioAdapter.notifyDataSetChanged();
    }
}
