package app.gallery.handlers;

import android.os.AsyncTask;
import android.view.View;

import app.gallery.popup.FileStorage;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HiddenAudioActivity;

import java.io.File;
import java.util.ArrayList;

/**Background task to get all the folders from the hidden audio directory */
public class HiddenAudioLoadTask extends AsyncTask<Void, Void, Void> {
    public final HiddenAudioActivity activity;
    /**
     * Paths are collected here off the UI thread, then copied into activity.folderPaths in one
     * addAll in onPostExecute, on the UI thread.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();

    public HiddenAudioLoadTask(HiddenAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The task's own list starts empty. activity.folderPaths keeps the rows the adapter shows
        // until onPostExecute replaces them, so a reload does not duplicate entries.
        folderPaths.clear();
    }

    @Override
    public Void doInBackground(Void... voids) {
        //Obtaining only the list of subdirectories of hidden audio directory
        File[] audioDirectories = new File(FileStorage.getMediaDirPath(FileStorage.MediaType.AUDIO)).listFiles();
        // A missing or unreadable directory lists as null and gives no folders.
        if (audioDirectories == null) {
            return null;
        }
        for (File audioDirectory : audioDirectories) {
            if (audioDirectory.isDirectory()) {
                folderPaths.add(audioDirectory.getAbsolutePath());
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // This runs on the UI thread after doInBackground, so the adapter sees the complete list.
        activity.folderPaths.clear();
        activity.folderPaths.addAll(folderPaths);
        activity.folderAdapter.notifyDataSetChanged();
        if (activity.folderPaths.size() > 0) {
            activity.noFoldersLayout.setVisibility(View.GONE);
        } else {
            activity.noFoldersLayout.setVisibility(View.VISIBLE);
        }
    }
}
