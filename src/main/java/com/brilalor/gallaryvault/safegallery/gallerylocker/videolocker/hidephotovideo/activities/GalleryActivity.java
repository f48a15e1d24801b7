/*
 * Shows the device's image folders as a list and lets the user pick images from one folder to
 * hide. Tapping a folder copies that folder's entries into the shared images list, which backs a
 * three-column grid. Select-all, item clicks and the hide button all change the same selected
 * flags and selectedCount. Confirming starts HideMediaTask, which copies each picked file into a
 * hidden image subfolder and drops the original's media store entry. Back presses unwind in order:
 * preview overlay, then selection, then the grid, then the activity. The static folders list and
 * selectedFolderIndex tie the folder list to the grid.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.folderpicker.FolderUtils;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.video.list.GridSpacingDecoration;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileStorage;
import app.gallery.popup.MediaEntry;
import app.gallery.handlers.GalleryDialogListener;
import app.gallery.handlers.GalleryItemClickListener;
import app.gallery.handlers.GalleryScanCompletedListener;
import app.gallery.handlers.ImageLoadTask;
import app.gallery.handlers.ItemLongClickListener;
import app.gallery.model.ImageModel;
import app.util.StringHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.utils.EmptyRecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GalleryActivity extends StoragePermissionActivity implements View.OnClickListener {
    /**
     * Static and shared by both adapters and the hide flow; this class only reads it, so it must
     * be filled before the folder list binds.
     */
    public static ArrayList<MediaEntry> folders = new ArrayList();
    /**
     * Set when a folder row is tapped, and used by back handling and the hide button to reach that
     * folder's songs, so it must index a valid entry whenever selection is handled.
     */
    public static int selectedFolderIndex;
    /**
     * True while the image grid is open; onCreateOptionsMenu reads it to show the info item.
     */
    public boolean imagesOpened;
    public String folderName,folderPath;
    public Context appContext;
    public FolderAdapter folderAdapter;
    public EmptyRecyclerView folderList;
    public LinearLayout hideSelectedButton;
    /**
     * Holds the same ImageModel objects as the open folder's songs, so a selected flag set through
     * either list shows in both.
     */
    public ArrayList<ImageModel> images;
    public RelativeLayout imageCoverLayout;
    public SelectedImageAdapter imageAdapter;
    public EmptyRecyclerView folderImageList;
    public boolean isLoading;
    public boolean folderFound;
    public AppPrefs prefsHelper;
    public ProgressDialog progressDialog;
    public RelativeLayout previewHelper;
    /**
     * Number of images currently marked; select-all sets it to images.size() and every clearing
     * path sets it to 0.
     */
    public int selectedCount = 0;
    public LinearLayout selectForHideButton;
    public ImageView selectAllIcon;
    public TextView selectAllLabel,emptyView;
    public AdView adView;

    // Removes the file's media store entry; falls back to the absolute path when the canonical one matched nothing.
    public void deleteFromMediaStore(File file) {
        // The canonical path is tried first; if resolving it throws, the absolute path is used
        // instead.
        String str;
        try {
           str = file.getCanonicalPath();
        } catch (Exception unused) {
           str = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // delete returns the number of rows removed, so the second query runs only when the first
        // matched nothing and the two paths really differ; otherwise the same query would just
        // repeat.
        if (getContentResolver().delete(contentUri, "_data=?", new String[]{str}) == 0 && !file.getAbsolutePath().equals(str)) {
            getContentResolver().delete(contentUri, "_data=?", new String[]{file.getAbsolutePath()});
        }

    }

    /**
     * Puts the select-all control back to its unselected icon and "Select" label.
     */
    public final void resetSelectAllButton() {
        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
        selectAllLabel.setText("Select");
    }

    /**
     * Refreshes the menu and title for a selection count. With 3 of 12 images picked the title
     * reads "3/12"; with 0 it falls back to the folder name.
     */
    public final void updateSelectionCount(int count){
        invalidateOptionsMenu();
        if (count > 0)
            setCustomTitle(count + "/" + images.size());
        else
            setCustomTitle(folderName);


        // When count equals images.size() the control shows its "Selected" state, so a full
        // selection can be toggled off by the next select-all tap.
        if (count == images.size()) {
            Glide.with(this).load(R.drawable.ic_unselect).into(selectAllIcon);
            selectAllLabel.setText("Selected");
        } else
            resetSelectAllButton();

    }

    @Override
    public void onBackPressed() {
        // The preview overlay is closed first, and its child views are removed so nothing stays
        // attached to it.
        if (previewHelper.getVisibility() == View.VISIBLE) {
            previewHelper.setVisibility(View.GONE);
            previewHelper.removeAllViews();
        }

        else  if (selectedCount != 0) {
            // Clears flags on the open folder's songs, which are the same objects as images, so
            // the grid loses its ticks after notifyDataSetChanged.
            ArrayList<ImageModel> songs = folders.get(selectedFolderIndex).songs;
            for (ImageModel image:songs) {
                image.selected = false;
            }
            selectedCount = 0;
            updateSelectionCount(0);
            imageAdapter.notifyDataSetChanged();
            resetSelectAllButton();
        } else if (imageCoverLayout.getVisibility() == View.VISIBLE) {
            // Leaving the grid resets the title and menu so the folder list looks as it did before
            // a folder was opened.
            updateSelectionCount(0);
            imageCoverLayout.setVisibility(View.GONE);
            setCustomTitle("Images");
            folderList.setVisibility(View.VISIBLE);
            imagesOpened = false;
            invalidateOptionsMenu();
            resetSelectAllButton();

        } else
            finish();

    }


    @Override
    public void onClick(View view) {
        // Handles the two bottom buttons: select-all toggling and the hide action.
        int id = view.getId();
        if (id != R.id.llHideSelectedPhoto) {
            if (id == R.id.llSelectForHide) {
                if (images.size() > 0) {
                    // Acts as a toggle. With 5 images and 5 selected, everything is cleared; with
                    // 3 of 5 selected, all 5 become selected.
                    if (selectedCount >= images.size()) {
                        for (ImageModel image : images) {
                            image.selected = false;
                        }
                        selectedCount = 0;
                        setCustomTitle(folderName);
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectAllLabel.setText("Select");
                    } else {
                        for (ImageModel image : images) {
                            image.selected = true;
                        }
                        selectedCount = images.size();
                        Glide.with(this).load(R.drawable.ic_unselect).into(selectAllIcon);
                        selectAllLabel.setText("Selected");
                        setCustomTitle(selectedCount+"/"+images.size());

                    }
                    // Selection flags changed in place, so the whole grid is rebound to redraw
                    // ticks and overlays.
                    imageAdapter.notifyDataSetChanged();
                } else
                    showToast("There is no audios");
            }
        } else if (selectedCount > 0) {
            // Only entries flagged as selected in the open folder go to the hide task.
            ArrayList finalList = new ArrayList();
            ArrayList<ImageModel> folderImages = folders.get(selectedFolderIndex).songs;
            for(ImageModel image:folderImages){
                if (image.selected) {
                    finalList.add(image);
                }
            }
            final InfoDialog dialog = new InfoDialog(this);
            dialog.show();
            dialog.titleView.setText("Hide Image");
            dialog.titleView.setVisibility(View.VISIBLE);
            dialog.messageView.setText("Do you want to hide selected image ?");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Hide");
            dialog.actionListener = new InfoDialog.InfoDialogActions() {
                @Override
                public void onConfirm() {
                    // The count is reset before the task starts; the task then works only from
                    // finalList.
                    selectedCount = 0;
                    new HideMediaTask(finalList).execute(new String[0]);
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            };
        } else {
            showToast("No audio selected");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Views must be looked up before listeners and adapters are attached to them below.
        setContentView(R.layout.select_photo);
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        prefsHelper = AppPrefs.getInstance(this);
        this.images = new ArrayList();
        images.clear();
        emptyView=(TextView)findViewById(R.id.empView);
        toolbar = (Toolbar) findViewById(R.id.toolbarImageSelection);
        folderList = (EmptyRecyclerView) findViewById(R.id.rvFolders);
        folderImageList = (EmptyRecyclerView) findViewById(R.id.rvFolderImages);

        previewHelper = (RelativeLayout) findViewById(R.id.preview_helper);
        imageCoverLayout = (RelativeLayout) findViewById(R.id.rlImageCover);
        LinearLayout llBottomMenu = (LinearLayout) findViewById(R.id.llBottomMenu);
        hideSelectedButton= (LinearLayout) findViewById(R.id.llHideSelectedPhoto);
        selectForHideButton= (LinearLayout) findViewById(R.id.llSelectForHide);
        selectAllIcon=(ImageView)findViewById(R.id.ivall);
        selectAllLabel=(TextView)findViewById(R.id.tvall);
        hideSelectedButton.setOnClickListener(this);
        selectForHideButton.setOnClickListener(this);

        // The empty view shows when the folder list has no rows.
        folderList.setEmptyView(emptyView);


        setupToolbar(toolbar);

          setCustomTitle("Images");

        ArrayList arrayList = new ArrayList();
        this.appContext = getApplicationContext();
        new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        this.folderList.setHasFixedSize(true);
        this.folderList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        FolderAdapter folderListAdapter = new FolderAdapter();
        this.folderAdapter = folderListAdapter;
        this.folderList.setAdapter(folderListAdapter);
        this.folderImageList.setHasFixedSize(true);
        // The grid uses three columns, and the spacing decoration is given 6 and the same column
        // count of 3.
        this.folderImageList.setLayoutManager(new GridLayoutManager((Context)this, 3));
        this.folderImageList.addItemDecoration(new GridSpacingDecoration(6, 3));
        // The adapter keeps a reference to images, so clearing and refilling that list and then
        // notifying is enough to change the grid.
        SelectedImageAdapter imageListAdapter = new SelectedImageAdapter(this.images);
        this.imageAdapter = imageListAdapter;
        this.folderImageList.setAdapter(imageListAdapter);
        // Loading starts only after both adapters are attached, so whatever it fills can be shown
        // through them.
        new ImageLoadTask(this).execute(new Void[0]);
        // The launching intent must carry extras with folderpath. HideMediaTask uses the last
        // segment of that path as the hidden subfolder name.
        folderPath = getIntent().getExtras().getString("folderpath");

       adView= (AdView)findViewById(R.id.adViewGallery);
        // The banner is loaded into the ad view from the layout.
        AdManager.loadBanner(adView);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt on each invalidateOptionsMenu call. The done item is always hidden, and the info
        // item is visible only while the grid is open.
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        menu.findItem(R.id.item_hide_image_done).setVisible(false);
       if (imagesOpened)
        menu.findItem(R.id.item_hide_image_info).setVisible(true);
       else
           menu.findItem(R.id.item_hide_image_info).setVisible(false);

        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home runs the same back logic as the hardware back button, then still falls through to
        // the superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }


        if (itemId == R.id.item_hide_image_done) {

        } else if (itemId == R.id.item_hide_image_info) {
            // The info dialog has no cancel button, and its listener is given the dialog.
            final InfoDialog dialog = new InfoDialog(this);
            dialog.show();
            dialog.titleView.setText("Image Preview");
            dialog.titleView.setVisibility(View.VISIBLE);
            dialog.messageView.setText("Long Press on image for preview, you can zoom in and zoom out image");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Got It");
            dialog.hideCancelButton();
            dialog.actionListener = new GalleryDialogListener(this, dialog);
        }
        return super.onOptionsItemSelected(item);
    }

    // Copies the selected images into the hidden image folder and removes the originals from the media store.
    public class HideMediaTask extends AsyncTask {
        public ArrayList<ImageModel> items;
        /**
         * Set when any item's copy throws and never reset, so one failure is enough to show the
         * failure toast.
         */
        public boolean failed;

        public HideMediaTask(ArrayList<ImageModel> items) {
            this.items = items;
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            // Counts the selected items reached so far; in multi-item mode this is the progress
            // value.
            int i = 0;
            for (ImageModel imageModel : this.items) {
                if (imageModel.selected) {
                    i++;

                    String str = imageModel.path;

                    // The target folder is the image media directory plus the source folder's
                    // name. For example, folderpath ending in /Camera gives <image dir>/Camera.
                    String securedImagePath = FileStorage.getMediaDirPath(FileStorage.MediaType.IMAGE) + "/" + (new File(folderPath)).getName();
                    // The name is taken from the source path by StringHelper and passed as both
                    // name arguments to createSfjFile.
                    String targetFilePath = StringHelper.substringAfterLast(str, "/", 1);
                    String securedImageName = targetFilePath;
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    File outputFile = null;
                    try {
                        outputFile = FolderUtils.createSfjFile(securedImagePath, securedImageName, securedImageName);
                        // Parent folders are created before the output stream opens, because
                        // FileOutputStream fails when the directory is missing.
                        if (!outputFile.exists()) {
                            outputFile.getParentFile().mkdirs();
                        }
                        File inputFile = new File(str);
                        // The length is used only for the single-item percentage. An empty file
                        // returns -1 on its first read, so that division never runs.
                        long length = inputFile.length();
                        inputStream = new FileInputStream(str);
                        outputStream = new FileOutputStream(outputFile.getAbsolutePath());
                        // The file is copied in 1 KiB chunks, and progress is published for each
                        // chunk before it is written.
                        byte[] buffer = new byte[1024];
                        long bytesCopied = 0;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            long totalRead = bytesCopied + ((long) read);
                            // With one item, progress is a percentage of bytes copied. For
                            // example, 512 KiB of 2 MiB gives 25. With several items, progress is
                            // the number of selected files reached so far. Either way it matches
                            // the max set in onPreExecute. The product 100 * totalRead is computed as a
                            // long, so large files don't overflow int: a 30,000,000-byte file
                            // reaches 3,000,000,000.
                            if (this.items.size() == 1) {
                                publishProgress(new String[]{"" + ((int) ((100 * totalRead) / length))});
                            } else {
                                publishProgress(new String[]{String.valueOf(i)});
                            }
                            outputStream.write(buffer, 0, read);
                            bytesCopied = totalRead;
                        }
                        // Streams are closed here, before the scan, so the scanner sees the
                        // complete copy. The finally block closes them again.
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                        String[] strArr2 = new String[1];
                        strArr2[0] = outputFile.getAbsolutePath();
                        // Scans the new copy so it is indexed. The original's store entry is
                        // removed only after the copy finished without throwing.
                        MediaScannerConnection.scanFile(GalleryActivity.this, strArr2, null, new GalleryScanCompletedListener(this));
                        GalleryActivity.this.deleteFromMediaStore(new File(str));
                    } catch (Throwable th) {
                        th.printStackTrace();
                        failed = true;
                        // the partial copy is removed; the original stays where it was
                        if (outputFile != null) outputFile.delete();
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);
            // The dialog was created in onPreExecute, which runs on the main thread before
            // doInBackground.
            GalleryActivity.this.progressDialog.dismiss();
            this.items.clear();
            this.items.clear();
            for (ImageModel imageModel : this.items) {
                imageModel.selected = false;
            }
            // The activity closes once hiding has finished; a failed copy is told first, and its
            // original stays where it was.
            if (failed) {
                showToast(getString(R.string.photo_hide_failed));
            }
            GalleryActivity.this.finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until the task ends.
            GalleryActivity.this.progressDialog = new ProgressDialog(GalleryActivity.this);
            GalleryActivity.this.progressDialog.setIndeterminate(false);
            GalleryActivity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
           GalleryActivity.this.progressDialog.setCancelable(false);
            GalleryActivity.this.progressDialog.setTitle("Hide Video");
            GalleryActivity.this.progressDialog.setMessage("Hiding Video. Please wait...");
            int i = 0;
            // The max must match what doInBackground publishes: 100 for a percentage with one
            // item, or the selected count (for example 4) with several.
            if (this.items.size() == 1) {
                GalleryActivity.this.progressDialog.setMax(100);
            } else {
                for (ImageModel imageModel : this.items) {
                    if (imageModel.selected) {
                        i++;
                    }
                }
                GalleryActivity.this.progressDialog.setMax(i);
            }
            GalleryActivity.this.progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Object[] objArr) {
            // Progress travels as strings, so it is parsed back to an int for the bar.
            String[] strArr = (String[]) objArr;
            super.onProgressUpdate(strArr);
            GalleryActivity.this.progressDialog.setProgress(Integer.parseInt(strArr[0]));
        }
    }
    /**
     * Binds the shared images list to grid cells and attaches the click and long-click handlers
     * for each position.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter {
        public ArrayList<ImageModel> items;
        public GalleryActivity gallery = GalleryActivity.this;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public SelectedImageAdapter(ArrayList<ImageModel> items2) {

            this.items = items2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            SelectedImageViewHolder selectedImageViewHolder = (SelectedImageViewHolder) holder;
            // Disk and memory caching are both skipped, so every bind decodes the thumbnail from
            // its file path again; the folder icon shows until it loads.
            Glide.with(GalleryActivity.this.appContext).load(((ImageModel) this.items.get(i)).path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_folder_image)
                    .into(selectedImageViewHolder.thumbnail);
            // A selected cell is dimmed to 20 percent alpha, shows the tick and gets the overlay
            // colour. An unselected cell resets all three, because recycled holders keep their old
            // state.
            if (((ImageModel) this.items.get(i)).selected) {
                selectedImageViewHolder.thumbnail.setAlpha(0.2f);
                selectedImageViewHolder.checkIcon.setVisibility(View.VISIBLE);
                selectedImageViewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(GalleryActivity.this, R.color.rOverlay));
            } else {
                selectedImageViewHolder.thumbnail.setAlpha(1.0f);
                selectedImageViewHolder.checkIcon.setVisibility(View.GONE);
                selectedImageViewHolder.itemLayout.setBackground(null);


            }
            // New listeners carrying this adapter and position i are made on every bind, so they
            // always match the cell's current position.
            selectedImageViewHolder.itemLayout.setOnClickListener(new GalleryItemClickListener(this, i));
            selectedImageViewHolder.itemLayout.setOnLongClickListener(new ItemLongClickListener(this, i));
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each cell is inflated from the folder image row layout through StringHelper.
            return new SelectedImageViewHolder(StringHelper.inflate(viewGroup, R.layout.folder_image_raw, null));
        }

        public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView checkIcon;
            public RelativeLayout itemLayout;
            public ImageView thumbnail;

            public SelectedImageViewHolder(View view) {
                super(view);

                this.checkIcon = (ImageView) view.findViewById(R.id.ivSelecttick);
                this.itemLayout = (RelativeLayout) view.findViewById(R.id.clMainRawFolder);
                this.thumbnail = (ImageView) view.findViewById(R.id.sivFolderImages);
                // The row layout has a duration label, which is hidden for images.
                view.findViewById(R.id.tvDuration).setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * Reads the static folders list directly, so its row count is whatever that list holds when it
     * binds.
     */
    public class FolderAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return GalleryActivity.folders.size();
        }



        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            MediaEntry folder = GalleryActivity.folders.get(i);
            // The cover is the first entry's path, so each folder must have at least one entry to
            // bind.
            Glide.with(GalleryActivity.this.appContext).load(((ImageModel) folder.songs.get(0)).path)
                    .thumbnail(0.5f)
                    .into(folderViewHolder.thumbnail);
            String str = null;
            // Seven entries give "7 Photos" and one entry gives "1 Photo".
            if (folder.songs.size() > 1) {
                str =  folder.songs.size() + " Photos";
            } else if (folder.songs.size() == 1) {
                str = folder.songs.size() + " Photo";
            }
            // Each row shows the folder's name and its photo count label.
            folderViewHolder.nameText.setText(folder.name);
            folderViewHolder.nameText.setSelected(true);
            folderViewHolder.countText.setText(str);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FolderViewHolder(StringHelper.inflate(viewGroup, R.layout.folder_raw, null));
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView countText;
            public ImageView thumbnail;
            public TextView nameText;

          public FolderViewHolder(View view) {
                super( view);
                // Row views are looked up once when the holder is created; binding only sets their
                // content.
                countText=(TextView)view.findViewById(R.id.tvTotalCount);
                thumbnail = (ImageView) view.findViewById(R.id.sivThumnail);
                this.nameText = (TextView) view.findViewById(R.id.tvFolderName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FolderViewHolder folderViewHolder = FolderViewHolder.this;
                        GalleryActivity activity = folderViewHolder.getAdapter().getActivity();
                        // The live adapter position is read at click time, so the right folder
                        // opens even after rows move.
                        int i = folderViewHolder.getAdapterPosition();
                        // The quick_image preference starts true and is set to false the first
                        // time a folder is opened.
                        if (activity.prefsHelper.prefs.getBoolean("quick_image", true)) {
                            StringHelper.putBoolean(activity.prefsHelper.prefs, "quick_image", false);
                        }
                        activity.imagesOpened = true;
                        activity.invalidateOptionsMenu();
                        activity.selectedCount = 0;
                        // The index is stored before images is refilled, so the back and hide
                        // handlers read the same folder the grid shows.
                        GalleryActivity.selectedFolderIndex = i;

                        activity.setCustomTitle(folders.get(i).name);
                        // folderName is kept so updateSelectionCount can restore the title when
                        // the count drops to 0.
                        folderName=(folders.get(i).name);
                        activity.folderList.setVisibility(View.GONE);
                        activity.imageCoverLayout.setVisibility(View.VISIBLE);
                        // Old cells are removed and the grid is invalidated so the previous
                        // folder's thumbnails are not shown while it refreshes.
                        activity.folderImageList.removeAllViews();
                        activity.folderImageList.invalidate();
                        activity.images.clear();
                        // The folder's own ImageModel objects are added, not copies, so selection
                        // changes apply to the folder entries directly.
                        activity.images.addAll(folders.get(i).songs);
                        activity.imageAdapter.notifyDataSetChanged();
                    }
                });
            }

            /**
             * Lets the row click handler reach the enclosing adapter, and from it the activity.
             */
            final FolderAdapter getAdapter() {
                return FolderAdapter.this;
            }

        }
        /**
         * Returns the activity that owns this adapter, for use by the row click handler.
         */
        private GalleryActivity getActivity() {
            return GalleryActivity.this;
        }
    }
}
