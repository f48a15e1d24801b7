/*
 * Shows a list of audio folders, then the audios of one folder, and lets the user select audios
 * and move them into a hidden vault folder. Folder rows and song lists come from the static
 * audioFolders, with selectedFolderIndex marking the open folder. Selection lives in each
 * ImageModel's selected flag, and selectedCount, updateSelection and the select-all control keep
 * the title and icons in step with it. Confirming a hide starts HideAudioTask, which copies each
 * file into the vault, rescans the copy and removes the original's MediaStore row. The task then
 * closes the activity.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.handlers.AlbumItemClickListener;
import app.gallery.handlers.AudioItemClickListener;
import app.gallery.handlers.AudioItemLongClickListener;
import app.gallery.handlers.AudioLoaderTask;
import app.gallery.handlers.AudioScanListener;
import app.gallery.handlers.DialogCallback;
import app.gallery.model.ImageModel;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileStorage;
import app.gallery.popup.MediaEntry;
import app.gallery.popup.AudioPlayerDialog;
import app.gallery.popup.FileUtils;
import app.gallery.ui.GalleryUi;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.utils.EmptyRecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AudioGalleryActivity extends StoragePermissionActivity implements View.OnClickListener {

    /**
     * Static, so it is shared across instances and outlives this activity. FolderAdapter draws its
     * rows from it. The hide and back handlers read the songs of the entry at selectedFolderIndex.
     */
    public static ArrayList<MediaEntry> audioFolders = new ArrayList<>();
    public EmptyRecyclerView folderList, audioList;
    public RelativeLayout previewHelper, audioCoverLayout;
    public ArrayList<ImageModel> audios;
    public AudioAdapter audioAdapter;
    public FolderAdapter folderAdapter;
    public GalleryUi galleryUi;
    public AppPrefs prefs;
    public Toolbar toolbar;
    public LinearLayout hideButton, selectForHideButton;
    public ProgressDialog progressDialog;
    public ImageView selectAllIcon;
    public TextView emptyView, selectAllText;
    /**
     * Must be a valid index into audioFolders whenever there is a selection, because onBackPressed
     * and the hide button index with it.
     */
    public static int selectedFolderIndex;
    /**
     * Number of audios with selected set. It drives the "n/total" title, what back does, and
     * whether hiding is allowed.
     */
    public int selectedCount = 0;
    public boolean selectionMode;
    /**
     * Read by onCreateOptionsMenu to show or hide the info item, so each change needs
     * invalidateOptionsMenu to take effect.
     */
    public boolean showInfoMenu;
    /**
     * Only its last path segment is used, as the name of the vault subfolder the copies go into.
     */
    public String folderPath;
    /**
     * Title restored when the selection drops back to zero.
     */
    public String folderTitle;
    public AdView adView;
    public boolean folderMatched;
    public AudioPlayerDialog playerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        prefs = AppPrefs.getInstance(this);
        galleryUi = new GalleryUi(this);

        audios = new ArrayList<>();
        audios.clear();

        emptyView = findViewById(R.id.empView);
        toolbar = findViewById(R.id.toolbarImageSelection);
        folderList = findViewById(R.id.rvFolders);
        audioList = findViewById(R.id.rvFolderImages);
        previewHelper = findViewById(R.id.preview_helper);
        audioCoverLayout = findViewById(R.id.rlImageCover);
        LinearLayout bottomMenu = findViewById(R.id.llBottomMenu);
        hideButton = findViewById(R.id.llHideSelectedPhoto);
        selectForHideButton = findViewById(R.id.llSelectForHide);
        selectAllIcon = findViewById(R.id.ivall);
        selectAllText = findViewById(R.id.tvall);

        hideButton.setOnClickListener(this);
        selectForHideButton.setOnClickListener(this);

        // Only the folder list gets an empty view; an empty audio list shows nothing in its place.
        folderList.setEmptyView(emptyView);

        setupToolbar(toolbar);
        setCustomTitle("Audios");

        ArrayList<MediaEntry> folders = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        folderAdapter = new FolderAdapter();
        folderList.setAdapter(folderAdapter);

        audioList.setHasFixedSize(true);
        audioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps this same list object, so in-place changes to audios appear after
        // notifyDataSetChanged, but assigning a new list to the field would not reach the adapter.
        audioAdapter = new AudioAdapter(audios);
        audioList.setAdapter(audioAdapter);
        // Started only after both adapters are attached to their lists.
        new AudioLoaderTask(this).execute();

        // getExtras() must be non-null here. The folder path is only used later, by HideAudioTask,
        // to name the destination folder.
        folderPath = getIntent().getExtras().getString("folderpath");
        adView = findViewById(R.id.adViewGallery);
        AdManager.loadBanner(adView);
    }

    /**
     * Example with 10 audios: size 3 gives the title "3/10" and the "Select" state; size 10 gives
     * "10/10" and the "Selected" state; size 0 restores folderTitle.
     */
    public final void updateSelection(int size) {
        // Rebuilds the menu so the info item follows showInfoMenu.
        invalidateOptionsMenu();
        if (size > 0) {
            setCustomTitle(size + "/" + audios.size());
        } else {
            setCustomTitle(folderTitle);
        }

        if (size == audios.size()) {
            showSelectedState();
        } else {
            showSelectState();
        }
    }

    @Override
    public void onBackPressed() {
        if (previewHelper.getVisibility() == View.VISIBLE) {
            previewHelper.setVisibility(View.GONE);
            // Dropping the preview's child views makes the next preview start from an empty
            // container.
            previewHelper.removeAllViews();
        } else if (selectedCount != 0) {
            for (ImageModel audio : audioFolders.get(selectedFolderIndex).songs) {
                audio.selected = false;
            }
            selectedCount = 0;
            updateSelection(selectedCount);
            audioAdapter.notifyDataSetChanged();
            showSelectState();
        } else if (selectedCount == 0 && audioCoverLayout.getVisibility() == View.VISIBLE) {
            // updateSelection sets folderTitle as the title, which the "Audios" title set just
            // below then replaces.
            updateSelection(0);
            audioCoverLayout.setVisibility(View.GONE);
            setCustomTitle("Audios");
            folderList.setVisibility(View.VISIBLE);
            showInfoMenu = false;
            invalidateOptionsMenu();
            showSelectState();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home arrow goes through onBackPressed, so it unwinds the same layers as the
        // back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        if (id == R.id.item_hide_image_info) {
            InfoDialog dialog = new InfoDialog(this);
            dialog.show();
            dialog.titleView.setText("Audio Preview");
            dialog.titleView.setVisibility(View.VISIBLE);
            dialog.messageView.setText("Long Press on audio file for preview.");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Got It");
            dialog.hideCancelButton();
            dialog.actionListener = new DialogCallback(this, dialog);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        menu.findItem(R.id.item_hide_image_done).setVisible(false);
        if (showInfoMenu) {
            menu.findItem(R.id.item_hide_image_info).setVisible(true);
        } else {
            menu.findItem(R.id.item_hide_image_info).setVisible(false);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHideSelectedPhoto:
                if (selectedCount > 0) {
                    // The selected audios are collected when the button is clicked. Selection
                    // changes made while the dialog is open do not alter what gets hidden.
                    final ArrayList<ImageModel> selected = new ArrayList<>();
                    for (ImageModel audio : audioFolders.get(selectedFolderIndex).songs) {
                        if (audio.selected) selected.add(audio);
                    }
                    InfoDialog dialog = new InfoDialog(AudioGalleryActivity.this);
                    dialog.show();
                    dialog.titleView.setText("Hide Audio");
                    dialog.titleView.setVisibility(View.VISIBLE);
                    dialog.messageView.setText("Do you want to hide selected audios ?");
                    dialog.messageView.setVisibility(View.VISIBLE);
                    dialog.okButton.setText("Hide");
                    dialog.actionListener = new InfoDialog.InfoDialogActions() {
                        @Override
                        public void onConfirm() {
                            // The count is reset before the copy starts. The activity finishes
                            // when the task ends, so no view refresh follows.
                            selectedCount = 0;
                            new HideAudioTask(selected).execute();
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
                break;
            case R.id.llSelectForHide:
                if (audios.size() > 0) {
                    // Acts as a toggle. When every audio is already selected it clears all of
                    // them; otherwise it selects all. Example: with 10 audios and 4 selected, all
                    // 10 become selected and the title reads "10/10".
                    if (selectedCount >= audios.size()) {
                        for (ImageModel audio : audios) {
                            audio.selected = false;
                        }
                        selectedCount = 0;
                        setCustomTitle(folderTitle);
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectAllText.setText("Select");
                    } else {
                        for (ImageModel audio : audios) {
                            audio.selected = true;
                        }
                        selectedCount = audios.size();
                        Glide.with(this).load(R.drawable.ic_unselect).into(selectAllIcon);
                        selectAllText.setText("Selected");
                        setCustomTitle(selectedCount + "/" + audios.size());
                    }
                    audioAdapter.notifyDataSetChanged();
                } else {
                    showToast("There is no audios");
                }
                break;
        }
    }

    /**
     * Rows for the audios of one folder. Each row shows the file name, the formatted size, and a
     * highlight plus check mark when its model is selected.
     */
    public class AudioAdapter extends RecyclerView.Adapter {

        public ArrayList<ImageModel> audios;
        public AudioGalleryActivity activity = AudioGalleryActivity.this;

        public AudioAdapter(ArrayList<ImageModel> songs) {
            this.audios = songs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_raw, null);
            return new AudioViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AudioViewHolder albumViewHolder = (AudioViewHolder) holder;
            String path = audios.get(position).path;
            // The name is the text after the last '/'. A path with no slash gives lastIndexOf -1,
            // so the whole path is shown.
            String audioName = path.substring(path.lastIndexOf("/") + 1);
            albumViewHolder.folderName.setText(audioName);
            String size = FileUtils.formatFileSize(path);
            albumViewHolder.countText.setText(size);
            if (audios.get(position).selected) {
                albumViewHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(AudioGalleryActivity.this, R.color.colorAccentLite));
                albumViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                albumViewHolder.checkIcon.setVisibility(View.GONE);
                albumViewHolder.rootLayout.setBackground(getDrawable(R.drawable.ripple));
            }

            // New listeners are built on each bind with the current position, so they always refer
            // to the row that is bound now.
            albumViewHolder.itemView.setOnClickListener(new AudioItemClickListener(this, position));
            albumViewHolder.itemView.setOnLongClickListener(new AudioItemLongClickListener(this, position));
        }

        public class AudioViewHolder extends RecyclerView.ViewHolder {
            public ImageView checkIcon;
            public TextView folderName, countText;
            public RelativeLayout rootLayout;

            public AudioViewHolder(View v) {
                super(v);
                checkIcon = v.findViewById(R.id.ivtic);
                folderName = v.findViewById(R.id.tvAudioFolderName);
                countText = v.findViewById(R.id.tvAudioCount);
                ImageView albumCover = v.findViewById(R.id.ivAudio);
                rootLayout = v.findViewById(R.id.rlrawmain);
            }
        }

        @Override
        public int getItemCount() {
            return audios.size();
        }
    }

    /**
     * Reads the static audioFolders directly, so any change to that list needs
     * notifyDataSetChanged to show up.
     */
    public class FolderAdapter extends RecyclerView.Adapter {
        public AudioGalleryActivity activity = AudioGalleryActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_folder_raw, null);
            return new FolderViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FolderViewHolder albumViewHolder = (FolderViewHolder) holder;
            // A count of 1 gives "1 Audio"; any other count, including 0, gets "Audios".
            String audioCount = audioFolders.get(position).songs.size() == 1 ?
                    audioFolders.get(position).songs.size() + " Audio" : audioFolders.get(position).songs.size() + " Audios";
            albumViewHolder.countText.setText(audioCount);
            albumViewHolder.folderName.setText(audioFolders.get(position).name);
            albumViewHolder.itemView.setOnClickListener(new AlbumItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return audioFolders.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView folderName, countText;

            public FolderViewHolder(View v) {
                super(v);
                folderName = v.findViewById(R.id.tvAudioFolderName);
                countText = v.findViewById(R.id.tvAudioCount);
            }
        }
    }

    /**
     * Copies each selected file into the vault folder on a worker thread while a progress dialog
     * runs on the UI thread. After each successful copy it rescans the new file and removes the
     * original's MediaStore row.
     */
    public class HideAudioTask extends AsyncTask<String, String, String> {
        public ArrayList<ImageModel> audios;
        public int total;
        public String destDir;
        public boolean copyFailed;

        public HideAudioTask(ArrayList<ImageModel> audios) {
            this.audios = audios;
            // Fixed at construction and used as the progress maximum when more than one file is
            // hidden.
            this.total = audios.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AudioGalleryActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Hide Audio");
            progressDialog.setMessage("Hiding audio please wait...");
            // A single file reports percent of bytes copied (0–100). Several files report the
            // index of the file being copied, out of total.
            if (audios.size() == 1) {
                progressDialog.setMax(100);
            } else
                progressDialog.setMax(total);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... aURL) {
            // Example: a folderPath of "/storage/emulated/0/Music" gives the audio media directory
            // followed by "/Music".
            destDir = FileStorage.getMediaDirPath(FileStorage.MediaType.AUDIO) + "/" + new File(folderPath).getName();

            for (int i = 0; i < audios.size(); i++) {
                String originalFile = audios.get(i).path;
                String fileName = originalFile.substring(originalFile.lastIndexOf("/") + 1);

                // the hidden copy keeps the original name plus the vault extension
                String destPath = destDir + "/" + fileName + ".sfj";

                try {
                    File fileOrDirectory = new File(destDir);
                    // mkdirs runs for every file but only does work the first time, once the
                    // folder exists.
                    if (!fileOrDirectory.exists())
                        fileOrDirectory.mkdirs();
                    // For a zero-length file read returns -1 at once, so the percent division
                    // below is never reached.
                    long totalBytes = new File(audios.get(i).path).length();
                    // Both streams are closed when the copy ends, also when it fails.
                    try (InputStream in = new FileInputStream(originalFile);
                         OutputStream out = new FileOutputStream(destPath)) {

                        byte[] buf = new byte[1024];
                        int len;
                        long progress = 0;
                        while ((len = in.read(buf)) != -1) {
                            progress += len;
                            if (audios.size() == 1) {
                                // progress is a long, so progress*100 does not overflow for large
                                // files. Example: a 2048-byte file reports 50 after its first
                                // 1024-byte chunk.
                                int p = (int) (progress * 100 / totalBytes);
                                publishProgress("" + p);
                            } else {
                                // With several files the same index is published for every chunk,
                                // so the bar moves only when the next file starts.
                                publishProgress(String.valueOf(i));
                            }
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    }

                    // Runs after the try block has closed both streams, so the scanner sees the
                    // complete copy.
                    MediaScannerConnection.scanFile(AudioGalleryActivity.this, new String[]
                            {destPath}, null, new AudioScanListener(this));

                    // Reached only when the copy succeeded; an exception skips this step, and the
                    // original's entry stays.
                    removeFromMediaStore(new File(originalFile));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // One failure does not stop the loop; the remaining files are still processed,
                    // and the flag only changes the final message.
                    copyFailed = true;
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(String feed) {
            super.onPostExecute(feed);
            // Runs on the UI thread after every file has been handled.
            progressDialog.dismiss();
            audios.clear();
            audios.clear();
            for (ImageModel audio : audios) audio.selected = false;
            // The activity closes once all files are processed, whether or not each copy
            // succeeded; a failed copy is reported first.
            if (copyFailed) {
                showToast("Something went wrong");
            }
            finish();
        }

        @Override
        public void onProgressUpdate(String[] values) {
            super.onProgressUpdate(values);
            // Each value was published as a decimal string and is parsed back to an int here.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }
    }

    /**
     * The state shown when every audio is selected: the unselect icon with "Selected".
     */
    public final void showSelectedState() {
        Glide.with(AudioGalleryActivity.this).load(R.drawable.ic_unselect).into(selectAllIcon);
        selectAllText.setText("Selected");
    }

    /**
     * The state shown when not all audios are selected: the select-all icon with "Select".
     */
    public final void showSelectState() {
        Glide.with(AudioGalleryActivity.this).load(R.drawable.ic_select_all).into(selectAllIcon);
        selectAllText.setText("Select");
    }

    /**
     * Deletes the external MediaStore Files rows whose _data matches the file. If resolving the
     * canonical path throws, the absolute path is used instead.
     */
    public void removeFromMediaStore(File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception unused) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri parse = MediaStore.Files.getContentUri("external");
        // The canonical path is tried first. If it matches no row and the absolute path is
        // different (for example through a symlink or ".."), the delete is retried with the
        // absolute path.
        if (getContentResolver().delete(parse, "_data=?", new String[]{canonicalPath}) == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
            getContentResolver().delete(parse, "_data=?", new String[]{file.getAbsolutePath()});
        }
    }
}
