/*
 * Shows hidden documents on two levels: the subfolders under the docs media directory, and the
 * files inside one chosen folder, with select, delete, share and unhide actions on those files.
 * Control runs from loadFolders to onFolderOpen, which stores the folder in the static hideDirPath
 * and fills documentItems through loadDocs. onBackPressed then steps back out of selection, then
 * out of the folder, then to the home screen. The integer viewMode (0 for the folder list,
 * MODE_IN_FOLDER, MODE_SELECTING) is the state onCreateOptionsMenu reads, so changes to it are
 * followed by invalidateOptionsMenu. The inner DocsAdapter shares documentItems and its
 * selectedCount with the activity, and the selection, unhide and back handlers reset them
 * together.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folders.FolderGridAdapter;
import app.ads.AdManager;
import app.folderpicker.FolderUtils;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.video.list.GridSpacingDecoration;
import app.gallery.handlers.CreateFolderListener;
import app.gallery.handlers.FileLongClickListener;
import app.gallery.handlers.HideDocsDeleteListener;
import app.gallery.handlers.HideDocsShareTask;
import app.gallery.handlers.OpenFileClickListener;
import app.gallery.handlers.PermissionDialogListener;
import app.gallery.handlers.ScanCompletedListener;
import app.gallery.model.SerializableMedia;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileActionHost;
import app.gallery.popup.FileStorage;
import app.gallery.popup.FileUtils;
import app.util.StringHelper;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.bumptech.glide.Glide;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.admanager.googleads.TemplateView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Folder taps from FolderGridAdapter arrive through FolderActionListener in onFolderOpen and
 * onFolderMenu, and onClick dispatches by view id for the delete, select-all, share and unhide
 * controls.
 */
public class HideDocsActivity extends StoragePermissionActivity implements FolderGridAdapter.FolderActionListener,View.OnClickListener {
    public RecyclerView docsRecycler;
    public DocsAdapter docsAdapter;
    /**
     * This is the same list instance handed to DocsAdapter, so it is cleared and refilled in
     * place; assigning a new list here would leave the adapter bound to the old one.
     */
    public ArrayList<SerializableMedia> documentItems;
    public GridLayoutManager docsGridManager;
    public GridSpacingDecoration docsSpacing;
    public LinearLayoutManager docsListManager;
    /**
     * Static, so the open folder's path outlives this activity instance; onFolderOpen sets it, and
     * loadDocs, the title updates and the add-files launch read it.
     */
    public static String hideDirPath;

    public RecyclerView folderRecycler;
    public RelativeLayout noFoldersLayout;

    public AppPrefs appPrefs;
    public FolderGridAdapter folderAdapter;
    /**
     * Shared by reference with folderAdapter, so loadFolders rebuilds it in place and then
     * notifies the adapter.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();
    /**
     * True from onFolderOpen until back leaves the folder; onResume checks it to decide whether to
     * reload the documents.
     */
    public boolean inFolder = false;
    public LinearLayout selectAllLayout;
    public TextView selectText;
    public ImageView selectIcon;
    /**
     * UnhideTask.onPreExecute fills this from the flagged items on the UI thread, and the
     * background copy reads only this list.
     */
    public ArrayList<SerializableMedia> selectedItems;
    public File currentDir;
    public ProgressDialog progressDialog;
    /**
     * Each entry is deleted and rescanned when onActivityResult receives request code 102, after
     * which the list is emptied.
     */
    public ArrayList<File> filesToDelete = new ArrayList<>();
    public GridLayoutManager folderGridManager;
    public GridSpacingDecoration folderSpacing;
    public LinearLayoutManager folderListManager;
    public RelativeLayout noFilesLayout;
    public LinearLayout bottomMenu;
    public String docsRootPath;
    /**
     * 0 means the folder list is shown; the two fields below hold the values for inside a folder
     * and for selecting.
     */
    public int viewMode = 0;
    public int MODE_IN_FOLDER = 1;
    public int MODE_SELECTING = 2;
    public MenuItem docsGridMenuItem;
    /**
     * True for the three-column grid, false for the single-column list; DocsAdapter captures the
     * value when constructed, so a change needs refreshDocsList.
     */
    public boolean docsGridMode = true;
    public MenuItem folderGridMenuItem;
    public boolean folderGridMode = true;
    /**
     * Emptied before each share starts.
     */
    public ArrayList<Uri> selectedUris = new ArrayList<>();
    public RelativeLayout snackLayout;

    /**
     * loadDocs joins each constant name with ".sfj" to build the suffixes it compares, matched
     * ignoring case; for example PDF gives "PDF.sfj".
     */
    public enum DocType {
        PPS,
        PPT,
        PPTX,
        XLS,
        XLSX,
        PDF,
        DOC,
        DOCX,
        RTF,
        TXT
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a VM policy built from an empty builder, which replaces any existing VM policy
        // with one that sets no checks and no penalties.
        android.os.StrictMode.VmPolicy.Builder builder = new android.os.StrictMode.VmPolicy.Builder();
        android.os.StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_hide_docs);

        // The directory whose direct subdirectories loadFolders lists as folders.
        docsRootPath = FileStorage.getMediaDirPath(FileStorage.MediaType.DOCS);
        snackLayout = findViewById(R.id.rlSnack);
        noFilesLayout = findViewById(R.id.lout_no_files);
        toolbar = findViewById(R.id.toolbar);
        folderRecycler = findViewById(R.id.rvUnderFolders);
        noFoldersLayout = findViewById(R.id.lout_no_folders);
        selectIcon = findViewById(R.id.ivselect);
        selectText = findViewById(R.id.tvselect);
        bottomMenu = findViewById(R.id.llBottomMenu);
        selectAllLayout = findViewById(R.id.llSelectAllPhoto);
        docsRecycler = findViewById(R.id.rvFolderPhotos);
        appPrefs = AppPrefs.getInstance(this);
        selectedItems = new ArrayList<>();
        documentItems = new ArrayList<>();

        if (documentItems.size() > 0) {
            documentItems.clear();
        }
        docsRecycler.setHasFixedSize(true);

        // Folder view setup: a two-column grid manager with a matching decoration, and a vertical
        // list manager (orientation 1 is vertical, not reversed).
        folderGridManager = new GridLayoutManager(this, 2);
        folderSpacing = new GridSpacingDecoration(20, 2);
        folderListManager = new LinearLayoutManager(this, 1, false);
        // A stored true under "_outfolder_list_grid" means list mode, and the default false means
        // grid; removing the decoration in the list branch is wrapped so that a failure is only
        // logged.
        if (!appPrefs.prefs.getBoolean("_outfolder_list_grid", false)) {
            folderRecycler.setLayoutManager(folderGridManager);
            folderRecycler.addItemDecoration(folderSpacing);
            folderGridMode = true;
        } else {
            folderGridMode = false;
            try {
                folderRecycler.removeItemDecoration(folderSpacing);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            folderRecycler.setLayoutManager(folderListManager);
        }

        // The adapter takes folderGridMode at construction, which is why refreshFolderList
        // rebuilds it rather than reusing it.
        folderAdapter = new FolderGridAdapter(this, folderPaths, this, "Docs", folderGridMode);
        folderRecycler.setAdapter(folderAdapter);

        // Document view setup: a three-column grid manager with its decoration, and a vertical
        // list manager.
        docsGridManager = new GridLayoutManager(this, 3);
        docsSpacing = new GridSpacingDecoration(10, 3);
        docsListManager = new LinearLayoutManager(this, 1, false);
        // Same rule for the documents: a stored true under "_infolder_list_grid" selects the list
        // layout.
        if (!appPrefs.prefs.getBoolean("_infolder_list_grid", false)) {
            docsRecycler.setLayoutManager(docsGridManager);
            docsRecycler.addItemDecoration(docsSpacing);
            docsGridMode = true;
        } else {
            docsGridMode = false;
            try {
                docsRecycler.removeItemDecoration(docsSpacing);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            docsRecycler.setLayoutManager(docsListManager);
        }

        docsAdapter = new DocsAdapter(this, documentItems, docsGridMode);
        docsRecycler.setAdapter(docsAdapter);

        setupToolbar(toolbar);
        setCustomTitle("Docs");

        // Folders load right away only if permission is already held; otherwise the request goes
        // out with code 202, and onRequestPermissionsResult loads the folders when it is granted.
        if (hasStoragePermission()) {
            loadFolders();
        } else {
            exitOnHome = false;
            requestStoragePermission(202);
        }

        // Loads a native ad into the template view with id tmp2.
        AdManager.loadNativeAd(this, (TemplateView) findViewById(R.id.tmp2));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hide_files, menu);
        docsGridMenuItem = menu.findItem(R.id.item_list_grid);
        folderGridMenuItem = menu.findItem(R.id.item_list_grid_folder);
        // Menu items follow viewMode: each mode sets its own visibility for the add, operation and
        // layout items, and the folder layout toggle is shown only while viewMode is 0.
        if (viewMode == MODE_IN_FOLDER) {
            StringHelper.setItemsVisible(menu, R.id.hide_add_files, true, R.id.hide_add_new_folder, false);
            StringHelper.setItemsVisible(menu, R.id.item_opration, true, R.id.item_list_grid, true);
            menu.findItem(R.id.item_list_grid_folder).setVisible(false);
        } else if (viewMode == 0) {
            StringHelper.setItemsVisible(menu, R.id.hide_add_files, false, R.id.hide_add_new_folder, true);
            StringHelper.setItemsVisible(menu, R.id.item_opration, false, R.id.item_list_grid, false);
            menu.findItem(R.id.item_list_grid_folder).setVisible(true);
        } else if (viewMode == MODE_SELECTING) {
            StringHelper.setItemsVisible(menu, R.id.hide_add_files, false, R.id.hide_add_new_folder, false);
            StringHelper.setItemsVisible(menu, R.id.item_opration, false, R.id.item_list_grid, false);
            menu.findItem(R.id.item_list_grid_folder).setVisible(false);
        }
        // The icon shows the layout a tap switches to: the list icon while in grid mode, the grid
        // icon while in list mode.
        if (docsGridMode) {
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
            case R.id.hide_add_files:
                // Opens DocGallery with the current folder as the "hidepath" extra; when the user
                // returns, onResume runs loadDocs because inFolder is still true, so new files
                // appear.
                startActivity(new Intent(this, DocGallery.class).putExtra("hidepath", hideDirPath));
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.hide_add_new_folder:
                // Builds the new-folder dialog around an EditText and hands the dialog's action to
                // CreateFolderListener together with that field.
                final InfoDialog infoDialog2 = new InfoDialog(this);
                infoDialog2.show();
                infoDialog2.setCancelable(true);
                View AddFDView = LayoutInflater.from(this).inflate(R.layout.new_folder_layout, null);

                final EditText etKeyWord=AddFDView.findViewById(R.id.etNewFolder);
                etKeyWord.setFocusable(true);
                etKeyWord.requestFocus();

                infoDialog2.setCustomView(AddFDView);

                infoDialog2.okButton.setText("Create");
                infoDialog2.titleView.setText("New Folder");
                infoDialog2.titleView.setVisibility(View.VISIBLE);
                infoDialog2.hideMessage();
                infoDialog2.actionListener = new CreateFolderListener(this,etKeyWord, infoDialog2);
                break;
            case R.id.item_list_grid:
                // The preference is written with the current mode before it flips: in grid mode
                // this stores true and then switches to list, and onCreate later reads that true
                // as list mode. Nothing changes while there are no documents; a toast is shown
                // instead.
                if (documentItems.size() > 0) {
                    StringHelper.putBoolean(appPrefs.prefs,
                            "_infolder_list_grid", docsGridMode);
                    if (docsGridMode) {
                        docsGridMode = false;
                        docsGridMenuItem.setIcon(R.drawable.ic_grid);
                        refreshDocsList();
                    } else {
                        docsGridMode = true;
                        docsGridMenuItem.setIcon(R.drawable.ic_list_icon);
                        refreshDocsList();
                    }
                } else {
                    showToast("There is nothing to manager layout");
                }
                break;
            case R.id.item_list_grid_folder:
                // Works the same way for the folder layout; the early return in the grid-to-list
                // branch gives the same result as the break path.
                if (folderPaths.size() > 0) {
                    StringHelper.putBoolean(appPrefs.prefs,
                            "_outfolder_list_grid", folderGridMode);
                    if (folderGridMode) {
                        folderGridMode = false;
                        folderGridMenuItem.setIcon(R.drawable.ic_grid);
                        refreshFolderList();
                        return true;
                    }
                    folderGridMode = true;
                    folderGridMenuItem.setIcon(R.drawable.ic_list_icon);
                    refreshFolderList();
                } else {
                    showToast("There is nothing to manager layout");
                }
                break;
            case R.id.item_opration:
                // Enters selection mode with nothing selected, so with 4 documents the title reads
                // "0/4".
                if (documentItems.size() > 0) {
                    showSelectionMode(0);
                    break;
                }
                showToast("There is no documents for operations");
                break;
            // Ids not handled above are still reported as consumed.
            default:
                return true;
        }
        return true;
    }

    /**
     * Rebuilds folderPaths in place from the directories directly under docsRootPath and skips
     * plain files. It then switches the screen to the folder view and shows the empty notice when
     * no folder exists.
     */
    public final void loadFolders() {
        if (this.folderPaths.size() > 0) {
            this.folderPaths.clear();
        }
        ArrayList<String> folderPath = new ArrayList<>();
        folderPath.clear();
        for (File file : new File(this.docsRootPath).listFiles())
            if (file.isDirectory())
                folderPath.add(file.getAbsolutePath());
        this.folderPaths.addAll(folderPath);
        this.folderAdapter.notifyDataSetChanged();
        if (this.folderPaths.size() > 0) {
            this.noFoldersLayout.setVisibility(View.GONE);
        } else {
            this.noFoldersLayout.setVisibility(View.VISIBLE);
        }
        this.folderRecycler.setVisibility(View.VISIBLE);
        this.docsRecycler.setVisibility(View.GONE);
    }

    /**
     * Rebuilds documentItems from every entry in hideDirPath, each one unselected. If that path is
     * missing or is not a directory, the list stays empty and the no-files layout is shown in
     * place of both lists.
     */
    public final void loadDocs() {
        if (documentItems.size() > 0)
            documentItems.clear();
        currentDir = new File(hideDirPath);
        if (currentDir.exists() && currentDir.isDirectory()) {
            for (int i = 0; i < currentDir.listFiles().length; i++) {
                SerializableMedia doc = new SerializableMedia();
                doc.file = currentDir.listFiles()[i];
                doc.name = currentDir.listFiles()[i].getName();
                doc.path = currentDir.listFiles()[i].getAbsolutePath();
                doc.selected = false;
                // ext is the text from the last '.' of the full path onward, and it is compared
                // with the DocType suffixes below.
                String ext = this.currentDir.listFiles()[i].getAbsolutePath().substring(this.currentDir.listFiles()[i].getAbsolutePath().lastIndexOf("."));
                // Known document types get their media store id looked up
                if (ext.equalsIgnoreCase(DocType.PPS.name() + ".sfj") || ext.equalsIgnoreCase(DocType.PPT.name() + ".sfj") || ext.equalsIgnoreCase(DocType.PPTX.name() + ".sfj") ||
                        ext.equalsIgnoreCase(DocType.XLS.name() + ".sfj") || ext.equalsIgnoreCase(DocType.XLSX.name() + ".sfj") || ext.equalsIgnoreCase(DocType.PDF.name() + ".sfj") ||
                        ext.equalsIgnoreCase(DocType.DOC.name() + ".sfj") || ext.equalsIgnoreCase(DocType.DOCX.name() + ".sfj") || ext.equalsIgnoreCase(DocType.RTF.name() + ".sfj") ||
                        ext.equalsIgnoreCase(DocType.TXT.name() + ".sfj")) {
                    // For a matching suffix, the path is passed as the argument to a "_data LIKE
                    // ?" query, and the _id of the first row returned is stored in the timestamp
                    // field; every other entry gets 0.
                    Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_id"}, "_data LIKE ? ", new String[]{this.currentDir.listFiles()[i].getAbsolutePath()}, null);
                    cursor.moveToFirst();
                    doc.timestamp = cursor.getLong(cursor.getColumnIndex("_id"));
                } else {
                    doc.timestamp = 0L;
                }
                documentItems.add(doc);
            }
        }
        // When documents exist, only the document list is shown; otherwise the no-files layout
        // replaces both lists.
        if (this.documentItems != null && this.documentItems.size() > 0) {
            this.docsRecycler.setVisibility(View.VISIBLE);
            this.folderRecycler.setVisibility(View.GONE);
            this.noFilesLayout.setVisibility(View.GONE);
            this.docsAdapter.notifyDataSetChanged();
        } else {
            noFilesLayout.setVisibility(View.VISIBLE);
            docsRecycler.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFolderOpen(String s) {
        // Called by the folder adapter with the tapped folder's path. The path must become
        // hideDirPath before loadDocs runs, because loadDocs reads it.
        noFoldersLayout.setVisibility(View.GONE);
        inFolder = true;
        hideDirPath = s;
        setCustomTitle(new File(s).getName());
        loadDocs();
        // Set after loadDocs and before invalidateOptionsMenu, so the rebuilt menu shows the
        // in-folder actions.
        viewMode = MODE_IN_FOLDER;
        invalidateOptionsMenu();
        folderRecycler.setVisibility(View.GONE);
        docsRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFolderMenu(String s) {

        // Shows the options for this folder through FileActionHost; all three callbacks reload the
        // folder list, so its result is reflected whatever the outcome.
        new FileActionHost().showFolderOptions(folderPaths, this, s, new FileActionHost.FileActionCallback() {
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
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only request codes 102, 202, 1112 and 2296 are acted on, and each sets exitOnHome back
        // to true. Code 102 also deletes the queued files and clears the cache and the temporary
        // share storage; any other code returns untouched.
        if (i != 102) {
            if (i != 202 && i != 1112 && i != 2296) {
                return;
            }
            exitOnHome = true;
        } else {
            exitOnHome = true;
            // Each file is deleted and then passed to the media scanner so the media index follows
            // the deletion; the scan callback does nothing.
            for (int i3 = 0; i3 < this.filesToDelete.size(); i3++) {
                this.filesToDelete.get(i3).delete();
                MediaScannerConnection.scanFile(this, new String[]{this.filesToDelete.get(i3).getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String str, Uri uri) {
                    }
                });
            }
            if (this.filesToDelete.size() > 0) {
                this.filesToDelete.clear();
            }
            // Empty the cache directory
            try {
                // deleteRecursively removes the cache directory and its contents, and its boolean
                // result is ignored. A failure in clearTmpShare is swallowed, and any other
                // failure is only logged.
                File cacheDir = getCacheDir();
                if (cacheDir != null) {
                    kotlin.io.FilesKt.deleteRecursively(cacheDir);
                }
                try {
                    FileStorage.clearTmpShare();
                } catch (Throwable ignored) {
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Boolean bool =false;

        // A visible bottom menu means selection mode. This clears every flag and the adapter's
        // count and returns to the in-folder mode without leaving the folder.
        if (bottomMenu.getVisibility() == View.VISIBLE) {
            bottomMenu.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.VISIBLE);
            docsAdapter.selectedCount = 0;
            docsAdapter.selectionMode = false;
            for (SerializableMedia next : documentItems) {
                next.selected=bool;
            }
            docsAdapter.notifyDataSetChanged();
            setCustomTitle(new File(hideDirPath).getName());
            viewMode=MODE_IN_FOLDER;
            invalidateOptionsMenu();
        } else if (inFolder) {
            // Handles a selection that is still active while the bottom menu is hidden, for
            // example after refreshList, and clears it the same way.
            if (docsAdapter.selectedCount > 0) {
                selectAllLayout.setVisibility(View.VISIBLE);
                docsAdapter.selectedCount = 0;
                docsAdapter.selectionMode = false;
                for (SerializableMedia next : documentItems) {
                    next.selected=bool;
                }
                docsAdapter.notifyDataSetChanged();
                setCustomTitle(new File(hideDirPath).getName());
                viewMode=MODE_IN_FOLDER;
                invalidateOptionsMenu();
            } else {
                // With nothing selected, back leaves the folder: mode 0, the "Docs" title and a
                // fresh folder list.
                noFilesLayout.setVisibility(View.GONE);
                inFolder = false;
                viewMode = 0;
                setCustomTitle("Docs");
                loadFolders();
                invalidateOptionsMenu();
            }
        } else {
            // An existing HomeActivity is reused instead of stacking a new one.
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    /**
     * Binds documentItems to cards whose item layout depends on gridMode, which is fixed at
     * construction. The activity reads and resets selectedCount and selectionMode directly, so
     * they must stay consistent with the items' selected flags.
     */
    public class DocsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public HideDocsActivity activity;
        public boolean gridMode;
        public boolean selectionMode = false;
        public ArrayList<SerializableMedia> items;
        public int selectedCount = 0;

        public DocsAdapter(HideDocsActivity activity, ArrayList<SerializableMedia> items, boolean gridMode) {
            this.activity = activity;
            this.items = items;
            this.gridMode = gridMode;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The grid and list item layouts are both inflated into DocViewHolder, so each must
            // provide the view ids the holder looks up.
            return new DocViewHolder(StringHelper.inflate(parent,
                    gridMode ? R.layout.gridview_item_docs : R.layout.gridview_item_docs_list, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            DocViewHolder docViewHolder = (DocViewHolder) holder;
            // replace removes every ".sfj" occurrence, so "notes.txt.sfj" is shown as "notes.txt".
            String replace = this.items.get(i).name.replace(".sfj", "");

            docViewHolder.nameText.setText(replace);
            // A selected item gets the accent overlay and the tick; an unselected item gets a
            // transparent overlay and a hidden tick, so rebinding a recycled view fully resets it.
            if (this.items.get(i).selected) {
                docViewHolder.overlay.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorAccentLite));
                docViewHolder.tickImage.setVisibility(View.VISIBLE);
            } else {
                docViewHolder.overlay.setBackgroundColor(ContextCompat.getColor(this.activity, android.R.color.transparent));
                docViewHolder.tickImage.setVisibility(View.GONE);
            }
            // Tap and long press are handled by OpenFileClickListener and FileLongClickListener,
            // which receive this adapter and the bound position.
            docViewHolder.card.setOnClickListener(new OpenFileClickListener(this, i));
            docViewHolder.card.setOnLongClickListener(new FileLongClickListener(this, i));

            // The MIME type is lowercased from FileUtils.getMimeType. Any exception, including a
            // null result reaching toLowerCase, leaves the empty string, which matches none of the
            // checks below and gets the generic file logo.
            String mimeType = "";
            try {
                mimeType = FileUtils.getMimeType(this.items.get(i).path).toLowerCase();
            } catch (Throwable th) {
            }

            // Pick the logo from the MIME type
            if (mimeType != null) {
                // The first matching branch wins, so order matters. "mspowerpoint" or
                // "ms-powerpoint" gives the pps logo; then come other powerpoint types, excel
                // types, sheet types, pdf, word types (any type containing "doc"), rtf, and text
                // or plain. For example,
                // "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" contains
                // both "sheet" and "doc" but gets the xls logo because the sheet check comes
                // first, and "text/rtf" gets the rtf logo before the text check is reached.
                if (!mimeType.contains("mspowerpoint") && !mimeType.contains("ms-powerpoint")) {
                    if (mimeType.contains("mspowerpoint") || mimeType.contains("powerpoint") || mimeType.contains("mspowerpoint") || mimeType.contains("x-mspowerpoint")) {
                        Glide.with(this.activity).load(R.drawable.ic_ppt_logo).into(docViewHolder.logoImage);
                    } else if (mimeType.contains("mspowerpoint") || mimeType.contains("powerpoint") || mimeType.contains("mspowerpoint") || mimeType.contains("x-mspowerpoint")) {
                        Glide.with(this.activity).load(R.drawable.ic_ppt_logo).into(docViewHolder.logoImage);
                    } else if (mimeType.contains("excel") || mimeType.contains("ms-excel") || mimeType.contains("x-excel") || mimeType.contains("x-msexcel")) {
                        Glide.with(this.activity).load(R.drawable.ic_xls_logo).into(docViewHolder.logoImage);
                    } else if (mimeType.contains("sheet") || mimeType.contains("SPREADSHEETML") || mimeType.contains("sheet") || mimeType.contains("excel") || mimeType.contains("spreadsheetml")) {
                        Glide.with(this.activity).load(R.drawable.ic_xls_logo).into(docViewHolder.logoImage);
                    } else if (mimeType.contains("pdf") || mimeType.contains("PDF")) {
                        Glide.with(this.activity).load(R.drawable.ic_pdf_logo).into(docViewHolder.logoImage);
                    } else if (mimeType.contains("wordprocessingml") || mimeType.contains("msword") || mimeType.contains("doc") || mimeType.contains("ms-doc")) {
                        Glide.with(this.activity).load(R.drawable.ic_doc_logo).into(docViewHolder.logoImage);
                    } else if (mimeType.contains("rtf") || mimeType.contains("x-rtf") || mimeType.contains("richtext")) {
                        Glide.with(this.activity).load(R.drawable.ic_rtf_logo).into(docViewHolder.logoImage);
                    } else if (mimeType.contains("text") || mimeType.contains("plain")) {
                        Glide.with(this.activity).load(R.drawable.ic_txt_logo).into(docViewHolder.logoImage);
                    } else {
                        Glide.with(this.activity).load(R.drawable.ic_file_logo).into(docViewHolder.logoImage);
                    }
                } else {
                    Glide.with(this.activity).load(R.drawable.ic_pps_logo).into(docViewHolder.logoImage);
                }
            } else {
                Glide.with(this.activity).load(R.drawable.ic_file_logo).into(docViewHolder.logoImage);
            }
        }

        /**
         * Flips the flag at position n and moves the count by one. When the count reaches zero,
         * selection mode ends; for example, deselecting the only selected item leaves the count at
         * 0 and selectionMode false. The activity is then told the new count.
         */
        public static void toggleSelection(final DocsAdapter adapter, final int n) {
            if (adapter.items.get(n).selected) {
                adapter.items.get(n).selected = false;
                --adapter.selectedCount;
                if (adapter.selectedCount < 0) {
                    adapter.selectedCount = 0;
                }
            } else {
                adapter.items.get(n).selected = true;
                ++adapter.selectedCount;
                if (adapter.selectedCount > adapter.items.size()) {
                    adapter.selectedCount = adapter.items.size() - 1;
                }
            }
            if (adapter.selectedCount <= 0) {
                adapter.selectedCount = 0;
                adapter.selectionMode = false;
            }
            adapter.activity.onSelectionChanged(adapter.selectedCount);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Both item layouts must define these ids, because findViewById gives null for a missing
         * id and binding would then fail.
         */
        public class DocViewHolder extends RecyclerView.ViewHolder {
            public CardView card;
            public ImageView logoImage;
            public TextView nameText;
            public RelativeLayout overlay;
            public ImageView tickImage;

            public DocViewHolder(View view) {
                super(view);
                card = (CardView) view.findViewById(R.id.mId);
                overlay = (RelativeLayout) view.findViewById(R.id.docsOverlay);
                logoImage = (ImageView) view.findViewById(R.id.ivDocLogo);
                tickImage = (ImageView) view.findViewById(R.id.ivDocTick);
                nameText = (TextView) view.findViewById(R.id.tvDocNameRow);
            }
        }
    }

    /**
     * A positive count shows the bottom menu through showSelectionMode and a title such as "3/10".
     * The calls at the end rebuild the menu and rebind every item so the overlays follow the
     * flags.
     */
    public void onSelectionChanged(int selectedCount) {
        if (selectedCount > 0) {
            setCustomTitle(selectedCount + "/" + documentItems.size());
            viewMode = MODE_SELECTING;
            showSelectionMode(selectedCount);
        } else {
            setCustomTitle(new File(hideDirPath).getName());
            viewMode = MODE_IN_FOLDER;
        }
        // The select-all label flips with the count: with 10 documents and all 10 selected it
        // offers "Unselect All"; with fewer it offers "Select All".
        if (selectedCount == documentItems.size()) {
            Glide.with(this).load(R.drawable.ic_unselect).into(selectIcon);
            selectText.setText("Unselect All");
            docsAdapter.selectionMode = true;
        } else {
            docsAdapter.selectionMode = true;
            viewMode = MODE_SELECTING;
            setCustomTitle(selectedCount + "/" + documentItems.size());
            Glide.with(this).load(R.drawable.ic_select_all).into(selectIcon);
            selectText.setText("Select All");
        }
        invalidateOptionsMenu();
        docsAdapter.notifyDataSetChanged();
    }

    /**
     * The old adapter is dropped and a new one is built, so it picks up the current
     * folderGridMode. The layout manager is swapped to match.
     */
    public void refreshFolderList() {
        folderRecycler.removeAllViews();
        folderRecycler.removeAllViewsInLayout();
        folderRecycler.setAdapter(null);
        folderAdapter = null;
        // The spacing decoration is added only for the grid, and the list layout has it removed.
        if (folderGridMode) {
            folderRecycler.setLayoutManager(folderGridManager);
            folderRecycler.addItemDecoration(folderSpacing);
        } else {
            folderRecycler.removeItemDecoration(folderSpacing);
            folderRecycler.setLayoutManager(folderListManager);
        }
        folderAdapter = new FolderGridAdapter(this, folderPaths, this, "Docs", folderGridMode);
        folderRecycler.setAdapter(folderAdapter);
    }

    /**
     * Same rebuild as refreshFolderList, for the documents. The new adapter starts with
     * selectedCount 0 and selectionMode false, while the selected flags stay on the items in
     * documentItems.
     */
    public void refreshDocsList() {
        docsRecycler.removeAllViews();
        docsRecycler.removeAllViewsInLayout();
        docsRecycler.setAdapter(null);
        docsAdapter = null;
        if (docsGridMode) {
            docsRecycler.setLayoutManager(docsGridManager);
            docsRecycler.addItemDecoration(docsSpacing);
        } else {
            docsRecycler.removeItemDecoration(docsSpacing);
            docsRecycler.setLayoutManager(docsListManager);
        }
        docsAdapter = new DocsAdapter(this, documentItems, docsGridMode);
        docsRecycler.setAdapter(docsAdapter);
    }

    /**
     * Leaves selection for the plain in-folder view, as UnhideTask.onPostExecute does.
     */
    public void refreshList() {
        // Leaves the items' selected flags and the adapter's count as they are; only the mode, the
        // menu and the bottom bar change.
        viewMode = MODE_IN_FOLDER;
        invalidateOptionsMenu();
        bottomMenu.setVisibility(View.GONE);
    }

    /**
     * Shows the bottom action bar and the count title; for example, n = 2 with 7 documents gives
     * "2/7".
     */
    public final void showSelectionMode(int n) {
        bottomMenu.setVisibility(View.VISIBLE);
        viewMode = MODE_SELECTING;
        invalidateOptionsMenu();
        setCustomTitle(n + "/" + documentItems.size());
        docsAdapter.selectionMode = true;
    }


    /**
     * Runs as an AsyncTask: onPreExecute and onPostExecute on the UI thread, doInBackground on a
     * worker. As an inner class it works directly on the activity's fields; destPath is the folder
     * chosen in the unhide dialog.
     */
    @SuppressLint("StaticFieldLeak")
    public class UnhideTask extends AsyncTask<String, String, String> {
        public String destPath;
        public ArrayList<File> outputFiles = new ArrayList<>();
        public int progressMax;

        public UnhideTask(String s) {
            this.destPath = s;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here and dismissed in onPostExecute, and it cannot be
            // cancelled by the user.
            HideDocsActivity.this.progressDialog = new ProgressDialog(HideDocsActivity.this);
            HideDocsActivity.this.progressDialog.setIndeterminate(false);
            HideDocsActivity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            HideDocsActivity.this.progressDialog.setCancelable(false);
            HideDocsActivity.this.progressDialog.setTitle("Unhide ");
            HideDocsActivity.this.progressDialog.setMessage("Unhiding  Please wait.. ");
            this.outputFiles.clear();
            // The selection is moved into selectedItems and the flags are cleared before the
            // background work starts. With 3 flagged items, progressMax becomes 3 and the bar's
            // max is 3; with one item the max is 100.
            HideDocsActivity.this.selectedItems.clear();
            for (int i = 0; i < HideDocsActivity.this.documentItems.size(); i++) {
                if (HideDocsActivity.this.documentItems.get(i).selected) {
                    HideDocsActivity.this.documentItems.get(i).selected = false;
                    HideDocsActivity.this.selectedItems.add(HideDocsActivity.this.documentItems.get(i));
                }
            }
            this.progressMax = HideDocsActivity.this.selectedItems.size();
            // A single file shows byte progress in percent, several files show a file count
            if (this.progressMax == 1) {
                HideDocsActivity.this.progressDialog.setMax(100);
            } else {
                HideDocsActivity.this.progressDialog.setMax(this.progressMax);
            }
            HideDocsActivity.this.progressDialog.show();
        }

        @Override
        public String doInBackground(String... strArr) {
            // The destination is created when missing, and the result of mkdirs is ignored.
            File file = new File(this.destPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            for (int i = 0; i < HideDocsActivity.this.selectedItems.size(); i++) {
                String sourcePath = HideDocsActivity.this.selectedItems.get(i).path;
                // When the name contains ".sfj", everything from its last '.' is cut, so
                // "notes.txt.sfj" is restored as "notes.txt".
                String fileName = StringHelper.substringAfterLast(sourcePath, "/", 1);
                if (fileName.contains(".sfj")) {
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = new FileInputStream(sourcePath);
                    File createUniqueFile = FolderUtils.createUniqueFile(this.destPath, fileName, fileName);
                    outputStream = new FileOutputStream(createUniqueFile);
                    // The output is recorded before copying, so the media scan below includes it
                    // even if the copy fails partway.
                    this.outputFiles.add(createUniqueFile);
                    byte[] bArr = new byte[1024];
                    long length = HideDocsActivity.this.selectedItems.get(i).file.length();
                    long j = 0;
                    // Copies in 1024-byte chunks until read returns 0 or less. An empty file ends
                    // the loop on its first read, before any division by its length.
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read <= 0) {
                            break;
                        }
                        j += (long) read;
                        // A single 3000-byte file reports 34, 68 and 100 after the three chunks.
                        // With several files the index i is reported, so three files show 0, 1 and
                        // 2 against a max of 3.
                        if (this.progressMax == 1) {
                            publishProgress(new String[]{"" + ((int) ((100 * j) / length))});
                        } else {
                            publishProgress(new String[]{String.valueOf(i)});
                        }
                        outputStream.write(bArr, 0, read);
                    }
                    // The hidden source is deleted only when the whole copy loop finished without
                    // throwing.
                    new File(HideDocsActivity.this.selectedItems.get(i).path).delete();
                } catch (Throwable th) {
                    // On failure the input stream is closed and the error is logged, and the
                    // source file remains in the vault.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    th.printStackTrace();
                }
                // Both streams are closed on either path; any failure here, including a stream
                // that was never opened, is only logged.
                try {
                    outputStream.close();
                    inputStream.close();
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
                // After each file the scan covers all outputs so far, so earlier files are scanned
                // again; ScanCompletedListener receives this task.
                String[] strArr2 = new String[this.outputFiles.size()];
                for (int i2 = 0; i2 < this.outputFiles.size(); i2++) {
                    strArr2[i2] = this.outputFiles.get(i2).getAbsolutePath();
                }
                MediaScannerConnection.scanFile(HideDocsActivity.this, strArr2, null, new ScanCompletedListener(this));
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            // Progress travels as a string and is parsed back to an int for the dialog.
            int parseInt = Integer.parseInt(strArr[0]);
            HideDocsActivity.this.progressDialog.setProgress(parseInt);
        }

        @Override
        public void onPostExecute(String str) {
            // Reloads the folder from disk, so unhidden files drop out of the list. It then resets
            // the selection state, returns to the in-folder mode, hides the action bar and
            // dismisses the dialog.
            super.onPostExecute(str);
            HideDocsActivity.this.docsAdapter.notifyDataSetChanged();
            HideDocsActivity.this.setCustomTitle(new File(HideDocsActivity.hideDirPath).getName());
            HideDocsActivity.this.loadDocs();
            DocsAdapter docsAdapter2 = HideDocsActivity.this.docsAdapter;
            Boolean bool=false;
            docsAdapter2.selectedCount = 0;
            docsAdapter2.selectionMode = false;
            for (SerializableMedia next : documentItems) {
                next.selected=bool;
            }
            HideDocsActivity.this.viewMode = HideDocsActivity.this.MODE_IN_FOLDER;
            HideDocsActivity.this.invalidateOptionsMenu();
            HideDocsActivity.this.bottomMenu.setVisibility(View.GONE);
            HideDocsActivity.this.progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        Boolean bool=false;
        switch (view.getId()) {
            case R.id.llDEleteAPhoto:
                // Deleting needs at least one document and one selected item; the confirmation
                // dialog's action goes to HideDocsDeleteListener.
                if (documentItems.size() > 0) {
                    if (docsAdapter.selectedCount > 0) {
                        final InfoDialog infoDialog3 = new InfoDialog(this);
                        infoDialog3.show();
                        infoDialog3.titleView.setText("Delete");
                        infoDialog3.titleView.setVisibility(View.VISIBLE);
                        infoDialog3.messageView.setText("Documents will deleted from device, Do you want to delete ?");
                        infoDialog3.messageView.setVisibility(View.VISIBLE);
                        infoDialog3.okButton.setText("Delete");
                        String cancel_btn_text = getString(R.string.cancel_btn_text);
                        infoDialog3.cancelButton.setText( cancel_btn_text);
                        infoDialog3.actionListener = new HideDocsDeleteListener(this, infoDialog3);
                        return;
                    }
                    showToast("Please select documents to delete");
                    return;
                }
                showToast("There is no documents");
                return;
            case R.id.llSelectAllPhoto:
                // Toggles selection of all items: if all are selected, everything is cleared;
                // otherwise everything is selected, so with 2 of 5 selected a tap gives "5/5".
                // Selection mode stays on either way.
                if (documentItems.size() > 0) {
                    if (docsAdapter.selectedCount == documentItems.size()) {
                        for (SerializableMedia next : documentItems) {
                            next.selected=bool;
                        }
                        docsAdapter.selectedCount = 0;
                        docsAdapter.selectionMode = true;
                        docsAdapter.notifyDataSetChanged();
                        setCustomTitle(docsAdapter.selectedCount + "/" + documentItems.size());
                        viewMode=MODE_SELECTING;
                    } else {
                        for (SerializableMedia next2 : documentItems) {
                            next2.selected=Boolean.TRUE;
                        }
                        docsAdapter.selectedCount = documentItems.size();
                        docsAdapter.selectionMode = true;
                        docsAdapter.notifyDataSetChanged();
                        setCustomTitle(docsAdapter.selectedCount + "/" + documentItems.size());
                        viewMode=MODE_SELECTING;
                    }
                    if (docsAdapter.selectedCount == documentItems.size()) {
                        Glide.with(this).load(R.drawable.ic_unselect).into(selectIcon);
                        selectText.setText("Unselect All");
                    } else {
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectIcon);
                        selectText.setText("Select All");
                    }
                    invalidateOptionsMenu();
                    return;
                }
                showToast("There is no documents");
                return;
            case R.id.llSharePhoto:
                // Sharing needs a selection. It empties filesToDelete, selectedUris, the cache
                // directory and the temporary share storage, then runs HideDocsShareTask; any
                // throwable produces a toast and a log entry.
                if (documentItems.size() > 0) {
                    try {
                        if (docsAdapter.selectedCount > 0) {
                            exitOnHome = false;
                            filesToDelete.clear();
                            selectedUris.clear();
                            // Empty the cache directory before sharing
                            try {
                                File cacheDir = getCacheDir();
                                if (cacheDir != null) {
                                    kotlin.io.FilesKt.deleteRecursively(cacheDir);
                                }
                                try {
                                    FileStorage.clearTmpShare();
                                } catch (Throwable ignored) {
                                }
                            } catch (Throwable th2) {
                                th2.printStackTrace();
                            }
                            new HideDocsShareTask(HideDocsActivity.this).execute(new Void[0]);
                            return;
                        }
                        showToast("Please select documents to share");
                        return;
                    } catch (Throwable th) {
                        showToast("Something went wrong");
                        Log.i("showToast", String.valueOf(th.getMessage()));
                        th.printStackTrace();
                        return;
                    }
                } else {
                    showToast("There is no documents");
                    return;
                }
            case R.id.llUnhidesPhoto:
                // Unhiding opens a folder chooser that starts at FileStorage.getMyMediaDir, and
                // confirming runs UnhideTask with the chosen path; cancelling does nothing.
                if (documentItems.size() > 0) {
                    if (docsAdapter.selectedCount > 0) {
                        FolderUtils.showFolderChooser(this, "Unhide", FileStorage.getMyMediaDir().getAbsolutePath(), "Unhide", new InfoDialog.InfoDialogCallback() {
                            @Override
                            public void onCancelled() {
                            }

                            @Override
                            public void onConfirmed(String str) {
                                new UnhideTask(str).execute(new String[0]);
                            }
                        });
                        return;
                    }
                    showToast("Please select documents to unhide");
                    return;
                }
                showToast("There is no documents");
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the inherited storageSettingsRequested flag equals 1, it is reset and the
        // permission is checked again: the folders load if it is granted, and a new request with
        // code 202 is made if not.
        if (storageSettingsRequested == 1) {
            storageSettingsRequested = 0;
            if (hasStoragePermission()) {
                loadFolders();
            } else {
                exitOnHome = false;
                requestStoragePermission(202);
            }
        }
        // Inside a folder the list is reloaded on every resume. loadDocs creates each item
        // unselected, so resetting the adapter's count and mode here keeps flags and count in
        // agreement.
        if (inFolder) {
            loadDocs();
            docsAdapter.selectedCount = 0;
            docsAdapter.selectionMode = false;
            setCustomTitle(new File(hideDirPath).getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Only code 202 is handled, and empty result arrays count as a denial. On API 30 and above
        // a denial does nothing further. Below 30, a permanent denial shows a dialog whose action
        // goes to PermissionDialogListener, and any other denial asks again.
        if (i == 202) {
            boolean z = true;
            // An interrupted request delivers empty arrays, which counts as not granted.
            if (iArr.length == 0 || iArr[0] != PackageManager.PERMISSION_GRANTED) {
                z = false;
            }
            if (Build.VERSION.SDK_INT >= 30) {
                if (z) {
                    loadFolders();
                }
            } else if (z) {
                loadFolders();
            } else if (StoragePermissionActivity.isPermissionPermanentlyDenied(this)) {
                exitOnHome = false;
                final InfoDialog infoDialog3 = new InfoDialog(this);
                infoDialog3.show();
                infoDialog3.titleView.setText("Allow access");
                infoDialog3.titleView.setVisibility(View.VISIBLE);
                infoDialog3.messageView.setText("Vault need all files access to manage hidden data. without all files access app will not work properly. ");
                infoDialog3.messageView.setVisibility(View.VISIBLE);
                infoDialog3.okButton.setText("Grant");
                infoDialog3.actionListener = new PermissionDialogListener(this, infoDialog3);
            } else {
                exitOnHome = false;

                requestStoragePermission(202);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
