/*
 * Runs the hidden-audio screen in three view modes: a root list of folders, a browse list of the
 * files in one folder, and a selection mode whose bottom menu deletes, shares or unhides the
 * checked files. Opening a folder through onFolderOpen stores currentFolder and rebuilds audioList
 * from the files on disk with refreshAudioList; the title resets, sharing, deleting and the
 * add-files item all read currentFolder, so it has to be set first. Selection state lives in two
 * places that are kept in step by hand: the selected flag on each MediaFile and the static
 * selectedCount and selectionMode fields of AudioAdapter. viewMode plus invalidateOptionsMenu
 * decide which toolbar items show, while the grid or list choice of each recycler is read from
 * shared preferences at start and written back on each toggle. Hidden names carry a .sfj extension
 * that is cut off when files are unhidden or shared.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.folders.AudioAdapter;
import app.folders.FolderGridAdapter;
import app.folders.FolderListAdapter;
import app.folderpicker.FolderUtils;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.handlers.HiddenAudioCreateFolderListener;
import app.gallery.handlers.HiddenAudioLoadTask;
import app.gallery.handlers.HiddenAudioPermissionListener;
import app.gallery.model.MediaFile;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.AudioPlayerDialog;
import app.gallery.popup.FileStorage;
import app.gallery.popup.FileActionHost;
import app.util.StringHelper;
import app.video.list.GridSpacingDecoration;

import com.bumptech.glide.Glide;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.admanager.googleads.TemplateView;

import kotlin.io.FilesKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Serves as FolderGridAdapter.FolderActionListener through onFolderOpen and onFolderMenu and
 * handles clicks on the delete, select-all, share and unhide views in onClick;
 * hasStoragePermission, requestStoragePermission and exitOnHome are inherited.
 */
public class HiddenAudioActivity extends StoragePermissionActivity implements FolderGridAdapter.FolderActionListener, View.OnClickListener {
    /**
     * The three view modes are 0 for the folder list, MODE_BROWSE (1) for the files of
     * currentFolder and MODE_SELECT (2) for the selection bottom menu; onCreateOptionsMenu picks
     * the toolbar items from the current value.
     */
    public static final int MODE_ROOT = 0;
    public RecyclerView audioRecycler;
    public AudioAdapter audioAdapter;
    public ArrayList<MediaFile> audioList;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public RelativeLayout noFilesLayout;
    /**
     * Snapshot of the entries picked for unhiding, filled in UnhideAudioTask.onPreExecute and
     * emptied again at the end of onPostExecute.
     */
    public ArrayList<MediaFile> selectedAudios;
    public AudioPlayerDialog player;
    public LinearLayout bottomMenu;
    /**
     * Paths of the files removed by the last confirmed delete, handed to scanMedia.
     */
    public String[] selectedPaths;
    /**
     * inFolder is true while a folder's files are shown and picks the back-press branch;
     * audioGridMode is true for the three-column grid and false for the vertical list.
     */
    public boolean inFolder = false, audioGridMode = true;
    public MenuItem listGridItem, listGridFolderItem;
    /**
     * Absolute path of the open folder, null until onFolderOpen runs.
     */
    public String currentFolder = null;
    public RelativeLayout snackLayout;
    public RecyclerView folderRecycler;
    public FolderListAdapter folderAdapter;
    public RelativeLayout noFoldersLayout;
    /**
     * Folder paths handed to FolderListAdapter and to FileActionHost.showFolderOptions; its size
     * gates the folder layout toggle.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();
    public LinearLayout selectAllLayout;
    public GridLayoutManager folderGridManager, audioGridManager;
    public GridSpacingDecoration folderGridDecoration, audioGridDecoration;
    public LinearLayoutManager folderListManager, audioListManager;
    public AppPrefs prefs;
    public boolean folderGridMode = true;
    public TextView selectAllText;
    public ImageView selectAllIcon;
    /**
     * Temporary copies made for the last share, deleted in onActivityResult once the chooser
     * started under request 200 returns.
     */
    public ArrayList<File> sharedFiles = new ArrayList<>();
    /**
     * Starts at MODE_ROOT, so the first menu shows the new-folder and folder layout items.
     */
    public int viewMode = MODE_ROOT;
    public int MODE_BROWSE = 1;
    public int MODE_SELECT = 2;

    /**
     * Starts HiddenAudioLoadTask when storage access is held; otherwise asks for it under request
     * code 1002, which onRequestPermissionsResult answers by calling back here on a grant.
     */
    public final void requestAudioScan() {
        if (hasStoragePermission()) {
            HiddenAudioLoadTask loadTask = new HiddenAudioLoadTask(HiddenAudioActivity.this);
            loadTask.execute();
        } else {
            // exitOnHome is cleared each time the app hands control to a permission request, a
            // settings screen or the share chooser.
            exitOnHome = false;
            requestStoragePermission(1002);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_hide);
        snackLayout = findViewById(R.id.rlSnack);
        toolbar = findViewById(R.id.toolbar);
        audioRecycler = findViewById(R.id.listview);
        noFilesLayout = findViewById(R.id.lout_no_files);

        folderRecycler = findViewById(R.id.rvFoldersAudio);
        noFoldersLayout = findViewById(R.id.lout_no_folders);
        bottomMenu = findViewById(R.id.llBottomMenu);
        selectAllLayout = findViewById(R.id.llSelectAllPhoto);
        selectAllIcon = findViewById(R.id.ivselect);
        selectAllText = findViewById(R.id.tvselect);
        setupToolbar(toolbar);
        setCustomTitle("Audios");
        // prefs must exist before the two layout preferences below are read.
        prefs = AppPrefs.getInstance(this);


        selectedAudios = new ArrayList<>();
        audioList = new ArrayList<>();
        if (audioList.size() > 0) {
            audioList.clear();

        }
        folderRecycler.setHasFixedSize(true);
        // Folders use a two-column grid with spacing 20 and audio a three-column grid with spacing
        // 10; every manager and decoration is made once here and reused by setupFolderList and
        // setupAudioList.
        folderGridManager = new GridLayoutManager(this, 2);
        folderGridDecoration = new GridSpacingDecoration(20, 2);
        folderListManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The stored flag means list mode, so a missing key reads as false and gives the grid: a
        // fresh install shows folders in two columns.
        if (!prefs.prefs.getBoolean("_outfolder_list_grid", false)) {
            folderRecycler.setLayoutManager(folderGridManager);
            folderRecycler.addItemDecoration(folderGridDecoration);
            folderGridMode = true;
        } else {
            folderGridMode = false;
            try {
                folderRecycler.removeItemDecoration(folderGridDecoration);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            folderRecycler.setLayoutManager(folderListManager);
        }

        // The adapter gets the grid flag at construction, so a later layout change needs a new
        // adapter, which setupFolderList builds.
        folderAdapter = new FolderListAdapter(this, folderPaths, HiddenAudioActivity.this, "Audios", folderGridMode);
        folderRecycler.setAdapter(folderAdapter);


        audioGridManager = new GridLayoutManager(this, 3);
        audioGridDecoration = new GridSpacingDecoration(10, 3);
        audioListManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Same rule as for folders but under its own key, so the two recyclers keep separate
        // layouts.
        if (!prefs.prefs.getBoolean("_infolder_list_grid", false)) {
            audioRecycler.setLayoutManager(audioGridManager);
            audioRecycler.addItemDecoration(audioGridDecoration);
            audioGridMode = true;
        } else {
            audioGridMode = false;
            try {
                audioRecycler.removeItemDecoration(audioGridDecoration);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            audioRecycler.setLayoutManager(audioListManager);
        }
        audioAdapter = new AudioAdapter(HiddenAudioActivity.this, audioList, audioGridMode);
        audioRecycler.setAdapter(audioAdapter);

        // Runs only after both recyclers have adapters attached.
        requestAudioScan();
        AdManager.loadNativeAd(HiddenAudioActivity.this, (TemplateView) findViewById(R.id.tmp3));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt on each invalidateOptionsMenu call. MODE_BROWSE offers add files, operations and
        // the audio layout toggle; MODE_ROOT offers new folder and the folder layout toggle;
        // MODE_SELECT passes false for all five items.
        getMenuInflater().inflate(R.menu.hide_files, menu);
        listGridItem = menu.findItem(R.id.item_list_grid);
        listGridFolderItem = menu.findItem(R.id.item_list_grid_folder);

        if (viewMode == MODE_BROWSE) {
            StringHelper.setItemsVisible(menu, R.id.hide_add_files, true, R.id.hide_add_new_folder, false);
            StringHelper.setItemsVisible(menu, R.id.item_opration, true, R.id.item_list_grid, true);
            menu.findItem(R.id.item_list_grid_folder).setVisible(false);
        } else if (viewMode == MODE_ROOT) {
            StringHelper.setItemsVisible(menu, R.id.hide_add_files, false, R.id.hide_add_new_folder, true);
            StringHelper.setItemsVisible(menu, R.id.item_opration, false, R.id.item_list_grid, false);
            menu.findItem(R.id.item_list_grid_folder).setVisible(true);
        } else if (viewMode == MODE_SELECT) {
            StringHelper.setItemsVisible(menu, R.id.hide_add_files, false, R.id.hide_add_new_folder, false);
            StringHelper.setItemsVisible(menu, R.id.item_opration, false, R.id.item_list_grid, false);
            menu.findItem(R.id.item_list_grid_folder).setVisible(false);
        }
        // Each icon shows the layout a tap switches to: a list icon while in grid mode, a grid
        // icon while in list mode.
        if (audioGridMode) {
            menu.findItem(R.id.item_list_grid).setIcon(R.drawable.ic_list_icon);
        } else {
            menu.findItem(R.id.item_list_grid).setIcon(R.drawable.ic_grid);
        }
        if (folderGridMode) {
            menu.findItem(R.id.item_list_grid_folder).setIcon(R.drawable.ic_list_icon);
        } else {
            menu.findItem(R.id.item_list_grid_folder).setIcon(R.drawable.ic_grid);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.hide_add_files:
                // The add files item is visible only in MODE_BROWSE, where onFolderOpen has
                // set currentFolder. Picked files are passed this folder as "folderpath".
                startActivity(new Intent(this, AudioGalleryActivity.class).putExtra("folderpath", currentFolder));
                break;
            case R.id.hide_add_new_folder:
                // The dialog is shown before its custom view and texts are set; it cannot be
                // dismissed by tapping outside.
                InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.show();
                infoDialog.setCancelable(false);

                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.new_folder_layout, null);

                final EditText nameInput = view.findViewById(R.id.etNewFolder);
                infoDialog.setCustomView(view);

                infoDialog.okButton.setText("Create");
                infoDialog.titleView.setText("New Folder");
                infoDialog.titleView.setVisibility(View.VISIBLE);
                infoDialog.hideMessage();
                // The listener gets the name field and the dialog, so it can read the typed folder
                // name when Create is pressed.
                infoDialog.actionListener = new HiddenAudioCreateFolderListener(HiddenAudioActivity.this, nameInput, infoDialog);
                break;
            case R.id.item_list_grid:
                if (audioList.size() > 0) {
                    // Writes the current grid flag before flipping it: leaving grid (true) stores
                    // true, which onCreate reads back as list mode, so the saved value matches the
                    // layout just chosen.
                    StringHelper.putBoolean(prefs.prefs, "_infolder_list_grid", audioGridMode);
                    if (audioGridMode) {
                        audioGridMode = false;
                        listGridItem.setIcon(R.drawable.ic_grid);
                        // setupAudioList builds a new adapter with the flipped flag.
                        setupAudioList();
                    } else {
                        audioGridMode = true;
                        listGridItem.setIcon(R.drawable.ic_list_icon);
                        setupAudioList();
                    }
                } else {
                    showToast("There is no audio to change layout");
                }
                break;
            case R.id.item_list_grid_folder:
                // Toggling needs at least one folder; with none, only a toast shows and neither
                // the preference nor the layout changes.
                if (folderPaths.size() > 0) {
                    StringHelper.putBoolean(prefs.prefs, "_outfolder_list_grid", folderGridMode);
                    if (folderGridMode) {
                        folderGridMode = false;
                        listGridFolderItem.setIcon(R.drawable.ic_grid);
                        setupFolderList();
                    } else {
                        folderGridMode = true;
                        listGridFolderItem.setIcon(R.drawable.ic_list_icon);
                        setupFolderList();
                    }
                } else {
                    showToast("There is no folder to change layout");
                }
                break;
            case R.id.item_opration:
                if (audioList.size() > 0) {
                    // Enters selection with nothing checked, giving a title such as 0/5 for five
                    // files.
                    enterSelectionMode(0);
                } else {
                    showToast("There is no audio for operations");
                }
                break;
        }
        return true;
    }

    /**
     * Rebuilds audioList from currentFolder on disk, so every entry starts unselected.
     * currentFolder must be set, since new File(null) throws NullPointerException. The media scan
     * request goes out with an empty callback and is not waited for.
     */
    public final void refreshAudioList() {
        if (audioList.size() > 0) {
            audioList.clear();
        }
        MediaScannerConnection.scanFile(HiddenAudioActivity.this, new String[]{this.currentFolder}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String str, Uri uri) {
            }
        });

        // A missing path or a plain file leaves the list empty, which shows noFilesLayout below.
        File audioFolder = new File(currentFolder);
        if (audioFolder.exists()) {
            if (audioFolder.isDirectory()) {
                // Each entry wraps one child of the folder with its name and absolute path.
                for (int i = 0; i < audioFolder.listFiles().length; i++) {
                    MediaFile audioFile = new MediaFile();
                    audioFile.file = audioFolder.listFiles()[i];
                    audioFile.name = audioFolder.listFiles()[i].getName();
                    audioFile.path = audioFolder.listFiles()[i].getAbsolutePath();
                    audioFile.selected = false;
                    this.audioList.add(audioFile);
                }
                // Reverses the order listFiles returned, so children returned as a, b, c show as
                // c, b, a.
                Collections.reverse(this.audioList);
            }
        }
        // Old item views are dropped before notifyDataSetChanged, and failures there are ignored;
        // an empty folder only shows noFilesLayout and skips the adapter notify.
        if (this.audioList != null && this.audioList.size() > 0) {
            try {
                audioRecycler.removeAllViews();
                audioRecycler.invalidate();
            } catch (Throwable unused) {
            }
            this.audioAdapter.notifyDataSetChanged();
            this.noFilesLayout.setVisibility(View.GONE);
        } else {
            this.noFilesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies each selected hidden file into folderPath under its name without the hidden
     * extension, removes the source, then rescans the new copies; a non-cancelable progress dialog
     * covers the screen until onPostExecute.
     */
    public class UnhideAudioTask extends AsyncTask<String, String, String> {
        public ArrayList<String> unhiddenPaths = new ArrayList<>();
        public String folderPath;

        public UnhideAudioTask(String folderPath) {
            this.folderPath = folderPath;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the set of files is fixed before
            // copying starts; each original's flag is cleared as it is taken.
            selectedAudios.clear();
            for (int i = 0; i < audioList.size(); i++) {
                if (audioList.get(i).selected) {
                    audioList.get(i).selected = false;
                    selectedAudios.add(audioList.get(i));
                }
            }
            progressDialog = new ProgressDialog(HiddenAudioActivity.this);
            progressDialog.setIndeterminate(false);
            // One file reports a percentage, so the max is 100; several files report the index of
            // the file being copied, so the max is the file count. With three files the bar moves
            // through 0, 1 and 2.
            if (selectedAudios.size() == 1) {
                progressDialog.setMax(100);
            } else {
                progressDialog.setMax(selectedAudios.size());
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Unhide Audio");

            progressDialog.setMessage("Audio is unhiding please wait...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            // mkdirs also creates missing parents; if it fails, the first output stream fails to
            // open and that file's error is caught below.
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            for (int i = 0; i < selectedAudios.size(); i++) {
                String filePath = selectedAudios.get(i).path;
                String fileName = StringHelper.substringAfterLast(filePath, "/", 1);
                // restore the name without the hidden ".sfj" extension
                if (fileName.contains(".sfj")) {
                    // Cuts from the last dot onward, so song.mp3.sfj becomes song.mp3.
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }
                File outputFile = null;
                try {
                    outputFile = FolderUtils.createUniqueFile(folderPath, fileName, fileName);

                    long size = selectedAudios.get(i).file.length();
                    // The output path is recorded before copying, so a file whose copy fails still
                    // has its path passed to scanMedia.
                    unhiddenPaths.add(outputFile.getAbsolutePath());
                    // Both streams are closed when the copy ends, also when it fails.
                    try (InputStream inputStream = new FileInputStream(filePath);
                         OutputStream outputStream = new FileOutputStream(outputFile.getAbsolutePath())) {
                        // Reads in 1024-byte blocks. For a single file the percentage is bytes so
                        // far times 100 divided by the source length, so a 4096-byte file reports
                        // 25, 50, 75 and 100.
                        byte[] buffer = new byte[1024];
                        int bufLength = 0;
                        long total = 0;
                        while ((bufLength = inputStream.read(buffer)) != -1) {
                            total += bufLength;
                            if (selectedAudios.size() == 1) {
                                publishProgress(String.valueOf((int) ((total * 100) / size)));
                            } else {
                                publishProgress(String.valueOf(i));
                            }
                            outputStream.write(buffer, 0, bufLength);
                        }
                        new File(selectedAudios.get(i).path).delete();
                        outputStream.flush();
                    }
                    new File(filePath).delete();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Turns the recorded paths into an array for scanMedia, still on the background
            // thread.
            String[] arrPaths = new String[unhiddenPaths.size()];
            for (int i = 0; i < unhiddenPaths.size(); i++) {
                arrPaths[i] = unhiddenPaths.get(i);
            }
            scanMedia(arrPaths);
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // The strings built in doInBackground are parsed back to ints for the bar.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            for (int i = 0; i < selectedAudios.size(); i++) {
                // Entries are removed by object match; refreshAudioList below then rebuilds the
                // list from what is left in currentFolder.
                audioList.remove(selectedAudios.get(i));
            }
            if (audioList.size() > 0) {
                noFilesLayout.setVisibility(View.GONE);
            } else {
                noFilesLayout.setVisibility(View.VISIBLE);
            }
            for (int x = 0; x < audioList.size(); x++) {
                audioList.get(x).selected = false;
            }
            refreshAudioList();
            // Resets the shared adapter selection and returns to browse mode with the bottom menu
            // hidden and the folder name as title.
            AudioAdapter.selectedCount = 0;
            AudioAdapter.selectionMode = false;
            audioAdapter.notifyDataSetChanged();
            setCustomTitle(new File(currentFolder).getName());
            viewMode = MODE_BROWSE;
            invalidateOptionsMenu();
            bottomMenu.setVisibility(View.GONE);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            selectedAudios.clear();
        }
    }


    /**
     * Replaces the adapter, because AudioAdapter takes the grid flag in its constructor; the
     * spacing decoration is removed in list mode, so only the grid carries it.
     */
    public void setupAudioList() {
        audioRecycler.removeAllViews();
        audioRecycler.removeAllViewsInLayout();
        audioRecycler.setAdapter(null);
        audioAdapter = null;
        if (audioGridMode) {
            audioRecycler.setLayoutManager(audioGridManager);
            audioRecycler.addItemDecoration(audioGridDecoration);
        } else {
            audioRecycler.removeItemDecoration(audioGridDecoration);
            audioRecycler.setLayoutManager(audioListManager);
        }

        audioAdapter = new AudioAdapter(this, audioList, audioGridMode);
        audioRecycler.setAdapter(audioAdapter);
    }

    /**
     * Same rebuild as setupAudioList, for the folder recycler and folderGridMode.
     */
    public void setupFolderList() {
        folderRecycler.removeAllViews();
        folderRecycler.removeAllViewsInLayout();
        folderRecycler.setAdapter(null);
        folderAdapter = null;
        if (folderGridMode) {
            folderRecycler.setLayoutManager(folderGridManager);
            folderRecycler.addItemDecoration(folderGridDecoration);
        } else {
            folderRecycler.removeItemDecoration(folderGridDecoration);
            folderRecycler.setLayoutManager(folderListManager);
        }

        folderAdapter = new FolderListAdapter(this, folderPaths, this, "Audios", folderGridMode);
        folderRecycler.setAdapter(folderAdapter);
    }

    @Override
    public void onFolderOpen(String folderPath) {
        noFoldersLayout.setVisibility(View.GONE);
        folderRecycler.setVisibility(View.GONE);
        audioRecycler.setVisibility(View.VISIBLE);
        inFolder = true;
        currentFolder = folderPath;
        setCustomTitle(new File(folderPath).getName());

        refreshAudioList();
        viewMode = MODE_BROWSE;
        invalidateOptionsMenu();
    }

    @Override
    public void onFolderMenu(String folderName) {
        // Shows the options for folderName over folderPaths; all three callbacks run
        // requestAudioScan, so the data is reloaded after a refresh, a finished action or an error
        // alike.
        new FileActionHost().showFolderOptions(folderPaths, this, folderName, new FileActionHost.FileActionCallback() {
            @Override
            public void onRefresh() {
                requestAudioScan();
            }

            @Override
            public void onFinished() {
                requestAudioScan();
            }

            @Override
            public void onError() {
                requestAudioScan();
            }

        });
    }

    /**
     * Sets title, mode and select-all control for a new checked count. With five files, count 2
     * gives 2/5, MODE_SELECT and Select All; count 5 gives Unselect All. Count 0 first sets the
     * folder name and MODE_BROWSE, then the else branch below sets MODE_SELECT and the title 0/5.
     */
    public void updateSelectionState(int count) {

        if (count > 0) {
            setCustomTitle(count + "/" + audioList.size());
            viewMode = MODE_SELECT;
            bottomMenu.setVisibility(View.VISIBLE);
            enterSelectionMode(count);
        } else {
            setCustomTitle(new File(currentFolder).getName());
            viewMode = MODE_BROWSE;
        }

        if (count == audioList.size()) {
            Glide.with(this).load(R.drawable.ic_unselect).into(selectAllIcon);
            selectAllText.setText("Unselect All");
            AudioAdapter.selectionMode = true;
        } else {
            AudioAdapter.selectionMode = true;
            viewMode = MODE_SELECT;
            setCustomTitle(count + "/" + audioList.size());
            Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
            selectAllText.setText("Select All");
        }

        invalidateOptionsMenu();
        // The redraw lets items pick up the new selectionMode and checked flags.
        audioAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the bottom menu, switches to MODE_SELECT and sets the title to count over list size,
     * for example 0/5 when reached from the operations item.
     */
    public final void enterSelectionMode(int count) {
        bottomMenu.setVisibility(View.VISIBLE);
        viewMode = MODE_SELECT;
        invalidateOptionsMenu();
        setCustomTitle(count + "/" + audioList.size());
        AudioAdapter.selectionMode = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 200) {
            if (requestCode != 1112) {
                if (requestCode == 2296) {
                    this.exitOnHome = true;
                }
            } else {
                this.exitOnHome = true;
            }
        } else {
            this.exitOnHome = true;
            // The screen stays in MODE_SELECT after sharing, the mode set when the chooser was
            // launched.
            viewMode = MODE_SELECT;
            invalidateOptionsMenu();
            for (int i = 0; i < sharedFiles.size(); i++) {
                sharedFiles.get(i).delete();
                MediaScannerConnection.scanFile(HiddenAudioActivity.this, new String[]{sharedFiles.get(i).getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String str, Uri uri) {
                    }
                });
            }
            if (sharedFiles.size() > 0) {
                sharedFiles.clear();
            }
            // If deleting the cache throws, the method returns and clearTmpShare is skipped;
            // anything thrown by clearTmpShare itself is ignored.
            try {
                try {
                    File externalCacheDir = getCacheDir();
                    if (externalCacheDir != null) {
                        FilesKt.deleteRecursively(externalCacheDir);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
                FileStorage.clearTmpShare();
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Copies each selected file into FileStorage.tmpShareDir under its name without the hidden
     * extension, gets a Uri for each copy from getFileUri, and sends them all in one
     * ACTION_SEND_MULTIPLE chooser under request code 200.
     */
    public final void shareSelectedAudios() {

        // Old share copies and the cache directory are cleared before any new copy is made, here
        // and in the two blocks below.
        FileStorage.clearTmpShare();
        if (sharedFiles.size() > 0) {
            sharedFiles.clear();
        }
        // a failed cache cleanup skips clearing the temporary share folder
        clearCache:
        try {
            try {
                File externalCacheDir = getCacheDir();
                if (externalCacheDir != null) {
                    FilesKt.deleteRecursively(externalCacheDir);
                }
            } catch (Throwable th) {
                th.printStackTrace();
                break clearCache;
            }
            FileStorage.clearTmpShare();
        } catch (Throwable unused) {
        }

        ArrayList<Uri> arrayList = new ArrayList<>();
        clearCacheAgain:
        try {
            try {
                File externalCacheDir2 = getCacheDir();
                if (externalCacheDir2 != null) {
                    FilesKt.deleteRecursively(externalCacheDir2);
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
                break clearCacheAgain;
            }
            FileStorage.clearTmpShare();
        } catch (Throwable unused2) {
        }

        // Walks from the last index down, so the Uris go out in reverse list order; a copy that
        // throws is printed and left out of both sharedFiles and the Uri list.
        for (int idx = audioList.size() - 1; idx >= 0; idx--) {
            if (audioList.get(idx).selected) {
                String name = audioList.get(idx).file.getName();
                if (name.contains(".sfj")) {
                    name = name.substring(0, name.lastIndexOf("."));
                }
                // Two selected files whose names strip to the same text get the same share path.
                File share = new File(FileStorage.tmpShareDir.getAbsolutePath(), name);
                try {
                    FileStorage.copyFile(audioList.get(idx).file.getAbsolutePath(), share.getAbsolutePath());
                    MediaScannerConnection.scanFile(HiddenAudioActivity.this, new String[]{share.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String str, Uri uri) {
                        }
                    });
                    Uri uri2 = getFileUri(share);
                    sharedFiles.add(share);
                    arrayList.add(uri2);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        // Cleared before leaving for the chooser; onActivityResult sets it back to true for
        // request 200.
        this.exitOnHome = false;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.putExtra("android.intent.extra.SUBJECT", "Shared from " + getResources().getString(R.string.app_name));
        intent.setType("audio/*");
        // Flags 1 and 2 are FLAG_GRANT_READ_URI_PERMISSION and FLAG_GRANT_WRITE_URI_PERMISSION,
        // which let the receiving app open the shared Uris.
        intent.addFlags(1);
        intent.addFlags(2);
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
        startActivityForResult(Intent.createChooser(intent, "Share with"), 200);

        // Selection is cleared as soon as the chooser starts, not when it returns; viewMode stays
        // MODE_SELECT and the bottom menu is left as it was.
        AudioAdapter.selectedCount = 0;
        AudioAdapter.selectionMode = false;
        for(MediaFile mediaFile : audioList){
            mediaFile.selected = false;
        }
        audioAdapter.notifyDataSetChanged();
        setCustomTitle(new File(currentFolder).getName());
        viewMode = MODE_SELECT;
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Backs out one level at a time: an open bottom menu ends selection, an open folder first
        // drops any checked files and then returns to the folder list, and at the folder list the
        // screen leaves for HomeActivity.
        if (bottomMenu.getVisibility() == View.VISIBLE) {
            bottomMenu.setVisibility(View.GONE);
            viewMode = MODE_BROWSE;
            invalidateOptionsMenu();
            setCustomTitle(new File(currentFolder).getName());
            AudioAdapter.selectionMode = false;
            // selectionMode is already false here; this block only clears the checked flags and
            // the count when some were set.
            if (AudioAdapter.selectedCount > 0) {
                AudioAdapter.selectedCount = 0;
                AudioAdapter.selectionMode = false;
                for(MediaFile mediaFile : audioList){
                    mediaFile.selected = false;
                }
                setCustomTitle(new File(currentFolder).getName());
                viewMode = MODE_BROWSE;
                invalidateOptionsMenu();
                audioAdapter.notifyDataSetChanged();
            }
        } else if (inFolder) {
            if (AudioAdapter.selectedCount > 0) {
                // Reached with checks left while the bottom menu is hidden; the select-all view is
                // shown again, the checks are cleared and the folder stays open.
                selectAllLayout.setVisibility(View.VISIBLE);
                AudioAdapter.selectedCount = 0;
                AudioAdapter.selectionMode = false;
                for(MediaFile mediaFile : audioList){
                    mediaFile.selected = false;
                }
                setCustomTitle(new File(currentFolder).getName());
                viewMode = MODE_BROWSE;
                invalidateOptionsMenu();
                audioAdapter.notifyDataSetChanged();
            } else {
                // Back at the root, the audio list and its empty view are hidden and the folder
                // list shown under the title Audios.
                noFilesLayout.setVisibility(View.GONE);
                inFolder = false;
                viewMode = MODE_ROOT;
                invalidateOptionsMenu();
                folderRecycler.setVisibility(View.VISIBLE);
                bottomMenu.setVisibility(View.GONE);
                setCustomTitle("Audios");
                audioRecycler.setVisibility(View.GONE);
                noFilesLayout.setVisibility(View.GONE);
            }
        } else {
            // With FLAG_ACTIVITY_CLEAR_TOP an existing HomeActivity is brought forward
            // with the activities above it cleared.
            startActivity(new Intent(getApplicationContext(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDEleteAPhoto:
                if (audioList.size() > 0) {
                    if (AudioAdapter.selectedCount > 0) {
                        // Delete asks first; only the dialog's confirm handler removes files.
                        InfoDialog dialog = new InfoDialog(HiddenAudioActivity.this);
                        dialog.show();
                        dialog.titleView.setText("Delete");
                        dialog.titleView.setVisibility(View.VISIBLE);
                        dialog.messageView.setText("Audio will deleted from device, Do you want to delete audio ?");
                        dialog.messageView.setVisibility(View.VISIBLE);
                        dialog.okButton.setText("Delete");
                        dialog.cancelButton.setText(dialog.dialogContext.getString(R.string.cancel_btn_text));
                        dialog.actionListener = new InfoDialog.InfoDialogActions() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                ArrayList<String> selectedPath = new ArrayList<>();
                                // Deletes each checked file from disk, walking from the end of the
                                // list, and collects its path for the rescan; refreshAudioList
                                // then rebuilds the list from what remains.
                                for (int i = audioList.size() - 1; i >= 0; i--) {
                                    if (audioList.get(i).selected == true) {

                                        selectedPath.add(audioList.get(i).path);
                                        audioList.get(i).file.delete();
                                    }
                                } //convert array of paths to string array
                                selectedPaths = new String[selectedPath.size()];
                                for (int i = 0; i < selectedPath.size(); i++)
                                    selectedPaths[i] = selectedPath.get(i);

                                scanMedia(selectedPaths);
                                refreshAudioList();
                                AudioAdapter.selectedCount = 0;
                                AudioAdapter.selectionMode = false;
                                for(MediaFile mediaFile : audioList){
                                    mediaFile.selected = false;
                                }
                                audioAdapter.notifyDataSetChanged();
                                setCustomTitle(new File(currentFolder).getName());
                                if (audioList.size() > 0) {
                                    noFilesLayout.setVisibility(View.GONE);
                                } else {
                                    noFilesLayout.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < audioList.size(); i++) {
                                    audioList.get(i).selected = false;
                                }
                                dialog.dismiss();
                                bottomMenu.setVisibility(View.GONE);
                                viewMode = MODE_BROWSE;
                                invalidateOptionsMenu();
                            }
                        };
                    } else {
                        showToast("Please select audio to delete");
                    }
                } else {
                    showToast("There is no audio files");
                }

                break;
            case R.id.llSelectAllPhoto:
                if (audioList.size() > 0) {
                    // Works as a toggle: with all checked it unchecks all, otherwise it checks
                    // all, so with 3 of 5 checked a tap selects all 5 and the title becomes 5/5.
                    if (AudioAdapter.selectedCount == audioList.size()) {
                        for(MediaFile mediaFile : audioList){
                            mediaFile.selected = false;
                        }
                        AudioAdapter.selectedCount = 0;
                        AudioAdapter.selectionMode = true;
                        setCustomTitle(AudioAdapter.selectedCount + "/" + audioList.size());
                        audioAdapter.notifyDataSetChanged();
                    } else {
                        for(MediaFile mediaFile : audioList){
                            mediaFile.selected = true;
                        }
                        AudioAdapter.selectedCount = audioList.size();
                        AudioAdapter.selectionMode = true;
                        setCustomTitle(AudioAdapter.selectedCount + "/" + audioList.size());
                        audioAdapter.notifyDataSetChanged();
                    }
                    // After the toggle the count is either 0 or the full size, so Unselect All
                    // shows only when everything is checked.
                    if (AudioAdapter.selectedCount == audioList.size()) {
                        Glide.with(this).load(R.drawable.ic_unselect).into(selectAllIcon);
                        selectAllText.setText("Unselect All");
                        AudioAdapter.selectionMode = true;
                    } else {
                        AudioAdapter.selectionMode = true;
                        setCustomTitle(AudioAdapter.selectedCount + "/" + audioList.size());
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectAllText.setText("Select All");
                    }
                    viewMode = MODE_SELECT;
                    invalidateOptionsMenu();
                } else {
                    showToast("There is no audio files");
                }
                break;
            case R.id.llSharePhoto:
                if (audioList.size() > 0) {
                    // Any throwable from sharing is caught here and reported as a toast and a log
                    // line.
                    try {
                        if (AudioAdapter.selectedCount > 0) {
                            shareSelectedAudios();
                        } else {
                            showToast("Please select audio to share");
                        }
                    } catch (Throwable th) {
                        showToast("Something went wrong");
                        th.printStackTrace();
                        Log.i("showToast", th.getMessage());
                    }
                } else {
                    showToast("There is no audio files");
                }
                break;
            case R.id.llUnhidesPhoto:
                if (audioList.size() > 0) {
                    if (AudioAdapter.selectedCount > 0) {
                        // The folder chooser opens at FileStorage.getMyMediaDir; confirming runs
                        // UnhideAudioTask on the chosen path, cancelling does nothing.
                        FolderUtils.showFolderChooser(this, "Unhide", FileStorage.getMyMediaDir().getAbsolutePath(), "Unhide", new InfoDialog.InfoDialogCallback() {
                            @Override
                            public void onConfirmed(String folderPath) {
                                new UnhideAudioTask(folderPath).execute();
                            }

                            @Override
                            public void onCancelled() {
                            }
                        });
                    } else {
                        showToast("Please select audio to unhide");
                    }
                } else {
                    showToast("There is no audio files");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each return while a folder is open, the list is reread from disk and the selection
        // reset, so changes made while away show up and the screen comes back in browse mode.
        if (inFolder) {
            refreshAudioList();
            try {
                AudioAdapter.selectedCount = 0;
                AudioAdapter.selectionMode = false;
                for(MediaFile mediaFile : audioList){
                    mediaFile.selected = false;
                }
                audioAdapter.notifyDataSetChanged();
                setCustomTitle(new File(this.currentFolder).getName());
                viewMode = MODE_BROWSE;
                bottomMenu.setVisibility(View.GONE);
                invalidateOptionsMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A value of 1 is cleared here, so the permission check runs once for each return with
        // that flag set.
        if (StoragePermissionActivity.storageSettingsRequested == 1) {
            storageSettingsRequested = 0;
            if (hasStoragePermission()) {
                requestAudioScan();
            } else {
                exitOnHome = false;
                requestStoragePermission(1002);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused only when both the player dialog and its inner player exist.
        if (player != null && player.player != null) {
            player.pausePlayback();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request 1002: on Android 11 (R) and later a grant rescans and a denial does nothing
        // here; below R, a denial opens the Allow access dialog when the permission is permanently
        // denied, or else asks again.
        if (requestCode == 1002) {
            boolean isPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (isPermissionGranted) {
                    requestAudioScan();
                }
            } else if (isPermissionGranted) {
                requestAudioScan();
            } else if (StoragePermissionActivity.isPermissionPermanentlyDenied(HiddenAudioActivity.this)) {
                exitOnHome = false;
                final InfoDialog dialog = new InfoDialog(this);
                dialog.show();
                dialog.titleView.setText("Allow access");
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.messageView.setText("Vault need all files access to manage hidden data. without all files access app will not work properly. ");
                dialog.messageView.setVisibility(View.VISIBLE);
                dialog.okButton.setText("Grant");
                dialog.actionListener = new HiddenAudioPermissionListener(HiddenAudioActivity.this, dialog);
            } else {
                exitOnHome = false;
                requestStoragePermission(1002);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
