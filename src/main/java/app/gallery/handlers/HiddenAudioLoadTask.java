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
     * addAll.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();

    public HiddenAudioLoadTask(HiddenAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Both lists are emptied on the UI thread before the scan, so a reload does not duplicate
        // entries.
        if (activity.folderPaths.size() > 0) {
            activity.folderPaths.clear();
        }
        folderPaths.clear();
    }

    @Override
    public Void doInBackground(Void... voids) {
        //Obtaining only the list of subdirectories of hidden audio directory
        File[] audioDirectories = new File(FileStorage.getMediaDirPath(FileStorage.MediaType.AUDIO)).listFiles();
        for (File audioDirectory : audioDirectories) {
            if (audioDirectory.isDirectory()) {
                folderPaths.add(audioDirectory.getAbsolutePath());
            }
        }
        // activity.folderPaths is filled from the background thread; the adapter is told only
        // later, in onPostExecute.
        activity.folderPaths.addAll(folderPaths);
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // This runs on the UI thread after doInBackground, so the adapter sees the complete list.
        activity.folderAdapter.notifyDataSetChanged();
        if (activity.folderPaths.size() > 0) {
            activity.noFoldersLayout.setVisibility(View.GONE);
        } else {
            activity.noFoldersLayout.setVisibility(View.VISIBLE);
        }
    }
}
