/*
 * Lets the user browse external storage one folder at a time, pick document files and pass them to
 * a hide task. openFolder adds the folder to folderStack, which HorizontalFolderAdapter shows as a
 * breadcrumb, and starts a ScanFilesTask. That task fills its own list through loadItems on a
 * background thread and copies it into items on the main thread. FileListAdapter draws items as
 * folder rows with a child count or as selectable file rows. Selection is kept in each FileItem's
 * selected flag plus selectedCount, and the menu toggle compares selectedCount with fileCount. The
 * hide button collects the selected files and hands them, with hidePath, to HideFilesTask.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelper;
import app.gallery.handlers.DocFolderClickListener;
import app.gallery.handlers.DocItemClickListener;
import app.gallery.handlers.DocItemComparator;
import app.folderpicker.FolderUtils;
import app.folderpicker.HideFilesTask;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.popup.FileUtils;
import app.ads.AdManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdView;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DocGallery extends StoragePermissionActivity implements View.OnClickListener {

    /**
     * Folder whose contents are on screen. It is static, so every instance of this activity in the
     * process shares it. onBackPressed reads it to choose between going up a level and finishing.
     */
    public static File currentFolder = null;
    public LinearLayout hideSelectedButton, bottomMenu;
    public TextView hideText;
    public Toolbar toolbar;
    public RecyclerView folderRecycler;
    public RelativeLayout noDocsLayout;
    public FileListAdapter fileAdapter;
    /**
     * Rows the file list shows. FileListAdapter holds this same list object, so it is only
     * refilled in place (clear then addAll) on the main thread and then followed by
     * notifyDataSetChanged.
     */
    public ArrayList<FileItem> items = new ArrayList<>();
    /**
     * Number of non-folder rows, counted at the end of loadItems. onCreateOptionsMenu and
     * onOptionsItemSelected compare it with selectedCount to decide between SELECT ALL and
     * DESELECT ALL.
     */
    public int fileCount = 0;
    /**
     * Rebuilt from the marked file rows on every hide click, then passed to HideFilesTask.
     */
    public ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * Destination taken from the intent extra "hidepath" in onCreate and forwarded unchanged to
     * HideFilesTask. It is null when the extra is absent.
     */
    public String hidePath;
    public int selectedCount = 0;

    /**
     * Assigned by the FileListAdapter constructor and used for the document logos in
     * onBindViewHolder.
     */
    public RequestManager glide;

    public HorizontalFolderAdapter folderAdapter;
    public RecyclerView horizontalRecycler;


    /**
     * Breadcrumb of opened folders, with the storage root first. openFolder appends a folder only
     * if it is not already present, and onBackPressed removes the current folder before opening
     * its parent.
     */
    public ArrayList<File> folderStack = new ArrayList<>();

    /**
     * Unmarks every file row, resets the counter and resets the button label to "Hide (0)". It
     * does not notify fileAdapter, so a caller that needs the rows redrawn must do that itself, as
     * onOptionsItemSelected does. invalidateOptionsMenu makes onCreateOptionsMenu run again and
     * relabel the toggle.
     */
    public void clearSelection() {
        for (FileItem item : items) {
            if (!item.isFolder) {
                item.selected = false;
            }
        }
        selectedCount = 0;
        hideText.setText("Hide (" + selectedCount + ")");
        invalidateOptionsMenu();
    }

    // Collects the subfolders and supported document files of the given folder into items
    public static void loadItems(DocGallery context, File baseFolder, ArrayList<FileItem> items) {

        // A hidden folder (leading dot) produces no items, so the list stays empty.
        if (baseFolder.getName().startsWith(".")) {
            return;
        }
        // listFiles returns null when the path cannot be listed as a directory. In that case
        // nothing is added, fileCount keeps its value and no sort happens.
        File[] _files = baseFolder.listFiles();

        if (_files != null) {

            // This runs inside doInBackground, so items is the task's own list, not the adapter's.
            // onPostExecute copies it into the adapter's list and notifies the adapter.
            context.fileCount = 0;
            // Entries whose names start with a dot are skipped. Directories always become rows.
            // Files become rows only when their absolute path ends with one of the ten extensions
            // below. The match is case-sensitive, so report.PDF is not listed.
            for (File _file : _files) {
                if (!_file.getName().startsWith(".")) {
                    if (_file.isDirectory()) {

                        FileItem item = context.new FileItem();

                        item.name = _file.getName();
                        item.path = _file.getAbsolutePath();
                        item.file = _file;
                        item.isFolder = true;

                        // This local shadows the field of the same name. It counts the folder's
                        // direct, non-hidden children that are subfolders or have one of the
                        // listed extensions, one level deep only. For example, a folder holding
                        // a.pdf, b.jpg, sub/ and .x.txt gets a count of 2.
                        int fileCount = 0;

                        File[] files = _file.listFiles();

                        // A folder that is empty or cannot be listed keeps a count of 0.
                        if (files != null && files.length > 0) {

                            for (File f : files) {
                                if (!f.getName().startsWith(".")) {
                                    if (f.isDirectory() ||
                                            f.getAbsolutePath().endsWith(".pps")||
                                            f.getAbsolutePath().endsWith(".ppt")||
                                            f.getAbsolutePath().endsWith(".pptx")||
                                            f.getAbsolutePath().endsWith(".xls")||
                                            f.getAbsolutePath().endsWith(".xlsx")||
                                            f.getAbsolutePath().endsWith(".pdf")||
                                            f.getAbsolutePath().endsWith(".doc")||
                                            f.getAbsolutePath().endsWith(".docx")||
                                            f.getAbsolutePath().endsWith(".rtf")||
                                            f.getAbsolutePath().endsWith(".txt")

                                    ) {
                                        fileCount++;
                                    }
                                }
                            }

                        }

                        item.count = fileCount;

                        items.add(item);

                    } else {

                        if (_file.getAbsolutePath().endsWith(".pps")||
                                _file.getAbsolutePath().endsWith(".ppt")||
                                _file.getAbsolutePath().endsWith(".pptx")||
                                _file.getAbsolutePath().endsWith(".xls")||
                                _file.getAbsolutePath().endsWith(".xlsx")||
                                _file.getAbsolutePath().endsWith(".pdf")||
                                _file.getAbsolutePath().endsWith(".doc")||
                                _file.getAbsolutePath().endsWith(".docx")||
                                _file.getAbsolutePath().endsWith(".rtf")||
                                _file.getAbsolutePath().endsWith(".txt")) {

                            // context.new is required because FileItem is an inner class and must
                            // be bound to an activity instance.
                            FileItem item = context.new FileItem();

                            item.name = _file.getName();
                            item.path = _file.getAbsolutePath();
                            item.file = _file;
                            item.isFolder = false;
                            item.selected = false;

                            items.add(item);

                        }

                    }
                }
            }

            // Counts the file rows after the loop so that fileCount matches exactly what the list
            // holds, with folders excluded. This writes the activity's field from the background
            // thread.
            for (FileItem i : items) {
                if (!i.isFolder) {
                    context.fileCount++;
                }
            }

            // DocItemComparator decides the order. The count above does not depend on that order.
            Collections.sort(items, new DocItemComparator(context));
        }

    }

    /**
     * Hides the empty placeholder, records the folder as current and resets selectedCount. If the
     * folder is new to the breadcrumb it is appended and the crumb list scrolls to its last entry.
     * It then starts an asynchronous scan, and the old rows stay on screen until that scan
     * finishes. Reopening a folder that is already in the stack leaves the stack unchanged.
     */
    public final void openFolder(File folder) {
        noDocsLayout.setVisibility(View.GONE);
        currentFolder = folder;
        selectedCount = 0;

        if (!folderStack.contains(folder)) {
            folderStack.add(folder);
            folderAdapter.notifyDataSetChanged();
            horizontalRecycler.smoothScrollToPosition(folderStack.size() - 1);
        }

        // Each call starts a new task, and each task replaces items when it finishes. If two scans
        // overlap, whichever finishes last decides what is shown.
        new ScanFilesTask(folder).execute();
    }

    /**
     * Back first clears any selection. If nothing is selected it moves up one level, and it
     * finishes only at the external storage root. For example, with /storage/emulated/0/Docs shown
     * and nothing selected, Docs is removed from the breadcrumb and its parent is scanned.
     */
    @Override
    public void onBackPressed() {
        if (selectedCount > 0) {
            selectedCount = 0;

            for (FileItem item : items) {
                if (!item.isFolder) {
                    item.selected = false;
                }
            }
            fileAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();

        } else if (!currentFolder.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            // The folder is removed before openFolder runs, and its parent is normally already
            // earlier in the stack, so openFolder does not append anything.
            folderStack.remove(currentFolder);
            folderAdapter.notifyDataSetChanged();
            openFolder(currentFolder.getParentFile());
        } else {
            finish();
        }
    }

    /**
     * Only the hide button is handled. Marked file rows are copied into selectedFiles and passed,
     * with the destination path and a dialog title, to HideFilesTask. Folder rows are never
     * included.
     */
    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            case R.id.llHideSelectedPhoto:

                selectedFiles.clear();

                for (FileItem item : items) {
                    if (item.isFolder) {

                    } else {
                        if (item.selected) {
                            selectedFiles.add(item.file);
                        }
                    }
                }

                // Gives the task a reference back to this activity.
                FolderUtils.FolderCallback callback = new HideCallback(this);

                new HideFilesTask(callback, this, "Hide Documents", selectedFiles, hidePath).execute();
                break;
        }

    }

    /**
     * Views, the ad banner and both adapters are all set up before openFolder is called, because
     * openFolder notifies folderAdapter and scrolls horizontalRecycler. The first folder opened is
     * the external storage root.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_documents);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        hidePath = getIntent().getStringExtra("hidepath");
        hideSelectedButton = findViewById(R.id.llHideSelectedPhoto);
        bottomMenu = findViewById(R.id.llBottomMenu);
        hideText = findViewById(R.id.ftvHide);
        toolbar = findViewById(R.id.toolbarPdfSelection);
        folderRecycler = findViewById(R.id.rvFolders);
        noDocsLayout = findViewById(R.id.rlNoDocs);
        horizontalRecycler = findViewById(R.id.rvHorizontal);

        AdManager.loadBanner((AdView) findViewById(R.id.adViewCosuments));

        final File folder = Environment.getExternalStorageDirectory();

        // Starts the breadcrumb empty so that openFolder adds the root as its first entry.
        folderStack.clear();


        setupToolbar(toolbar);
        setCustomTitle("Documents");

        folderRecycler.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        folderRecycler.setLayoutManager(layoutManager);

        // The adapter receives the same items list, so refilling that list in place and calling
        // notifyDataSetChanged is what refreshes the rows.
        fileAdapter = new FileListAdapter(this, items);

        folderRecycler.setAdapter(fileAdapter);

        horizontalRecycler.setHasFixedSize(true);
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        folderAdapter = new HorizontalFolderAdapter(this, folderStack);
        horizontalRecycler.setAdapter(folderAdapter);

        openFolder(folder);

        hideSelectedButton.setOnClickListener(this);
    }

    /**
     * Runs again after each invalidateOptionsMenu call. The toggle is visible only when there is
     * at least one file row. It reads DESELECT ALL when selectedCount equals fileCount and SELECT
     * ALL otherwise.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_docs, menu);

        MenuItem item = menu.findItem(R.id.menu_select_docs);

        if (fileCount > 0) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        if (selectedCount == fileCount) {
            item.setTitle("DESELECT ALL");
        } else {
            item.setTitle("SELECT ALL");
        }

        return true;
    }

    /**
     * Toolbar home behaves like Back. The toggle clears the selection when selectedCount equals
     * fileCount; otherwise it marks every file row and sets selectedCount to the number of file
     * rows. For example, 3 files and 2 folders give selectedCount 3 and a button label of Hide
     * (3). The bottom bar turns primary-colored when anything is selected, and the list is redrawn
     * in both cases.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        else if (item.getItemId() == R.id.menu_select_docs) {

            if (selectedCount == fileCount) {
                clearSelection();
            } else {

                selectedCount = 0;

                for (FileItem i : items) {
                    if (!i.isFolder) {
                        i.selected = true;
                        selectedCount++;
                    }
                }

                if (selectedCount > items.size()) {
                    selectedCount = items.size();
                }
                hideText.setText("Hide (" + selectedCount + ")");
                invalidateOptionsMenu();

            }

            if (selectedCount > 0) {
                bottomMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            } else {
                bottomMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.demo));
            }
            fileAdapter.notifyDataSetChanged();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The callback HideFilesTask expects; HideFilesTask itself then clears the marks of gallery's
     * rows and finishes it.
     */
    public static class HideCallback implements FolderUtils.FolderCallback {
        public final DocGallery gallery;

        public HideCallback(DocGallery gallery) {
            this.gallery = gallery;
        }
    }

    /**
     * One row of the list: either a folder with a child count or a document file with a selection
     * flag. isFolder is a boxed Boolean, and loadItems sets it on every item it creates.
     */
    public class FileItem {
        public String name;
        public String path;
        public File file;
        public boolean selected;
        public Boolean isFolder;
        /**
         * Number of matching children. It is filled only for folder rows.
         */
        public int count;
    }

    /**
     * Binds items to raw_files rows. A click on a row is handed to DocItemClickListener together
     * with the row's position.
     */
    public class FileListAdapter extends RecyclerView.Adapter {

        public ArrayList<FileItem> items;
        public DocGallery gallery;

        public FileListAdapter(DocGallery ctx, ArrayList<FileItem> items) {
            this.gallery = ctx;
            this.items = items;
            // Also sets the activity's glide field, which onBindViewHolder relies on, so the
            // adapter must be constructed before any row is bound.
            glide = Glide.with(ctx);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated with a null parent, so layout params declared on the XML root
            // are not applied.
            View view = getLayoutInflater().inflate(R.layout.raw_files, null);
            return new FileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FileViewHolder _holder = (FileViewHolder) holder;

            _holder.nameText.setText(items.get(position).name);

            if (!items.get(position).isFolder) {
                // File rows choose a logo by testing substrings of the lowercased MIME type
                // returned by FileUtils, and the first match wins. For example, application/pdf
                // fails every earlier test and gets the PDF logo.
                String mimetype = FileUtils.getMimeType(items.get(position).file.getAbsolutePath()).toLowerCase();
                if (mimetype.contains("mspowerpoint") || mimetype.contains("ms-powerpoint")) {
                    glide.load(R.drawable.ic_pps_logo).into(_holder.logoImage);
                }else if (mimetype.contains("mspowerpoint") || mimetype.contains("powerpoint") ||  mimetype.contains("mspowerpoint") ||mimetype.contains("x-mspowerpoint")) {
                    glide.load(R.drawable.ic_ppt_logo).into(_holder.logoImage);
                }else if (mimetype.contains("mspowerpoint") || mimetype.contains("powerpoint") ||  mimetype.contains("mspowerpoint") ||mimetype.contains("x-mspowerpoint")) {
                    glide.load(R.drawable.ic_ppt_logo).into(_holder.logoImage);
                }else if (mimetype.contains("excel") ||  mimetype.contains("ms-excel") || mimetype.contains("x-excel") ||mimetype.contains("x-msexcel")) {
                    glide.load(R.drawable.ic_xls_logo).into(_holder.logoImage);
                }else if (mimetype.contains("sheet") || mimetype.contains("SPREADSHEETML") || mimetype.contains("sheet") ||mimetype.contains("excel") ||  mimetype.contains("spreadsheetml")) {
                    glide.load(R.drawable.ic_xls_logo).into(_holder.logoImage);
                }else if (mimetype.contains("pdf") || mimetype.contains("PDF")) {
                    glide.load(R.drawable.ic_pdf_logo).into(_holder.logoImage);
                }else if (mimetype.contains("wordprocessingml") || mimetype.contains("msword") || mimetype.contains("doc") ||mimetype.contains("ms-doc")) {
                    glide.load(R.drawable.ic_doc_logo).into(_holder.logoImage);
                }else if (mimetype.contains("rtf") || mimetype.contains("x-rtf") || mimetype.contains("richtext")) {
                    glide.load(R.drawable.ic_rtf_logo).into(_holder.logoImage);
                }else if (mimetype.contains("text") || mimetype.contains("plain")) {
                    glide.load(R.drawable.ic_txt_logo).into(_holder.logoImage);
                }
            }else {
                _holder.logoImage.setImageResource(R.drawable.yellow_folder);
            }



            // Folder rows show the count and hide both selection views. File rows show the tick,
            // and its image and the selector overlay follow the selected flag. Both branches set
            // each of these views, so a recycled holder carries no visibility from an earlier row.
            if (items.get(position).isFolder) {
                _holder.countText.setText(items.get(position).count + " Item");
                _holder.countText.setVisibility(View.VISIBLE);
                _holder.selectorLayout.setVisibility(View.GONE);
                _holder.tickImage.setVisibility(View.GONE);
            } else {
                _holder.countText.setText("");
                _holder.countText.setVisibility(View.GONE);
                _holder.tickImage.setVisibility(View.VISIBLE);

                if (items.get(position).selected) {
                    Glide
                            .with(gallery)
                            .load(R.drawable.ic_file_selected)
                            .into(_holder.tickImage);

                    _holder.selectorLayout.setVisibility(View.VISIBLE);
                } else {
                    Glide
                            .with(gallery)
                            .load(R.drawable.ic_file_select)
                            .into(_holder.tickImage);
                    _holder.selectorLayout.setVisibility(View.GONE);
                }
            }

            // The listener receives the adapter and the position as it was at bind time.
            _holder.itemView.setOnClickListener(new DocItemClickListener(this, position));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public TextView countText;
            public ImageView logoImage;
            public ImageView tickImage;
            public RelativeLayout selectorLayout;

            public FileViewHolder(View view) {
                super(view);
                selectorLayout = view.findViewById(R.id.rlFileItemSelector);
                tickImage = view.findViewById(R.id.ivTickSelector);
                logoImage = view.findViewById(R.id.ivFileItemLogo);
                nameText = view.findViewById(R.id.tvItemName);
                countText = view.findViewById(R.id.tvFileTotalCount);

            }
        }
    }

    /**
     * Shows folderStack as a row of breadcrumbs. Its list is the activity's own folderStack
     * object, so changes made there appear after notifyDataSetChanged.
     */
    public class HorizontalFolderAdapter extends RecyclerView.Adapter {

        public int boundCount = 0;
        public ArrayList<File> folders;
        public DocGallery gallery;

        public HorizontalFolderAdapter(DocGallery ctx, ArrayList<File> folders) {
            this.gallery = ctx;
            this.folders = folders;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = StringHelper.inflate(parent, R.layout.row_horizontal_list, null);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            FolderViewHolder _holder = (FolderViewHolder) holder;

            // The external storage root is labeled Internal Storage; every other crumb shows its
            // folder name. The path comparison ignores case.
            if (folders.get(position).getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                _holder.nameText.setText("Internal Storage");
            } else {

                _holder.nameText.setText(folders.get(position).getName());
            }

            // A click on a crumb goes to DocFolderClickListener along with its position.
            _holder.nameText.setOnClickListener(new DocFolderClickListener(this, position));

            boundCount++;

            // The back arrow is hidden only on a crumb whose path equals the last entry's path,
            // which is the newest folder.
            if (folders.get(position).getAbsolutePath().equalsIgnoreCase(folders.get(folders.size() - 1).getAbsolutePath())) {
                _holder.backImage.setVisibility(View.GONE);
            } else {
                _holder.backImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView backImage;
            public TextView nameText;

            public FolderViewHolder(View itemView) {
                super(itemView);
                backImage = itemView.findViewById(R.id.ivHorizontalBack);
                nameText = itemView.findViewById(R.id.tvHorizontalFolderName);
            }
        }
    }

    /**
     * Scans one folder off the main thread into its own found list. This keeps items from being
     * touched until onPostExecute runs on the main thread.
     */
    public class ScanFilesTask extends AsyncTask<Void, Void, Void> {
        public File folder;
        public ArrayList<FileItem> found = new ArrayList<>();
        /**
         * Set on the background thread and read in onPostExecute. AsyncTask runs onPostExecute
         * only after doInBackground has returned.
         */
        public boolean failed;

        public ScanFilesTask(File folder) {
            this.folder = folder;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background fill. The rows shown stay until
            // onPostExecute replaces them.
            fileCount = 0;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // A Throwable from the scan is noted; whatever loadItems added before the failure is
            // shown, and onPostExecute says the folder was not read completely.
            try {
                loadItems(DocGallery.this, folder, found);
            } catch (Throwable e) {
                failed = true;
            }
            return null;
        }

        /**
         * Refills items in place so the adapter, which shares the list, sees the new rows, and
         * shows a toast if the scan threw. An empty result shows the no-documents layout.
         * invalidateOptionsMenu lets the toggle reflect the fileCount that loadItems just
         * computed.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            items.clear();
            items.addAll(found);
            if (failed) {
                showToast(getString(R.string.docs_folder_read_failed));
            }

            if (items.size() > 0) {
                noDocsLayout.setVisibility(View.GONE);
                fileAdapter.notifyDataSetChanged();
            } else {
                noDocsLayout.setVisibility(View.VISIBLE);
                fileAdapter.notifyDataSetChanged();
            }
            invalidateOptionsMenu();
        }
    }
}
