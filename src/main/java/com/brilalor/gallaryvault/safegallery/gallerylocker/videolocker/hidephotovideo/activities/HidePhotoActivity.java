/*
 * Lets the user browse hidden photos. It first shows the folders found directly under the app's
 * image media directory, grid or list. Opening one shows its files, with a selection mode for
 * delete, share and unhide. screenState (0 folders, 1 inside a folder, 2 selecting) decides which
 * toolbar items onCreateOptionsMenu shows, so each change to it is followed by
 * invalidateOptionsMenu. The static ImageAdapter.selectedCount and selectionMode are shared with
 * the photo adapter and are reset here whenever a selection ends. Unhiding runs in
 * UnhidePhotosTask, which copies each selected file out, deletes the source and reloads the list;
 * sharing copies into a temporary share directory that onActivityResult clears again.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.annotation.SuppressLint;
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

import app.folders.FolderGridAdapter;
import app.folders.ImageAdapter;
import app.ads.AdManager;
import app.folderpicker.FolderUtils;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.video.list.GridSpacingDecoration;
import app.gallery.handlers.FolderCreateListener;
import app.gallery.handlers.HidePhotoDeleteListener;
import app.gallery.handlers.PermissionSettingsListener;
import app.gallery.handlers.PhotoScanListener;
import app.gallery.model.SerializableMedia;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileStorage;
import app.gallery.popup.FileActionHost;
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
 * Handles its own clicks for the delete-folder button and the bottom menu items, and receives
 * folder open and folder menu events back from FolderGridAdapter.
 */
public class HidePhotoActivity extends StoragePermissionActivity implements View.OnClickListener, FolderGridAdapter.FolderActionListener {

    /**
     * Set from currentFolderPath on each loadPhotos call.
     */
    public File currentDir;
    public RelativeLayout emptyFoldersLayout, emptyPhotosLayout, snackLayout;
    public LinearLayout bottomMenu, selectAllLayout;
    public ImageView selectIcon;
    public TextView selectText;
    public AppPrefs appPrefs;
    public boolean inSubFolder = false;
    /**
     * Same list instance the folder adapter was built with, so it is refilled in place (cleared,
     * then added to) rather than replaced, and notifyDataSetChanged then shows the new contents.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();
    /**
     * Copies made in the temporary share directory by the last shareSelectedPhotos call; cleared
     * at the start of each share.
     */
    public ArrayList<File> exportedFiles = new ArrayList<>();
    /**
     * Static path of the opened folder, set by onFolderOpen and read by loadPhotos, by the title
     * updates and by the add-files intent extra "folderpath".
     */
    public static String currentFolderPath;
    /**
     * Backing list of the photo adapter, refilled in place like folderPaths; each item's selected
     * flag is the per-photo selection state.
     */
    public ArrayList<SerializableMedia> photoItems;
    /**
     * Snapshot of the selected items taken by UnhidePhotosTask.onPreExecute and read by its
     * background copy loop.
     */
    public ArrayList<SerializableMedia> selectedItems;
    public LinearLayout deleteFolderButton;
    public FolderGridAdapter folderAdapter;
    public ImageAdapter photoAdapter;
    public RecyclerView photoList, folderList;
    public GridLayoutManager photoGridManager, folderGridManager;
    public LinearLayoutManager photoListManager, folderListManager;
    public GridSpacingDecoration photoItemDecoration, folderItemDecoration;
    public MenuItem photoLayoutMenuItem, folderLayoutMenuItem;
    /**
     * 0 shows the folder list, 1 the photos of an open folder, 2 selection mode;
     * onCreateOptionsMenu maps each value to a set of visible toolbar items.
     */
    public int screenState = 0;
    /**
     * Layout choices, true meaning grid; loaded from preferences in onCreate and flipped by the
     * two toolbar toggles.
     */
    public boolean isPhotoGrid = true;
    public boolean isFolderGrid = true;
    /**
     * Created and shown by UnhidePhotosTask before copying and dismissed when it finishes.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault);
        deleteFolderButton = findViewById(R.id.ivDeleteSelectedFolder);
        photoList = findViewById(R.id.rvFolderPhotos);
        emptyPhotosLayout = findViewById(R.id.lout_no_files);
        toolbar = findViewById(R.id.toolbar);
        folderList = findViewById(R.id.rvUnderFolders);
        emptyFoldersLayout = findViewById(R.id.lout_no_folders);
        bottomMenu = findViewById(R.id.llBottomMenu);
        selectAllLayout = findViewById(R.id.llSelectAllPhoto);
        selectIcon = findViewById(R.id.ivselect);
        selectText = findViewById(R.id.tvselect);
        LinearLayout interstitialLayout=(LinearLayout)findViewById(R.id.rlIntter);
        deleteFolderButton.setOnClickListener(this);
        snackLayout = findViewById(R.id.rlSnack);
        appPrefs = AppPrefs.getInstance(this);

        // Both lists exist before the adapters below are built, and the adapters keep these same
        // instances for the life of the screen.
        selectedItems = new ArrayList<>();
        photoItems = new ArrayList<>();
        if (photoItems.size() > 0) {
            photoItems.clear();
        }

        folderList.setHasFixedSize(true);
        // Folders use a two-column grid with spacing 20, or a vertical list.
        folderGridManager = new GridLayoutManager(this, 2);
        folderItemDecoration = new GridSpacingDecoration(20, 2);
        folderListManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        // A stored false, which is also the default, selects the grid; true selects the list.
        // Example: switching from grid to list stores true, so the next launch opens as a list.
        if (!appPrefs.prefs.getBoolean("_outfolder_list_grid", false)) {
            folderList.setLayoutManager(folderGridManager);
            folderList.addItemDecoration(folderItemDecoration);
            isFolderGrid = true;
        } else {
            try {
                // Any throwable from removing the decoration is only printed, so setup goes on.
                folderList.removeItemDecoration(folderItemDecoration);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            folderList.setLayoutManager(folderListManager);
            isFolderGrid = false;
        }
        // The adapter gets this activity both as context and as FolderActionListener, so taps come
        // back to onFolderOpen and onFolderMenu.
        folderAdapter = new FolderGridAdapter(this, folderPaths, this, "Photos", isFolderGrid);
        folderList.setAdapter(folderAdapter);

        // Photos use three columns with spacing 10, under the key _infolder_list_grid, which has
        // the same meaning as the folder key.
        photoGridManager = new GridLayoutManager(this, 3);
        photoItemDecoration = new GridSpacingDecoration(10, 3);
        photoListManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        if (!appPrefs.prefs.getBoolean("_infolder_list_grid", false)) {
            photoList.setLayoutManager(photoGridManager);
            photoList.addItemDecoration(photoItemDecoration);
            isPhotoGrid = true;
        } else {
            try {
                photoList.removeItemDecoration(photoItemDecoration);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            photoList.setLayoutManager(photoListManager);
            isPhotoGrid = false;
        }
        photoAdapter = new ImageAdapter(this, photoItems, isPhotoGrid);
        photoList.setAdapter(photoAdapter);

        setupToolbar(toolbar);
        setCustomTitle("Photos");
        // Folders are listed only once storage permission is held; otherwise the request uses code
        // 203, which onRequestPermissionsResult and onActivityResult both check for.
        if (hasStoragePermission()) {
            loadFolders();
        } else {
            // exitOnHome is cleared before the permission screen opens; onActivityResult sets it
            // back for code 203.
            exitOnHome = false;
            requestStoragePermission(203);
        }

       // Loads a native ad into the TemplateView of this layout.
       AdManager.loadNativeAd(this,(TemplateView)findViewById(R.id.tmp2));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hide_files, menu);
        // Kept in fields so the layout toggles can swap their icons without rebuilding the menu.
        photoLayoutMenuItem = menu.findItem(R.id.item_list_grid);
        folderLayoutMenuItem = menu.findItem(R.id.item_list_grid_folder);
        // State 1 shows add files, operations and the photo layout toggle; state 0 shows new
        // folder and the folder layout toggle; state 2 hides all five items.
        if (screenState == 1) {
            menu.findItem(R.id.hide_add_files).setVisible(true);
            menu.findItem(R.id.hide_add_new_folder).setVisible(false);
            menu.findItem(R.id.item_opration).setVisible(true);
            menu.findItem(R.id.item_list_grid).setVisible(true);
            menu.findItem(R.id.item_list_grid_folder).setVisible(false);
        } else if (screenState == 0) {
            menu.findItem(R.id.hide_add_files).setVisible(false);
            menu.findItem(R.id.hide_add_new_folder).setVisible(true);
            menu.findItem(R.id.item_opration).setVisible(false);
            menu.findItem(R.id.item_list_grid).setVisible(false);
            menu.findItem(R.id.item_list_grid_folder).setVisible(true);
        } else {
            if (screenState == 2) {
                menu.findItem(R.id.hide_add_files).setVisible(false);
                menu.findItem(R.id.hide_add_new_folder).setVisible(false);
                menu.findItem(R.id.item_opration).setVisible(false);
                menu.findItem(R.id.item_list_grid).setVisible(false);
                menu.findItem(R.id.item_list_grid_folder).setVisible(false);
            }
        }
        // Each toggle's icon shows the layout it will switch to: a list icon while in grid, a grid
        // icon while in list.
        if (isPhotoGrid) {
            menu.findItem(R.id.item_list_grid).setIcon(R.drawable.ic_list_icon);
        } else {
            menu.findItem(R.id.item_list_grid).setIcon(R.drawable.ic_grid);
        }
        if (isFolderGrid) {
            menu.findItem(R.id.item_list_grid_folder).setIcon(R.drawable.ic_list_icon);
        } else {
            menu.findItem(R.id.item_list_grid_folder).setIcon(R.drawable.ic_grid);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Memory is cleared on the calling thread; any failure in either call is only printed.
            ImageAdapter.imageLoader.clearMemory();
            // Glide clears its disk cache only off the main thread.
            new Thread(ImageAdapter.imageLoader::clearDiskCache).start();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            // The toolbar back arrow goes through onBackPressed, so it steps out one level like
            // the device back button.
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.hide_add_files: {
                // Opens GalleryActivity with the open folder's path under "folderpath"; on return,
                // onResume reloads this folder because inSubFolder is still true.
                startActivity(new Intent(HidePhotoActivity.this, GalleryActivity.class).putExtra("folderpath", currentFolderPath));
                break;
            }
            case R.id.hide_add_new_folder: {
                {

                    // The dialog is shown before it is configured and cannot be cancelled by the
                    // user; FolderCreateListener gets the name field and the dialog to act on
                    // Create.
                    InfoDialog dialog = new InfoDialog(this);
                    dialog.show();
                    dialog.setCancelable(false);
                    View inflate = LayoutInflater.from(HidePhotoActivity.this).inflate(R.layout.new_folder_layout, null);
                    EditText etNewFolder = (EditText) inflate.findViewById(R.id.etNewFolder);
                    dialog.setCustomView(inflate);
                    dialog.okButton.setText("Create");
                    dialog.titleView.setText("New Folder");
                    dialog.titleView.setVisibility(View.VISIBLE);
                    dialog.hideMessage();
                    dialog.actionListener = new FolderCreateListener(HidePhotoActivity.this, etNewFolder, dialog);
                }
                break;
            }
            case R.id.item_list_grid: {
                // The toggle only works when there are photos to lay out.
                if (photoItems.size() > 0) {
                    // The old value is saved before the flip, which matches how onCreate reads it:
                    // going from grid to list stores true, and true means list.
                    appPrefs.prefs.edit().putBoolean("_infolder_list_grid", isPhotoGrid).apply();
                    if (isPhotoGrid) {
                        isPhotoGrid = false;
                        photoLayoutMenuItem.setIcon(R.drawable.ic_grid);
                        // Rebuilds the adapter, because the grid flag is given to ImageAdapter
                        // only when it is constructed.
                        setupPhotoList();
                    } else {
                        isPhotoGrid = true;
                        photoLayoutMenuItem.setIcon(R.drawable.ic_list_icon);
                        setupPhotoList();
                    }
                } else {
                    showToast("There is no photo to change layout");
                }
                break;
            }
            case R.id.item_list_grid_folder: {
                if (folderPaths.size() > 0) {
                    // Same save-then-flip order as the photo toggle, under the folder key.
                    appPrefs.prefs.edit().putBoolean("_outfolder_list_grid", isFolderGrid).apply();
                    if (isFolderGrid) {
                        isFolderGrid = false;
                        folderLayoutMenuItem.setIcon(R.drawable.ic_grid);
                        setupFolderList();
                    } else {
                        isFolderGrid = true;
                        folderLayoutMenuItem.setIcon(R.drawable.ic_list_icon);
                        setupFolderList();
                    }
                } else {
                    showToast("There is no folder to change layout");
                }
                break;
            }
            case R.id.item_opration: {
                if (photoItems.size() > 0) {
                    // Operations mode starts with nothing selected, so the title reads 0/N.
                    enterSelectionMode(0);
                } else {
                    showToast("There is no photos for operations");
                }
                break;
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 203) {
            // Expects at least one entry in grantResults, since the first one is read directly.
            boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // On Android 11 and above only a grant matters; a denial returns with nothing shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (permissionGranted) {
                    loadFolders();
                }
                return;
            } else if (permissionGranted) {
                loadFolders();
                return;
            } else if (isPermissionPermanentlyDenied(this)) {
                exitOnHome = false;
                InfoDialog dialog = new InfoDialog(this);
                dialog.show();
                dialog.titleView.setText("Allow access");
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.messageView.setText("Vault need all files access to manage hidden data. without all files access app will not work properly. ");
                dialog.messageView.setVisibility(View.VISIBLE);
                dialog.okButton.setText("Grant");
                dialog.actionListener = new PermissionSettingsListener(this, dialog);
            } else {
                // A plain denial asks again with the same code, so the request repeats until it is
                // granted or permanently denied.
                exitOnHome = false;
                requestStoragePermission(203);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A value of 1 is reset to 0 before anything else, so the permission recheck runs only
        // once per return to this screen.
        if (storageSettingsRequested == 1) {
            exitOnHome = true;
            storageSettingsRequested = 0;
            if (hasStoragePermission()) {
                loadFolders();
            } else {
                exitOnHome = false;
                requestStoragePermission(203);
            }
        }
        // While a folder is open, its photos are reloaded on every resume and any selection is
        // dropped, so the list matches the disk after time spent on other screens.
        if (inSubFolder) {
            loadPhotos();
            ImageAdapter.selectedCount = 0;
            ImageAdapter.selectionMode = false;
            setCustomTitle(new File(currentFolderPath).getName());
        }
    }

    /**
     * Lists FileStorage's image media directory and keeps only its subdirectories, as absolute
     * paths; plain files there are ignored. The result replaces folderPaths in place so the
     * adapter sees it, and the empty-folders view is shown exactly when no folder was found.
     */
    public final void loadFolders() {
        if (folderPaths.size() > 0) {
            folderPaths.clear();
        }
        ArrayList<String> result = new ArrayList<>();
        result.clear();
        File[] allfiles = new File(FileStorage.getMediaDirPath(FileStorage.MediaType.IMAGE)).listFiles();
        ArrayList<File> listfiles = new ArrayList<>();
        for (File f : allfiles) {
            listfiles.add(f);
        }
        for (File s : listfiles) {
            if (s.isDirectory()) {
                result.add(s.getAbsolutePath());
            }
        }
        folderPaths.addAll(result);
        folderAdapter.notifyDataSetChanged();
        if (folderPaths.size() > 0) {
            emptyFoldersLayout.setVisibility(View.GONE);
        } else {
            emptyFoldersLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds photoItems from every entry of the open folder, with selection cleared and a
     * timestamp of 0 on each. If the path is missing or is not a directory, the list stays empty
     * and the empty view appears. Both outcomes end in state 1 with selection mode off and a
     * rebuilt menu.
     */
    public final void loadPhotos() {
        if (photoItems.size() > 0) {
            photoItems.clear();
        }
        currentDir = new File(currentFolderPath);
        if (currentDir.exists() && currentDir.isDirectory()) {

            for (int i = 0; i < currentDir.listFiles().length; i++) {
                SerializableMedia mediaFile = new SerializableMedia();
                mediaFile.file = currentDir.listFiles()[i];
                mediaFile.name = currentDir.listFiles()[i].getName();
                mediaFile.path = currentDir.listFiles()[i].getAbsolutePath();
                mediaFile.selected = false;
                String extention = currentDir.listFiles()[i].getAbsolutePath().substring(currentDir.listFiles()[i].getAbsolutePath().lastIndexOf("."));
                ImageView f = new ImageView(this);
                Glide.with(this).load(currentDir.listFiles()[i].getAbsolutePath()).into(f);
                mediaFile.ratio = f.getRotation();
                mediaFile.timestamp = 0;
                photoItems.add(mediaFile);
            }

        }

        if (photoItems == null || photoItems.size() <= 0) {
            emptyPhotosLayout.setVisibility(View.VISIBLE);
            screenState = 1;
            invalidateOptionsMenu();
            ImageAdapter.selectionMode = false;
        } else {
            ImageAdapter.selectionMode = false;
            emptyPhotosLayout.setVisibility(View.GONE);
            photoAdapter.notifyDataSetChanged();
            screenState = 1;
            invalidateOptionsMenu();
        }

    }

    /**
     * Backs out one level per press. An open bottom menu closes and the selection ends, staying in
     * the folder. Inside a folder with photos still selected, only the selection is cleared.
     * Inside a folder with nothing selected, the folder list returns and is reloaded. At the
     * folder list, exitOnHome is set and the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (bottomMenu.getVisibility() == View.VISIBLE) {
            bottomMenu.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.VISIBLE);
            ImageAdapter.selectedCount = 0;
            ImageAdapter.selectionMode = false;
            for (SerializableMedia item : photoItems) {
                item.selected = false;
            }
            photoAdapter.notifyDataSetChanged();
            setCustomTitle(new File(currentFolderPath).getName());
            screenState = 1;
            invalidateOptionsMenu();
        } else if (inSubFolder) {
            if (ImageAdapter.selectedCount > 0) {
                selectAllLayout.setVisibility(View.VISIBLE);
                ImageAdapter.selectedCount = 0;
                ImageAdapter.selectionMode = false;
                for (SerializableMedia item : photoItems) {
                    item.selected = false;
                }
                photoAdapter.notifyDataSetChanged();
                setCustomTitle(new File(currentFolderPath).getName());
                screenState = 1;
                invalidateOptionsMenu();
            } else {
                emptyPhotosLayout.setVisibility(View.GONE);
                inSubFolder = false;
                folderList.setVisibility(View.VISIBLE);
                bottomMenu.setVisibility(View.GONE);
                ImageAdapter.selectionMode = false;
                photoList.setVisibility(View.GONE);
                setCustomTitle("Photos");
                loadFolders();
                screenState = 0;
                invalidateOptionsMenu();
            }
        } else {
            exitOnHome = true;
            finish();
        }
    }


    /**
     * currentFolderPath must be set before loadPhotos, which reads it; the lists are swapped first
     * so the photo list is already visible when it fills.
     */
    @Override
    public void onFolderOpen(String folderPath) {
        emptyFoldersLayout.setVisibility(View.GONE);
        folderList.setVisibility(View.GONE);
        photoList.setVisibility(View.VISIBLE);
        inSubFolder = true;
        currentFolderPath = folderPath;
        setCustomTitle(new File(folderPath).getName());
        loadPhotos();
    }


    /**
     * Whatever the outcome of the folder action (refresh, finished or error), folderPaths is
     * reloaded from disk so the list reflects the folders as they now are.
     */
    @Override
    public void onFolderMenu(String path) {
        new FileActionHost().showFolderOptions(folderPaths, this, path, new FileActionHost.FileActionCallback() {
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDeleteSelectedFolder: {
                InfoDialog dialog = new InfoDialog(this);
                dialog.show();
                dialog.titleView.setText("Delete Folder");
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.messageView.setText("If you delete selected folder/folders, then data inside that folder also deleted and it can't be undone Do you want to delete?");
                dialog.messageView.setVisibility(View.VISIBLE);
                dialog.actionListener = new InfoDialog.InfoDialogActions() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        showToast("Folder will delete soon");
                    }
                };

                break;
            }
            case com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R.id.llDEleteAPhoto: {
                // Deleting needs at least one photo and at least one selected;
                // HidePhotoDeleteListener handles the dialog's buttons.
                if (photoItems.size() > 0) {
                    if (ImageAdapter.selectedCount > 0) {
                        InfoDialog dialog = new InfoDialog(this);
                        dialog.show();
                        dialog.titleView.setText("Delete");
                        dialog.titleView.setVisibility(View.VISIBLE);
                        dialog.messageView.setText("Photo will deleted from device, Do you want to delete ?");
                        dialog.messageView.setVisibility(View.VISIBLE);
                        dialog.okButton.setText("Delete");
                        dialog.cancelButton.setText(getString(R.string.cancel_btn_text));
                        dialog.actionListener = new HidePhotoDeleteListener(this, dialog);
                    } else {
                        showToast("Please select photos to delete");
                    }
                } else {
                    showToast("There is no photos");
                }
                break;
            }
            case com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R.id.llSelectAllPhoto: {
                if (photoItems.size() > 0) {
                    // Acts as a toggle. Example with 5 photos: if all 5 are selected they are all
                    // cleared and the title reads 0/5; otherwise all are marked and the title
                    // reads 5/5.
                    if (ImageAdapter.selectedCount == photoItems.size()) {
                        for (SerializableMedia item : photoItems) {
                            item.selected = false;
                        }
                        ImageAdapter.selectedCount = 0;
                        // Selection mode stays on after unselecting all, so the screen remains in
                        // state 2 with a 0/N title.
                        ImageAdapter.selectionMode = true;
                        photoAdapter.notifyDataSetChanged();
                        setCustomTitle(ImageAdapter.selectedCount + "/" + photoItems.size());
                        screenState = 2;
                    } else {
                        for (SerializableMedia item : photoItems) {
                            item.selected = true;
                        }
                        ImageAdapter.selectedCount = photoItems.size();
                        ImageAdapter.selectionMode = true;
                        photoAdapter.notifyDataSetChanged();
                        setCustomTitle(ImageAdapter.selectedCount + "/" + photoItems.size());
                        screenState = 2;
                    }

                    // The button then offers the opposite action: Unselect All when everything is
                    // selected, Select All otherwise.
                    if (ImageAdapter.selectedCount == photoItems.size()) {
                        Glide.with(this).load(com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R.drawable.ic_unselect).into(selectIcon);
                        selectText.setText("Unselect All");
                    } else {
                        Glide.with(this).load(com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R.drawable.ic_select_all).into(selectIcon);
                        selectText.setText("Select All");
                    }
                    invalidateOptionsMenu();
                } else {
                    showToast("There is no photos");
                }
                break;
            }
            case R.id.llSharePhoto: {
                // Any throwable from copying or from starting the share sheet becomes a toast and
                // a log line; the selection reset inside shareSelectedPhotos is then skipped, so
                // the selection stays as it was.
                if (photoItems.size() > 0) {
                    try {
                        if (ImageAdapter.selectedCount > 0) {
                            shareSelectedPhotos();
                        } else {
                            showToast("Please select photos to share");
                        }
                    } catch (Throwable e) {
                        showToast("Something went wrong");
                        e.printStackTrace();
                        Log.i("printStackTrace", String.valueOf(e.getMessage()));
                    }
                } else {
                    showToast("There is no photos");
                }
                break;
            }
            case R.id.llUnSelectPhoto: {
                // Leaves selection mode and goes back to state 1, titled with the folder name; the
                // bottom menu itself is left as it is.
                if (photoItems.size() > 0) {
                    selectAllLayout.setVisibility(View.VISIBLE);
                    screenState = 1;
                    invalidateOptionsMenu();
                    for (SerializableMedia item : photoItems) {
                        item.selected = false;
                    }
                    ImageAdapter.selectedCount = 0;
                    ImageAdapter.selectionMode = false;
                    photoAdapter.notifyDataSetChanged();
                    setCustomTitle(new File(currentFolderPath).getName());
                } else {
                    showToast("There is no photos");
                }
                break;
            }
            case R.id.llUnhidesPhoto: {
                if (photoItems.size() > 0) {
                    if (ImageAdapter.selectedCount > 0) {
                        // The folder chooser starts at FileStorage's own media directory; only a
                        // confirmed destination starts the task, and cancelling does nothing.
                        FolderUtils.showFolderChooser(this, "Unhide", FileStorage.getMyMediaDir().getAbsolutePath(), "Unhide", new InfoDialog.InfoDialogCallback() {
                            @Override
                            public void onConfirmed(String destinationPath) {
                                new UnhidePhotosTask(destinationPath).execute(new String[0]);
                            }

                            @Override
                            public void onCancelled() {

                            }
                        });
                    } else {
                        showToast("Please select photos to unhide");
                    }
                } else {
                    showToast("There is no photos");
                }
                break;
            }

        }
    }

    /**
     * Moves the selected photos out of the vault. onPreExecute, on the UI thread, takes a snapshot
     * of the selection and sets up the progress bar. doInBackground copies each file into
     * destinationPath and deletes its source. onPostExecute reloads the folder and ends selection
     * mode. As an inner class it reads and writes the activity's lists and dialog directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class UnhidePhotosTask extends AsyncTask {
        public String destinationPath;
        /**
         * Output files to be handed to the media scanner once all copies are done.
         */
        public ArrayList<File> outputFiles = new ArrayList<>();
        public File outputFile;
        /**
         * Size of the snapshot; a value of 1 switches progress to a percentage of bytes.
         */
        public int selectedCount;
        /**
         * Set when any file's copy throws; reported once, in onPostExecute.
         */
        public boolean failed;

        public UnhidePhotosTask(String destinationPath) {
            this.destinationPath = destinationPath;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HidePhotoActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Unhide ");
            progressDialog.setMessage("Data unhiding please wait...");

            // collect the selected files to unhide
            selectedItems.clear();
            for (int i = 0; i < photoItems.size(); i++) {
                if (photoItems.get(i).selected) {
                    // Flags are cleared here, on the UI thread, so the background loop works from
                    // selectedItems alone.
                    photoItems.get(i).selected = false;
                    selectedItems.add(photoItems.get(i));
                }
            }

            selectedCount = selectedItems.size();
            // One file: the bar runs from 0 to 100 as a percentage of bytes. Several files: the
            // maximum is the file count and the bar shows the index of the file being copied.
            // Example: three files give a maximum of 3 and progress values 0, 1 and 2.
            if (selectedCount == 1) {
                progressDialog.setMax(100);
            } else {
                progressDialog.setMax(selectedCount);
            }
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Object o) {
            // The reload reads the folder from disk, so photos whose sources were deleted drop out
            // of the list.
            super.onPostExecute((String) o);
            progressDialog.dismiss();
            if (failed) {
                showToast(getString(R.string.photo_unhide_failed));
            }
            loadPhotos();
            ImageAdapter.selectedCount = 0;
            ImageAdapter.selectionMode = false;
            for (SerializableMedia item : photoItems) {
                item.selected = false;
            }
            photoAdapter.notifyDataSetChanged();
            setCustomTitle(new File(currentFolderPath).getName());
            screenState = 1;
            invalidateOptionsMenu();
            selectAllLayout.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.GONE);
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            super.onProgressUpdate((String[]) values);
            // Each update carries one numeric string, either a percentage or a file index, as
            // chosen in doInBackground.
            progressDialog.setProgress(Integer.parseInt(((String[]) values)[0]));
        }

        @Override
        public Object doInBackground(Object[] objects) {
            File outputDir = new File(destinationPath);
            if (!outputDir.exists()) {
                // mkdir creates only the last level of the path.
                outputDir.mkdir();
            }
            for (int i = 0; i < selectedItems.size(); i++) {
                String srcPath = selectedItems.get(i).path;
                // The name is the part after the last slash; a name containing .sfj loses
                // everything from its last dot, so photo.jpg.sfj becomes photo.jpg.
                String fileName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
                String outFileName = fileName;
                if (outFileName.contains(".sfj")) {
                    outFileName = outFileName.substring(0, outFileName.lastIndexOf("."));
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    // FolderUtils.createUniqueFile picks the output file in destinationPath from
                    // the stripped name.
                    outputFile = FolderUtils.createUniqueFile(destinationPath, outFileName, outFileName);
                    in = new FileInputStream(srcPath);
                    // The output path is recorded before any bytes are copied, and every recorded
                    // path is handed to the media scanner at the end; a failed copy is taken off.
                    outputFiles.add(outputFile);
                    out = new FileOutputStream(outputFile);
                    // Copies in chunks of 1024 bytes.
                    byte[] buffer = new byte[1024];
                    int len;
                    long size = selectedItems.get(i).file.length();
                    // copy the file content in bytes
                    long copied = 0;
                    while ((len = in.read(buffer)) > 0) {
                        copied = copied + len;
                        // Example for a single 4096-byte file: after the first chunk, copied is
                        // 1024 and progress is 1024*100/4096 = 25. The product is computed in
                        // long, so large files don't overflow before the division. An empty file
                        // reads -1 at once, so the division never runs.
                        if (selectedCount == 1) {
                            publishProgress(new String[]{"" + (int) ((copied * 100) / size)});
                        } else {
                            publishProgress(new String[]{String.valueOf(i)});
                        }
                        out.write(buffer, 0, len);
                    }
                    // delete file after move
                    new File(selectedItems.get(i).path).delete();
                } catch (Throwable throwable) {
                    // a file that fails to copy is skipped, its partial copy is removed and not
                    // scanned, and the user is told at the end
                    failed = true;
                    outputFiles.remove(outputFile);
                    outputFile.delete();
                }
                // Both streams are closed after each file, whether its copy succeeded or not, the
                // output before the input.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only the outputs still in outputFiles are scanned, which registers them with the
            // device's media store; PhotoScanListener is given the task.
            String[] allPaths = new String[outputFiles.size()];
            for (int i = 0; i < outputFiles.size(); i++) {
                allPaths[i] = outputFiles.get(i).getAbsolutePath();
            }
            MediaScannerConnection.scanFile(HidePhotoActivity.this, allPaths, null, new PhotoScanListener(this));
            return null;
        }
    }

    /**
     * Copies each selected photo into FileStorage's temporary share directory, dropping .sfj from
     * the name the same way unhiding does, then sends all the copies at once through an
     * ACTION_SEND_MULTIPLE chooser. Selection ends as soon as the chooser has started. The vault
     * files themselves are only read.
     */
    public final void shareSelectedPhotos() throws Throwable {
        exportedFiles.clear();
        FileStorage.clearTmpShare();
        exitOnHome = false;
        ArrayList<Uri> imageUris = new ArrayList<>();
        try {
            // Emptying the cache and share directories first keeps copies left from an earlier
            // share from lingering beside the new ones.
            cleanCacheDir();
        } catch (Throwable ignored) {
            // cleanup failures are ignored
        }
        // The loop runs from the last item to the first, so the URI list is in reverse of the
        // on-screen order.
        for (int i = photoItems.size() - 1; i >= 0; i--) {
            if (photoItems.get(i).selected) {
                String fileName = photoItems.get(i).file.getName();
                String outFileName = fileName;
                if (outFileName.contains(".sfj")) {
                    outFileName = outFileName.substring(0, outFileName.lastIndexOf("."));
                }
                File dest = new File(FileStorage.tmpShareDir.getAbsolutePath(), outFileName);
                FileStorage.copyFile(photoItems.get(i).file.getAbsolutePath(), dest.getAbsolutePath());
                // Each copy is scanned on its own; the completion callback does nothing.
                MediaScannerConnection.scanFile(this, new String[]{dest.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                // The URI points at the temporary copy, never at the file in the vault.
                Uri imageUri = getFileUri(dest);
                exportedFiles.add(dest);
                imageUris.add(imageUri);
            }
        }
        exitOnHome = false;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Shared from " + getString(com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R.string.app_name));
        intent.setType("image/*");
        // The flags extend read and write access on the shared URIs to the receiving app.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        // Request code 102 lets onActivityResult delete the copies once the chooser returns.
        startActivityForResult(Intent.createChooser(intent, "Share with"), 102);
        selectAllLayout.setVisibility(View.VISIBLE);
        ImageAdapter.selectedCount = 0;
        ImageAdapter.selectionMode = false;
        for (SerializableMedia item : photoItems) {
            item.selected = false;
        }
        photoAdapter.notifyDataSetChanged();
        setCustomTitle(new File(currentFolderPath).getName());
        screenState = 1;
        bottomMenu.setVisibility(View.GONE);
        invalidateOptionsMenu();

    }

    /**
     * Builds a fresh ImageAdapter after each layout switch, since the adapter takes the grid flag
     * only at construction; the spacing decoration is added only in grid mode and removed for the
     * list.
     */
    public void setupPhotoList() {
        photoList.removeAllViews();
        photoList.removeAllViewsInLayout();
        photoList.setAdapter(null);
        photoAdapter = null;
        if (isPhotoGrid) {
            photoList.setLayoutManager(photoGridManager);
            photoList.addItemDecoration(photoItemDecoration);
        } else {
            photoList.removeItemDecoration(photoItemDecoration);
            photoList.setLayoutManager(photoListManager);
        }
        photoAdapter = new ImageAdapter(this, photoItems, isPhotoGrid);
        photoList.setAdapter(photoAdapter);
    }

    /**
     * Same rebuild as setupPhotoList, for the folder list with its own layout managers, decoration
     * and flag.
     */
    public void setupFolderList() {
        folderList.removeAllViews();
        folderList.removeAllViewsInLayout();
        folderList.setAdapter(null);
        folderAdapter = null;
        if (isFolderGrid) {
            folderList.setLayoutManager(folderGridManager);
            folderList.addItemDecoration(folderItemDecoration);
        } else {
            folderList.removeItemDecoration(folderItemDecoration);
            folderList.setLayoutManager(folderListManager);
        }
        folderAdapter = new FolderGridAdapter(this, folderPaths, this, "Photos", isFolderGrid);
        folderList.setAdapter(folderAdapter);
    }

    /**
     * Syncs the toolbar title, the bottom menu and the Select All button with a count of selected
     * photos. Example: 2 of 5 selected gives the title 2/5, state 2, a visible bottom menu and a
     * Select All label; 5 of 5 switches the label and icon to Unselect All.
     */
    public void updateSelectionState(int selectedCount) {
        if (selectedCount > 0) {
            setCustomTitle(selectedCount + "/" + photoItems.size());
            screenState = 2;
            bottomMenu.setVisibility(View.VISIBLE);
            enterSelectionMode(selectedCount);
        } else {
            setCustomTitle(new File(currentFolderPath).getName());
            screenState = 1;
        }

        if (selectedCount == photoItems.size()) {
            Glide.with(this).load(com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R.drawable.ic_unselect).into(selectIcon);
            selectText.setText("Unselect All");
            ImageAdapter.selectionMode=true;
        } else {
            ImageAdapter.selectionMode = true;
            screenState = 2;
            setCustomTitle(selectedCount + "/" + photoItems.size());
            Glide.with(this).load(com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R.drawable.ic_select_all).into(selectIcon);
            selectText.setText("Select All");
        }
        invalidateOptionsMenu();
        // The adapter is refreshed last, after selectionMode is set, so its rows are drawn in
        // selection mode.
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the bottom menu and switches to state 2 with a count/total title; the selected flags
     * on the items are left unchanged.
     */
    public final void enterSelectionMode(int selectedCount) {
        bottomMenu.setVisibility(View.VISIBLE);
        screenState = 2;
        invalidateOptionsMenu();
        setCustomTitle(selectedCount + "/" + photoItems.size());
        ImageAdapter.selectionMode = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 102 is the share chooser: once it returns, exitOnHome is set again and the cache
        // and share copies are deleted. The other listed codes only restore exitOnHome.
        if (requestCode == 102) {
            exitOnHome = true;
            try {
                cleanCacheDir();
            } catch (Throwable ignored) {
                // cleanup failures are ignored
            }
        } else if (requestCode == 203 || requestCode == 1112 || requestCode == 2296) {
            exitOnHome = true;
        }
    }

    /**
     * Deletes the app's whole cache directory recursively, then empties the temporary share
     * directory. If the cache deletion throws, the trace is printed and the method returns without
     * clearing the share directory.
     */
    private void cleanCacheDir() {
        try {
            File cacheDir = getCacheDir();
            if (cacheDir != null) {
                FilesKt.deleteRecursively(cacheDir);
            }
        } catch (Throwable throwable2) {
            throwable2.printStackTrace();
            return;
        }
        FileStorage.clearTmpShare();
    }
}
