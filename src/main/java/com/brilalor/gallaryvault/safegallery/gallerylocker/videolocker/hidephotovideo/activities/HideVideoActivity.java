/*
 * Screen of a vault that lists the folders under the video media directory, opens one to show its
 * files, and lets the user select files to share, delete or copy back out to a chosen folder. The
 * viewState field decides which toolbar items onCreateOptionsMenu shows: 0 for the folder list,
 * stateVideos inside a folder, and stateSelection while picking files. Opening a folder sets the
 * static currentFolderPath, which loadVideos, the titles and the unhide task all read afterwards,
 * so it must be set before any of them run. Selection is held in two places at once: the selected
 * flag on each SerializableMedia, and the static selectedCount and selectionMode on VideoAdapter.
 * Each path that leaves selection resets both. Grid or list layout for each list is read from
 * preferences in onCreate and flipped from the menu.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.folders.FolderGridAdapter;
import app.folders.VideoAdapter;
import app.folderpicker.FolderUtils;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.handlers.DialogDismissFinishListener;
import app.gallery.handlers.HideVideoDeleteListener;
import app.gallery.handlers.HideVideoScanListener;
import app.gallery.handlers.NewFolderDialogListener;
import app.gallery.handlers.SettingsDialogClickListener;
import app.gallery.model.SerializableMedia;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileActionHost;
import app.gallery.popup.FileStorage;
import app.video.list.GridSpacingDecoration;

import com.bumptech.glide.Glide;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.admanager.googleads.TemplateView;

import kotlin.io.FilesKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Serves as the folder adapter's listener for open and menu taps, and as the click handler for the
 * bottom selection bar and the select-all row, which onClick dispatches by view id.
 */
public class HideVideoActivity extends StoragePermissionActivity implements FolderGridAdapter.FolderActionListener ,
        View.OnClickListener {

    public RecyclerView videoRecycler, folderRecycler;
    public Toolbar toolbar;

    public GridLayoutManager folderGridManager;
    public LinearLayoutManager folderLinearManager;
    public GridSpacingDecoration folderItemDecoration;

    /**
     * Absolute paths of the subdirectories shown in the folder list. The folder adapter is built
     * over this same list, so loadFolders refills it in place and then notifies the adapter.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();
    public FolderGridAdapter folderAdapter;

    /**
     * True while a folder's files are shown. onBackPressed and onResume branch on it.
     */
    public boolean inFolder = false;
    /**
     * Static, so it is shared by every instance of this activity. It is set only in onFolderOpen
     * and is read for titles, for loadVideos and for the add-files intent.
     */
    public static String currentFolderPath;

    public ProgressDialog progressDialog;
    /**
     * Temporary copies made for the last share. They are kept here so onActivityResult can delete
     * them once the chooser returns.
     */
    public ArrayList<File> sharedFiles = new ArrayList<>();
    public AppPrefs prefsHelper;
    public GridSpacingDecoration videoItemDecoration;
    public GridLayoutManager videoGridManager;
    public LinearLayoutManager videoLinearManager;
    /**
     * Current layout of each list, where true means grid. These flags also pick the menu icons,
     * and they are the values the layout toggles write to preferences.
     */
    public boolean videoGridMode=true,folderGridMode = true;
    public MenuItem listGridMenuItem,folderListGridMenuItem;
    public RelativeLayout snackLayout,noFilesLayout,noFoldersLayout;
    public LinearLayout bottomMenuLayout,selectAllLayout;
    public TextView selectText;
    public ImageView selectIcon;

    /**
     * 0 means the folder list, 1 a folder's files and 2 picking files. onCreateOptionsMenu reads
     * it after each invalidateOptionsMenu.
     */
    public int viewState = 0;
    public int stateVideos = 1;
    public int stateSelection = 2;

    /**
     * videoList backs the video adapter and is refilled in place by loadVideos. selectedVideos is
     * filled by the unhide task from the selected flags.
     */
    public ArrayList<SerializableMedia> videoList,selectedVideos;

    public VideoAdapter videoAdapter;
    /**
     * The folder last listed by loadVideos.
     */
    public File currentFile;

    /**
     * Copies the selected hidden files to a chosen folder, deletes each source after its copy, and
     * scans the new files into the media store. Its three phases run on the UI thread, then a
     * worker thread, then the UI thread again.
     */
    @SuppressLint("StaticFieldLeak")
    public class UnhideTask extends AsyncTask<String, String, String>{

        // Declare Variables
        public String folderPath;
        /**
         * Output files created so far. They are used to build the path list handed to the media
         * scanner.
         */
        public ArrayList<File> unhiddenFiles = new ArrayList<>();
        /**
         * Number of files to copy. A value of 1 switches the progress bar to a byte percentage.
         */
        public int totalCount;

        public UnhideTask(String folderPath) {
            this.folderPath = folderPath;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Create a progressdialog
            progressDialog = new ProgressDialog(HideVideoActivity.this);
            // Horizontal bar that cannot be cancelled, so the task cannot be stopped from the
            // dialog.
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);

            // Set progressdialog title
            progressDialog.setTitle("Unhide ");
            // Set progressdialog message
            progressDialog.setMessage("Unhiding  Please wait.. ");

            // Builds the work list from the selected flags and clears each flag as it goes. From
            // here on the worker reads selectedVideos, not the flags.
            unhiddenFiles.clear();
            selectedVideos.clear();

            // select files to be unhidden
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).selected) {
                    videoList.get(i).selected = false;
                    selectedVideos.add(videoList.get(i));
                }
            }

            totalCount = selectedVideos.size();

            // With one file the bar shows the percent of bytes copied, so its max is 100. With
            // several files it counts files, for example 4 files give a max of 4.
            if (totalCount == 1) {
                progressDialog.setMax(100);
            } else {
                progressDialog.setMax(totalCount);
            }

            progressDialog.show();

        }

        @Override
        public String doInBackground(String... urls) {
            // Create the destination directory
            File hidden = new File(folderPath);

            // The chosen destination may not exist yet, so it is created first.
            if (!hidden.exists()) {
                hidden.mkdirs();
            }

            // Each selected file is handled on its own. An exception for one file is logged and
            // the loop moves on to the next.
            for (int i = 0; i < selectedVideos.size(); i++) {

                String f = selectedVideos.get(i).path;
                // The output name is the last path segment, with the trailing extension dropped
                // when the name contains .sfj. For example, /x/clip.mp4.sfj becomes clip.mp4.
                String fileName = f.substring(f.lastIndexOf("/") + 1);
                if (fileName.contains(".sfj")) {
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }

                InputStream in = null;
                OutputStream out = null;

                try {
                    in = new FileInputStream(f);
                    // The output file is created and recorded before any bytes are copied, so it
                    // is in the scan list even if the copy stops partway.
                    File outputFile = FolderUtils.createUniqueFile(folderPath, fileName, fileName);
                    out = new FileOutputStream(outputFile);
                    unhiddenFiles.add(outputFile);
                    byte[] buffer = new byte[1024];
                    int read;

                    // len is the size of the source file, used for the single-file percentage.
                    long len = selectedVideos.get(i).file.length(), currentRead = 0;
                    while ((read = in.read(buffer)) > 0) {

                        currentRead += read;

                        // For a single file the value is the percent of bytes copied: 524288 bytes
                        // read of 2097152 gives 524288*100/2097152 = 25. For several files the
                        // value is the zero-based index of the file being copied.
                        if (totalCount == 1) {
                            int prog = (int) ((currentRead * 100) / len);
                            publishProgress("" + prog);
                        } else {
                            publishProgress(String.valueOf(i));
                        }

                        out.write(buffer, 0, read);
                    }

                    // Delete In Background
                    File file = new File(selectedVideos.get(i).path);
                    // The source is deleted only when the whole copy loop finishes without
                    // throwing. Any exception jumps to the catch and leaves the hidden file in
                    // place.
                    file.delete();
                } catch (Throwable t) {
                    if (in != null)
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    t.printStackTrace();
                } finally {
                    // Closes both streams for every file. A failure here is only logged, so the
                    // loop still continues.
                    try {
                        out.close();
                        in.close();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                // Create an array of unhidden file paths
                String[] path = new String[unhiddenFiles.size()];
                for (int j = 0; j < unhiddenFiles.size(); j++) {
                    path[j] = unhiddenFiles.get(j).getAbsolutePath();
                }

                // Scanner for unhidden path
                MediaScannerConnection.scanFile(HideVideoActivity.this, path, null,
                        new HideVideoScanListener(this));
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Setting progress value
            progressDialog.setProgress(Integer.parseInt(values[0]));

        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            videoAdapter.notifyDataSetChanged();

            // Back on the UI thread, the list is reloaded from currentFolderPath so the moved-out
            // files disappear. Selection state, both the item flags and VideoAdapter's static
            // fields, is reset before the bottom bar is hidden.
            setCustomTitle(new File(currentFolderPath).getName());
            loadVideos();
            VideoAdapter.selectedCount = 0;
            VideoAdapter.selectionMode = false;
            for (SerializableMedia m : videoList) {
                m.selected = false;
            }
            viewState = stateVideos;
            invalidateOptionsMenu();
            bottomMenuLayout.setVisibility(View.GONE);

            progressDialog.dismiss();
        }
    }

    // Load Videos of the current folder
    public final void loadVideos() {

        // Builds one SerializableMedia for each entry of currentFolderPath into videoList, without
        // filtering out directories, and then shows either the video list or the empty layout.
        // currentFolderPath must be set before this runs.
        if (videoList.size() > 0)
            videoList.clear();

        currentFile = new File(currentFolderPath);

        if (currentFile.exists() && currentFile.isDirectory()) {

            for (int i = 0; i < currentFile.listFiles().length; i++) {

                SerializableMedia m = new SerializableMedia();
                m.file = currentFile.listFiles()[i];
                m.name = currentFile.listFiles()[i].getName();
                m.path = currentFile.listFiles()[i].getAbsolutePath();
                m.selected = false;

                String fileName = currentFile.listFiles()[i].getAbsolutePath();
                // extension runs from the last dot of the absolute path onward, and includes the
                // dot.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (extension.equalsIgnoreCase("mp4.sfj") ||
                        extension.equalsIgnoreCase("3gp.sfj") ||
                        extension.equalsIgnoreCase("mkv.sfj") ||
                        extension.equalsIgnoreCase("wmv.sfj") ||
                        extension.equalsIgnoreCase("flv.sfj") ||
                        extension.equalsIgnoreCase("mov.sfj") ||
                        extension.equalsIgnoreCase("mpeg.sfj") ||
                        extension.equalsIgnoreCase("webm.sfj") ||
                        extension.equalsIgnoreCase("avi.sfj")
                ) {

                    // For names that pass the check, timestamp takes the media store _ID of the
                    // row whose DATA column matches this file's path. Every other entry gets 0.
                    String idColumn = MediaStore.Video.Media._ID;
                    String[] projection = {idColumn};

                    Cursor cur = getContentResolver()
                            .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                                    MediaStore.Files.FileColumns.DATA + " LIKE ? ",
                                    new String[]{currentFile.listFiles()[i].getAbsolutePath()}, null);
                    cur.moveToFirst();
                    int id = cur.getColumnIndex(idColumn);
                    m.timestamp =  cur.getLong(id);

                } else {
                    m.timestamp = 0;
                }
                videoList.add(m);
            }
        }

        // If Videos are found, load them
        if (videoList != null && videoList.size() > 0) {
            videoRecycler.setVisibility(View.VISIBLE);
            folderRecycler.setVisibility(View.GONE);
            noFilesLayout.setVisibility(View.GONE);
            videoAdapter.notifyDataSetChanged();
        } else {
            noFilesLayout.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.GONE);
        }
    }

    // Load Folders from SD Card
    public final void loadFolders() {

        // Clear the folder paths list
        if (folderPaths.size() > 0)
            folderPaths.clear();

        // Create a temporary folder path list
        ArrayList<String> tmp = new ArrayList<>();
        // Subdirectories are gathered first and then added to folderPaths in one call.
        tmp.clear();

        // Create a file object and list all folders directories of protected directory
        File dir = new File(FileStorage.getMediaDirPath(FileStorage.MediaType.VIDEO));
        // Only direct subdirectories of the video media directory become folders. Plain files in
        // that directory are skipped.
        File[] dirs = dir.listFiles();

        for (File f : dirs) {

            if (f.isDirectory()) {
                tmp.add(f.getAbsolutePath());
            }
        }

        // Load all folders
        folderPaths.addAll(tmp);

        // Notify If datalist changes
        folderAdapter.notifyDataSetChanged();

        //show empty layout if no folders
        if (folderPaths.size() > 0) {
            // The folder list is still shown when it is empty, together with the empty layout.
            noFoldersLayout.setVisibility(View.GONE);
        } else {
            noFoldersLayout.setVisibility(View.VISIBLE);
        }

        // Hiding the video list returns the screen to folder mode.
        folderRecycler.setVisibility(View.VISIBLE);
        videoRecycler.setVisibility(View.GONE);
    }

    /**
     * Refreshes the title, select-all icon and menu for a new selected count. Any count below the
     * list size ends in selection mode with the title count/size, even a count of 0. Trace with 5
     * videos and count 0: the first branch sets the folder name as title, then the second branch
     * replaces it with 0/5. Only a count equal to the list size shows Unselect All.
     */
    public void updateSelection(int count) {

        // UpdateUI
        if (count > 0) {
            setCustomTitle(count + "/" + videoList.size());
            viewState = stateSelection;
            enterSelectionMode(count);
        } else {
            setCustomTitle(new File(currentFolderPath).getName());
            viewState = stateVideos;
        }

        if (count == videoList.size()) {
            Glide.with(this).load(R.drawable.ic_unselect).into(selectIcon);
            selectText.setText("Unselect All");
            VideoAdapter.selectionMode = true;
        } else {
            VideoAdapter.selectionMode = true;
            viewState = stateSelection;
            setCustomTitle(count + "/" + videoList.size());
            Glide.with(this).load(R.drawable.ic_select_all).into(selectIcon);
            selectText.setText("Select All");
        }

        invalidateOptionsMenu();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Switches the video list between grid and list by dropping the adapter and building a new
     * one, because VideoAdapter takes the layout choice in its constructor. The spacing decoration
     * is attached only in grid mode.
     */
    public void rebuildVideoList() {

        videoRecycler.removeAllViews();
        videoRecycler.removeAllViewsInLayout();
        videoRecycler.setAdapter(null);
        videoAdapter = null;

        if (videoGridMode) {
            videoRecycler.setLayoutManager(videoGridManager);
            videoRecycler.addItemDecoration(videoItemDecoration);
        } else {
            videoRecycler.removeItemDecoration(videoItemDecoration);
            videoRecycler.setLayoutManager(videoLinearManager);
        }

        videoAdapter = new VideoAdapter(HideVideoActivity.this, videoList, videoGridMode);
        videoRecycler.setAdapter(videoAdapter);
    }

    /**
     * Same rebuild for the folder list, passing folderGridMode to FolderGridAdapter.
     */
    public void rebuildFolderList() {

        folderRecycler.removeAllViews();
        folderRecycler.removeAllViewsInLayout();
        folderRecycler.setAdapter(null);
        folderAdapter = null;

        if (folderGridMode) {
            folderRecycler.setLayoutManager(folderGridManager);
            folderRecycler.addItemDecoration(folderItemDecoration);
        } else {
            folderRecycler.removeItemDecoration(folderItemDecoration);
            folderRecycler.setLayoutManager(folderLinearManager);
        }

        folderAdapter = new FolderGridAdapter(HideVideoActivity.this, folderPaths,
                HideVideoActivity.this, "Videos", folderGridMode);
        folderRecycler.setAdapter(folderAdapter);
    }

    // Share Multiple Video Files
    public final void shareSelectedVideos() throws Throwable {

        // Cleared before launching the chooser, and set back to true in onActivityResult for
        // request 102. The exitOnHome field belongs to the parent activity.
        exitOnHome = false;

        sharedFiles.clear();
        FileStorage.clearTmpShare();
        // Content Uris for the chooser, one per copy.
        ArrayList<Uri> shareUris = new ArrayList<>();

        // Clean cache and temporary shares; the shares are kept if the cache could not be cleaned
        try {
            boolean cacheCleared = true;
            try {
                File cacheDir = getCacheDir();
                if (cacheDir != null) {
                    FilesKt.deleteRecursively(cacheDir);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                cacheCleared = false;
            }
            if (cacheCleared) {
                FileStorage.clearTmpShare();
            }
        } catch (Throwable ignored) {
        }

        // Add files to list
        for (int i = videoList.size() - 1; i >= 0; i--) {
            // Each selected file is copied into the temporary share directory under its name
            // without .sfj, so clip.mp4.sfj is shared as clip.mp4. The list is walked from the
            // end, so the Uris come out in reverse list order.
            if (videoList.get(i).selected) {
                String name = videoList.get(i).file.getName();
                if (name.contains(".sfj"))
                    name = name.substring(0, name.lastIndexOf("."));
                File f = new File(FileStorage.tmpShareDir.getAbsolutePath() + "/" + name);
                FileStorage.copyFile(videoList.get(i).file.getAbsolutePath(), f.getAbsolutePath());
                // Requests a media scan of the copy. The empty callback ignores the result.
                MediaScannerConnection.scanFile(HideVideoActivity.this, new String[]{f.getAbsolutePath()},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                // getFileUri comes from the parent activity and turns the copy into the Uri handed
                // to the receiving app.
                Uri videoUri = getFileUri(f);
                sharedFiles.add(f);
                shareUris.add(videoUri);
            }
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from " +
                getString(R.string.app_name));
        shareIntent.setType("video/*");
        // Read and write grants let the receiving app open the Uris.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
        // Request code 102 routes the return to the cleanup branch of onActivityResult.
        startActivityForResult(Intent.createChooser(shareIntent, "Share with"), 102);

        // Update Views
        VideoAdapter.selectedCount = 0;
        // Selection is reset right after the chooser is launched. The copies stay on disk until
        // the chooser returns.
        VideoAdapter.selectionMode = false;
        for (SerializableMedia m : videoList) {
            m.selected = false;
        }
        videoAdapter.notifyDataSetChanged();

        setCustomTitle(new File(currentFolderPath).getName());
        viewState = stateVideos;
        invalidateOptionsMenu();
        bottomMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the bottom action bar and puts both the screen and VideoAdapter into selection mode.
     * count only feeds the title: 0 from the menu shows 0/12 when there are 12 videos.
     */
    public final void enterSelectionMode(int count) {
        bottomMenuLayout.setVisibility(View.VISIBLE);
        viewState = stateSelection;
        invalidateOptionsMenu();
        setCustomTitle(count+"/"+videoList.size());
        VideoAdapter.selectionMode = true;
    }

    /**
     * Runs when a folder tile is tapped. It stores the path, loads the folder's files and hides
     * the folder list. currentFolderPath has to be set before loadVideos, which reads it.
     */
    @Override
    public void onFolderOpen(String folderPath) {
        noFoldersLayout.setVisibility(View.GONE);
        inFolder = true;
        currentFolderPath = folderPath;
        setCustomTitle(new File(currentFolderPath).getName());
        loadVideos();
        viewState = stateVideos;
        invalidateOptionsMenu();
        folderRecycler.setVisibility(View.GONE);
        videoRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the folder options to FileActionHost. The refresh, finish and error callbacks all
     * reload the folder list, so it reflects whatever the action changed.
     */
    @Override
    public void onFolderMenu(String folderPath) {
        FileActionHost fileActionHost = new FileActionHost();
        fileActionHost.showFolderOptions(folderPaths, HideVideoActivity.this,
                folderPath, new FileActionHost.FileActionCallback() {
                    @Override
                    public void onRefresh() {
                        loadFolders();
                    }

                    @Override
                    public void onFinished() {
                        loadFolders();
                    }

                    @Override
                    public void onError() {
                        loadFolders();
                    }
                });
    }

    /**
     * Request 102 is the share chooser: the temporary copies are deleted and rescanned so the
     * media store drops them, then the cache and the share directory are cleared. The other
     * request codes only restore exitOnHome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 102:
                exitOnHome = true;
                // Delete Shared File
                for (int i = 0; i < sharedFiles.size(); i++) {
                    sharedFiles.get(i).delete();
                    MediaScannerConnection.scanFile(HideVideoActivity.this, new String[]{sharedFiles.get(i).getAbsolutePath()},
                            null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                }
                if (sharedFiles.size() > 0)
                    sharedFiles.clear();
                // Clean Shares
                try {
                    try {
                        File cacheDir = getCacheDir();
                        if (cacheDir != null) {
                            FilesKt.deleteRecursively(cacheDir);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        // If the cache cannot be deleted, break leaves the switch and the share
                        // directory is not cleared.
                        break;
                    }
                    FileStorage.clearTmpShare();
                } catch (Throwable ignored) {
                }
                break;
            case 202:
            case 1112:
            case 2296:
                exitOnHome = true;
                break;

        }
    }

    /**
     * Back unwinds one level at a time. An open bottom bar clears the selection. Inside a folder,
     * a nonzero selected count is cleared; with no selection the screen returns to the folder
     * list. From the folder list the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (bottomMenuLayout.getVisibility()==View.VISIBLE) {
            bottomMenuLayout.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.VISIBLE);
            VideoAdapter.selectedCount = 0;
            VideoAdapter.selectionMode = false;
            for (SerializableMedia m : videoList) {
                m.selected = false;
            }
            videoAdapter.notifyDataSetChanged();

            setCustomTitle(new File(currentFolderPath).getName());
            viewState = stateVideos;
            invalidateOptionsMenu();
            return;
        } else if(inFolder) {
            // A selection can exist while the bottom bar is hidden, so it is cleared here before
            // the folder is left.
            if (VideoAdapter.selectedCount > 0) {
                selectAllLayout.setVisibility(View.VISIBLE);
                VideoAdapter.selectedCount = 0;
                VideoAdapter.selectionMode = false;
                for (SerializableMedia m : videoList) {
                    m.selected = false;
                }
                videoAdapter.notifyDataSetChanged();

                setCustomTitle(new File(currentFolderPath).getName());
                viewState = stateVideos;
                invalidateOptionsMenu();
            } else {
                noFilesLayout.setVisibility(View.GONE);
                inFolder = false;
                // viewState 0 brings back the folder menu items.
                viewState = 0;
                setCustomTitle("Videos");
                loadFolders();
                invalidateOptionsMenu();
            }
        } else {
            exitOnHome = true;
            finish();
        }
    }

    /**
     * Handles the select-all row and the bottom bar buttons. Each action first checks that the
     * folder has videos, and every action except select all also requires a nonzero selected
     * count.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.llSelectAllPhoto: //select all selection
                if (videoList.size() > 0) {
                    // Select all works as a toggle. When every item is selected, it clears them
                    // all but stays in selection mode, so 5 of 5 becomes 0/5. Otherwise every item
                    // becomes selected, giving 5/5.
                    if (VideoAdapter.selectedCount == videoList.size()) {
                        for (SerializableMedia m : videoList) {
                            m.selected = false;
                        }
                        VideoAdapter.selectedCount = 0;
                        VideoAdapter.selectionMode = true;
                        videoAdapter.notifyDataSetChanged();

                        setCustomTitle(VideoAdapter.selectedCount + "/" + videoList.size());
                        viewState = stateSelection;
                    } else {
                        for (SerializableMedia m : videoList) {
                            m.selected = true;
                        }
                        VideoAdapter.selectedCount = videoList.size();
                        VideoAdapter.selectionMode = true;
                        videoAdapter.notifyDataSetChanged();

                        setCustomTitle(VideoAdapter.selectedCount + "/" + videoList.size());
                        viewState = stateSelection;
                    }

                    // After the toggle the count is either 0 or the full size, and the icon and
                    // label flip to match.
                    if (VideoAdapter.selectedCount == videoList.size()) {
                        Glide.with(this).load(R.drawable.ic_unselect).into(selectIcon);
                        selectText.setText("Unselect All");
                    } else {
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectIcon);
                        selectText.setText("Select All");
                    }
                    invalidateOptionsMenu();
                } else {
                    showToast("There is no videos");
                }
                break;

            case R.id.llSharePhoto: //share selection
                if (videoList.size() > 0) {
                    if (VideoAdapter.selectedCount > 0) {

                        // Any failure while copying or launching the share is reported with a
                        // toast.
                        try {
                            shareSelectedVideos();
                        } catch (Throwable ignored) {
                            showToast("Something went wrong");
                            ignored.printStackTrace();
                        }

                    } else {
                        showToast("Please select videos to share");
                    }
                } else {
                    showToast("There is no videos");
                }
                break;

            case R.id.llDEleteAPhoto: //delete selection
                if (videoList.size() > 0) {
                    if (VideoAdapter.selectedCount > 0) {

                        // This branch only builds the confirmation dialog. The dialog's action is
                        // handed to HideVideoDeleteListener.
                        InfoDialog dia = new InfoDialog(HideVideoActivity.this);
                        dia.show();
                        dia.titleView.setText("Delete");
                        dia.titleView.setVisibility(View.VISIBLE);
                        dia.messageView.setText("Video will deleted from device, Do you want to delete ?");
                        dia.messageView.setVisibility(View.VISIBLE);
                        dia.okButton.setText("Delete");
                        String cancelText = getString(R.string.cancel_btn_text);
                        dia.cancelButton.setText(cancelText);
                        dia.actionListener = new HideVideoDeleteListener(HideVideoActivity.this, dia);
                    } else {
                        showToast("Please select videos to delete");
                    }
                } else {
                    showToast("There is no videos");
                }
                break;

            case R.id.llUnhidesPhoto: //unhide selection
                if (videoList.size() > 0) {
                    if (VideoAdapter.selectedCount > 0) {
                        // The chooser starts at the app's own media directory. On confirm, the
                        // picked path becomes the unhide destination, and UnhideTask copies the
                        // files off the UI thread.
                        FolderUtils.showFolderChooser(HideVideoActivity.this,
                                "Unhide", FileStorage.getMyMediaDir().getAbsolutePath(),
                                "Unhide", new InfoDialog.InfoDialogCallback() {
                                    @Override
                                    public void onConfirmed(String data) {
                                        UnhideTask unhideTask = new UnhideTask(data);
                                        unhideTask.execute();
                                    }

                                    @Override
                                    public void onCancelled() {
                                    }
                                });
                    } else {
                        showToast("Please select videos to unhide");
                    }
                } else {
                    showToast("There is no videos");
                }
                break;
        }
    }

    /**
     * Binds the views, sets up both lists from the saved layout preferences, then loads the
     * folders if storage permission is held. Otherwise it requests permission with code 202.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault);

        snackLayout = findViewById(R.id.rlSnack);
        noFilesLayout = findViewById(R.id.lout_no_files);
        toolbar = findViewById(R.id.toolbar);
        folderRecycler = findViewById(R.id.rvUnderFolders);
        noFoldersLayout = findViewById(R.id.lout_no_folders);
        selectIcon = findViewById(R.id.ivselect);
        selectText = findViewById(R.id.tvselect);
        bottomMenuLayout = findViewById(R.id.llBottomMenu);
        selectAllLayout = findViewById(R.id.llSelectAllPhoto);
        videoRecycler = findViewById(R.id.rvFolderPhotos);
        prefsHelper = AppPrefs.getInstance(this);

        // Utils
        selectedVideos = new ArrayList<>();
        // Both lists start empty. videoList must exist before the video adapter is built over it
        // further down.
        videoList = new ArrayList<>();
        if (videoList.size() > 0)
            videoList.clear();

        // Folder Setup

        folderRecycler.setHasFixedSize(true);
        // Folders use a 2-column grid with spacing 20. Videos below use a 3-column grid with
        // spacing 10.
        folderGridManager = new GridLayoutManager(HideVideoActivity.this, 2);
        folderItemDecoration = new GridSpacingDecoration(20, 2);
        folderLinearManager = new LinearLayoutManager(HideVideoActivity.this, LinearLayoutManager.VERTICAL, false);

        // A stored false, or no stored value, means grid. The menu toggles write the mode that was
        // active before flipping, so a stored true means list.
        if (!prefsHelper.prefs.getBoolean("_outfolder_list_grid", false)) {
            folderRecycler.setLayoutManager(folderGridManager);
            folderRecycler.addItemDecoration(folderItemDecoration);
            folderGridMode = true;
        } else {
            folderGridMode = false;
            // Removing a decoration that was never added is wrapped in a catch that only logs.
            try{
                folderRecycler.removeItemDecoration(folderItemDecoration);
            }catch (Throwable t){
                t.printStackTrace();
            }
            folderRecycler.setLayoutManager(folderLinearManager);
        }

        folderAdapter = new FolderGridAdapter(HideVideoActivity.this, folderPaths,
                HideVideoActivity.this, "Videos", folderGridMode);
        folderRecycler.setAdapter(folderAdapter);

        // Videos List Setup
        videoGridManager = new GridLayoutManager(HideVideoActivity.this, 3);
        videoItemDecoration = new GridSpacingDecoration(10, 3);
        videoLinearManager = new LinearLayoutManager(HideVideoActivity.this, LinearLayoutManager.VERTICAL, false);

        if (!prefsHelper.prefs.getBoolean("_infolder_list_grid", false)) {
            videoRecycler.setLayoutManager(videoGridManager);
            videoRecycler.addItemDecoration(videoItemDecoration);
            videoGridMode = true;
        } else {
            videoGridMode = false;
            try {
                videoRecycler.removeItemDecoration(videoItemDecoration);
            }catch (Throwable t){
                t.printStackTrace();
            }
            videoRecycler.setLayoutManager(videoLinearManager);
        }
        videoAdapter = new VideoAdapter(HideVideoActivity.this, videoList, videoGridMode);
        videoRecycler.setAdapter(videoAdapter);

        setupToolbar(toolbar);
        setCustomTitle("Videos");

        // Without permission the folder list stays empty until onRequestPermissionsResult or
        // onResume calls loadFolders.
        if (hasStoragePermission()) {
            loadFolders();
        } else {
            exitOnHome = false;
            requestStoragePermission(202);
        }

        TemplateView template = findViewById(R.id.tmp2);
        // Loads a native ad into the template view on this screen.
        AdManager.loadNativeAd(this, template);
    }

    /**
     * Rebuilt after each invalidateOptionsMenu, with viewState picking the items. Folder mode
     * shows new folder and the folder layout toggle. Video mode shows add files, the selection
     * item and the video layout toggle. Selection mode hides all five.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.hide_files, menu);
        listGridMenuItem = menu.findItem(R.id.item_list_grid);
        folderListGridMenuItem=menu.findItem(R.id.item_list_grid_folder);

        if (viewState == stateVideos) {
            menu.findItem(R.id.hide_add_files).setVisible(true);
            menu.findItem(R.id.hide_add_new_folder).setVisible(false);
            menu.findItem(R.id.item_opration).setVisible(true);
            menu.findItem(R.id.item_list_grid).setVisible(true);
            menu.findItem(R.id.item_list_grid_folder).setVisible(false);
        } else if (viewState == 0) {
            menu.findItem(R.id.hide_add_files).setVisible(false);
            menu.findItem(R.id.hide_add_new_folder).setVisible(true);
            menu.findItem(R.id.item_opration).setVisible(false);
            menu.findItem(R.id.item_list_grid).setVisible(false);
            menu.findItem(R.id.item_list_grid_folder).setVisible(true);
        } else if (viewState == stateSelection) {
            menu.findItem(R.id.hide_add_files).setVisible(false);
            menu.findItem(R.id.hide_add_new_folder).setVisible(false);
            menu.findItem(R.id.item_opration).setVisible(false);
            menu.findItem(R.id.item_list_grid).setVisible(false);
            menu.findItem(R.id.item_list_grid_folder).setVisible(false);
        }

        // Each toggle icon shows the layout a tap would switch to, so the list icon appears while
        // in grid.
        if(videoGridMode){
            menu.findItem(R.id.item_list_grid).setIcon(R.drawable.ic_list_icon);
        }else{
            menu.findItem(R.id.item_list_grid).setIcon(R.drawable.ic_grid);
        }

        if(folderGridMode){
            menu.findItem(R.id.item_list_grid_folder).setIcon(R.drawable.ic_list_icon);
        }else{
            menu.findItem(R.id.item_list_grid_folder).setIcon(R.drawable.ic_grid);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true for every item, so each click is treated as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle Menu Item Clicks
        switch (item.getItemId()) {
            case R.id.hide_add_new_folder: //create new folder

                final InfoDialog dia = new InfoDialog(HideVideoActivity.this);
                dia.show();
                dia.setCancelable(true);

                View v2 = LayoutInflater.from(this).inflate(R.layout.new_folder_layout, null);
                final EditText foldername = v2.findViewById(R.id.etNewFolder);
                foldername.setFocusable(true);
                foldername.requestFocus();
                dia.setCustomView(v2);
                dia.okButton.setText("Create");
                dia.titleView.setText("New Folder");
                dia.titleView.setVisibility(View.VISIBLE);
                dia.hideMessage();
                // Creating the folder is left to NewFolderDialogListener, which receives the text
                // field and the dialog.
                dia.actionListener = new NewFolderDialogListener(HideVideoActivity.this, foldername, dia);
                break;

            case R.id.hide_add_files: //add videos to selected folder
                // The gallery picker gets only the folder's name, not its path.
                startActivity(new Intent(HideVideoActivity.this, VidGalleryActivity.class).
                        putExtra("FolderName", new File(currentFolderPath).getName()));
                break;

            case android.R.id.home: //back button on toolbar

                onBackPressed();
                break;

            case R.id.item_list_grid: //change layout of videos list
                if(videoList.size()>0){
                    // Stores the mode active before the flip. Switching from grid to list writes
                    // true, and onCreate reads true as list, so the choice survives a restart.
                    prefsHelper.prefs.edit().putBoolean("_infolder_list_grid",videoGridMode).apply();
                    if(videoGridMode){
                        videoGridMode = false;
                        listGridMenuItem.setIcon(R.drawable.ic_grid);
                        rebuildVideoList();
                    }else{
                        videoGridMode = true;
                        listGridMenuItem.setIcon(R.drawable.ic_list_icon);
                        rebuildVideoList();
                    }
                }else{
                    showToast("There is no video to change layout");
                }
                return true;

            case R.id.item_list_grid_folder: //change layout of folders list
                if(folderPaths.size()>0){
                    // Same rule as the video toggle, using the folder key.
                    prefsHelper.prefs.edit().putBoolean("_outfolder_list_grid",folderGridMode).apply();
                    if(folderGridMode){
                        folderGridMode = false;
                        folderListGridMenuItem.setIcon(R.drawable.ic_grid);
                        rebuildFolderList();
                    }else{
                        folderGridMode = true;
                        folderListGridMenuItem.setIcon(R.drawable.ic_list_icon);
                        rebuildFolderList();
                    }
                }else{
                    showToast("There is no folder to change layout");
                }
                return true;

            case R.id.item_opration: //option to select videos
                if(videoList.size()>0){
                    // Enters selection with nothing selected, which shows 0/size and the bottom
                    // bar.
                    enterSelectionMode(0);
                }else{
                    showToast("There is no videos for operations");
                }
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On Android 11 and later, a denial does nothing more. On earlier versions a permanent denial
     * opens a dialog offering Settings or Exit, and any other denial asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 202:
                boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (granted) {
                        loadFolders();
                    }
                } else {
                    if (granted) {
                        loadFolders();
                    } else {
                        if (isPermissionPermanentlyDenied(HideVideoActivity.this)) {
                            exitOnHome = false;
                            AlertDialog.Builder dialog = new AlertDialog.Builder(HideVideoActivity.this);
                            dialog.setTitle("Permission needed");
                            dialog.setMessage("Grant permission to access storage");
                            dialog.setCancelable(false);
                            SettingsDialogClickListener clickListener = new SettingsDialogClickListener(HideVideoActivity.this);
                            dialog.setPositiveButton("Settings", clickListener);
                            DialogDismissFinishListener dialogDismissFinishListener = new DialogDismissFinishListener(HideVideoActivity.this);
                            dialog.setNegativeButton("Exit", dialogDismissFinishListener);
                            dialog.create().show();
                        } else {
                            exitOnHome = false;
                            requestStoragePermission(202);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // storageSettingsRequested is a parent-activity field that marks a return from the
        // settings screen. Permission is checked again at that point, and either the folders load
        // or the request repeats.
        if (storageSettingsRequested == 1) {
            exitOnHome = true;
            storageSettingsRequested = 0;
            if (hasStoragePermission()) {
                loadFolders();
            } else {
                exitOnHome = false;
                requestStoragePermission(202);
            }
        }

        // Inside a folder the files are reloaded on every resume, and the adapter's static
        // selection fields are reset.
        if (inFolder) {
            loadVideos();
            VideoAdapter.selectedCount = 0;
            VideoAdapter.selectionMode = false;
            setCustomTitle(new File(currentFolderPath).getName());
        }
    }
}
