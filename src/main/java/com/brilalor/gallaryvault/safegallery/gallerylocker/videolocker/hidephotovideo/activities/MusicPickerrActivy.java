/*
 * Lets the user browse audio folders, pick audio files and move the chosen ones into the hidden
 * folder named by the "folderName" extra. onCreate starts folder loading through ProgressTask and
 * MusicFolderLoader and binds the shared audios list to AudioAdapter. The row listeners receive an
 * adapter and a position. selectedCount must stay equal to the number of AudioItems whose selected
 * flag is set; onClick and onBackPressed update both together. Hiding runs from the confirm dialog
 * or the menu: hideSelectedAudios gathers the selected paths and HideAudioTask copies each one,
 * deletes the source and then closes the activity.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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

import app.util.StringHelper;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.attrs.helper.ActivityHelper;
import app.gallery.handlers.AlbumClickListener;
import app.gallery.handlers.DismissOnlyListener;
import app.gallery.handlers.MusicFolderLoader;
import app.gallery.handlers.MusicLongClickListener;
import app.gallery.handlers.MusicSelectClickListener;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.AudioPlayerDialog;
import app.gallery.popup.FileUtils;
import app.gallery.popup.ProgressTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.utils.EmptyRecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements OnClickListener for the select-all and hide bars, which onCreate registers with this
 * activity.
 */
public class MusicPickerrActivy extends StoragePermissionActivity implements View.OnClickListener {

    public TextView emptyText;
    /**
     * folderList and audioCover take turns being visible; onBackPressed hides audioCover and shows
     * folderList again.
     */
    public EmptyRecyclerView folderList, audioList;
    public LinearLayoutManager layoutManager;

    public ArrayList<FolderItem> folders;
    /**
     * AudioAdapter holds this same list object, so it must be changed in place and not reassigned,
     * or the adapter keeps showing the old list.
     */
    public ArrayList<AudioItem> audios;

    public AudioAdapter audioAdapter;
    public ActivityHelper helper;

    /**
     * Titles are built from new File(currentFolderPath).getName(), so this must be set before a
     * selection is cleared; new File(null) throws a NullPointerException.
     */
    public String currentFolderPath;

    public AppPrefs appPrefs;
    public Toolbar toolbar;
    /**
     * Compared with audios.size() to decide whether select-all selects or unselects; for example,
     * 3 of 5 selected means the next tap selects all 5.
     */
    public int selectedCount = 0;
    public String defaultTitle = "Audio Picker";

    public RelativeLayout audioCover, snackbarView;
    public LinearLayout checkAllLayout, hideLayout, bottomBar;
    public TextView selectAllText;
    public ImageView selectAllIcon;

    public Boolean resumeFlag = true;
    public String folderName;
    /**
     * Read only in onCreateOptionsMenu, so a change needs invalidateOptionsMenu() before the info
     * item appears or disappears.
     */
    public boolean showInfo = false;
    public AudioPlayerDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_pickerr_acctivityt);

        Intent it = getIntent();
        // HideAudioTask uses this as the destination directory. If the extra is absent it is null,
        // new File(null) throws inside the task's catch, no file is moved and the user is told.
        folderName = it.getStringExtra("folderName");

        emptyText = findViewById(R.id.empViewTv);
        folderList = findViewById(R.id.rvAudioFolders);
        audioList = findViewById(R.id.rvAudioList);
        toolbar = findViewById(R.id.tbMusic);
        audioCover = findViewById(R.id.rvAudioCover);
        snackbarView = findViewById(R.id.rlSnacl);
        checkAllLayout = findViewById(R.id.llCheckCheck);
        hideLayout = findViewById(R.id.llHideIMage);
        bottomBar = findViewById(R.id.rlImageBottom);
        selectAllText = findViewById(R.id.tvCheckALll);
        selectAllIcon = findViewById(R.id.div);

        checkAllLayout.setOnClickListener(this);
        hideLayout.setOnClickListener(this);

        appPrefs = AppPrefs.getInstance(this);

        folders = new ArrayList<>();
        audios = new ArrayList<>();

        // Kept in a field for the folder list, while the audio list gets its own unnamed manager;
        // one LayoutManager cannot serve two RecyclerViews.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        folderList.setLayoutManager(layoutManager);
        audioList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        folderList.setHasFixedSize(true);
        audioList.setHasFixedSize(true);

        // Only the folder list has an empty view; an empty audio list just shows blank rows.
        folderList.setEmptyView(emptyText);

        setupToolbar(toolbar);
        setCustomTitle(defaultTitle);

        audioCover.setVisibility(View.GONE);
        ArrayList<String> audioPaths = new ArrayList<>();

        audioPaths.clear();
        folders.clear();

        // Folder loading runs through ProgressTask with this activity handed to MusicFolderLoader,
        // which is the loader's only link back to the lists.
        new ProgressTask(this, new MusicFolderLoader(MusicPickerrActivy.this)).execute();
        helper = new ActivityHelper(this);

        // Created over the empty shared list; entries added later show up once
        // notifyDataSetChanged is called.
        audioAdapter = new AudioAdapter(audios);
        audioList.setAdapter(audioAdapter);

    }

    /**
     * One row of the folder list: display name, number of audio files, and folder path.
     */
    public class FolderItem {
        public String folderName;
        public int count;
        public String path;

        public FolderItem(String folderName, int count, String path) {
            this.folderName = folderName;
            this.count = count;
            this.path = path;
        }
    }

    /**
     * Row model for the audio list; only path and the selected flag are kept, and selectedCount
     * mirrors the flags.
     */
    public class AudioItem {
        public String path;
        public boolean selected;

        public AudioItem(String name, String path, long size, boolean selected) {
            this.path = path;
            this.selected = selected;
        }
    }

    public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {
        public ArrayList<AudioItem> items;
        public MusicPickerrActivy activity = MusicPickerrActivy.this;

        public AudioAdapter(ArrayList<AudioItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(AudioAdapter.AudioViewHolder holder, final int position) {
            // Shows the text after the last '/', so "/sdcard/Music/a.mp3" shows "a.mp3"; a path
            // with no '/' gives lastIndexOf -1, and -1 + 1 = 0 shows the whole path.
            String name = items.get(position).path.substring(items.get(position).path.lastIndexOf("/") + 1);
            holder.nameView.setText(name);
            holder.countView.setText(FileUtils.formatFileSize(items.get(position).path));

            final String item = items.get(position).path;
            ImageView v = holder.iconView;

            // A new retriever is made for every bind and reads the file on the main thread while
            // the row is bound.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(item);
                // Returns null when the file has no picture; art.length then throws a
                // NullPointerException, which reaches the catch below just as a failed
                // setDataSource does.
                byte[] art = retriever.getEmbeddedPicture();

                Bitmap songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                v.setImageBitmap(songImage);

            } catch (Exception ex) {
                // No embedded artwork: fall back to the default music icon
                Glide.with(MusicPickerrActivy.this).load(R.drawable.ic_music_iconnew).thumbnail(0.5F).diskCacheStrategy(DiskCacheStrategy.ALL).into(v);
            }
            try {
                // Runs after both the artwork and the fallback path, so the native retriever is
                // freed either way.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Both branches are needed because holders are reused: a recycled row would otherwise
            // keep the overlay colour of an earlier selected item.
            if (items.get(position).selected) {
                holder.rowLayout.setBackgroundColor(ContextCompat.getColor(MusicPickerrActivy.this, R.color.rOverlay));
            } else {
                holder.rowLayout.setBackground(MusicPickerrActivy.this.getDrawable(R.drawable.ripple));
            }

            // Listeners are rebuilt on every bind so they carry the position this holder now
            // shows.
            holder.itemView.setOnClickListener(new MusicSelectClickListener(AudioAdapter.this, position));
            holder.itemView.setOnLongClickListener(new MusicLongClickListener(AudioAdapter.this, position));
        }

        @Override
        public AudioAdapter.AudioViewHolder onCreateViewHolder(ViewGroup parent, int p) {
            View v = StringHelper.inflate(parent, R.layout.audio_raw, null);
            return new AudioViewHolder(v);
        }

        public class AudioViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView, countView;
            public ImageView iconView;
            public RelativeLayout rowLayout;

            public AudioViewHolder(View v) {
                super(v);
                this.nameView = v.findViewById(R.id.tvAudioFolderName);
                this.countView = v.findViewById(R.id.tvAudioCount);
                this.iconView = v.findViewById(R.id.ivAudio);
                this.rowLayout = v.findViewById(R.id.rlrawmain);

            }
        }
    }

    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        public ArrayList<FolderItem> folders;
        public MusicPickerrActivy activity = MusicPickerrActivy.this;

        public FolderAdapter(ArrayList<FolderItem> folders) {
            this.folders = folders;
        }

        @Override
        public int getItemCount() {
            return this.folders.size();
        }

        @Override
        public void onBindViewHolder(FolderAdapter.FolderViewHolder holder, final int position) {
            // Picks singular or plural, e.g. count 1 gives "1 Audio" and 3 gives "3 Audios"; the
            // view is hidden on the line below in either case.
            String itemStr = folders.get(position).count == 1 ? folders.get(position).count + " Audio" : folders.get(position).count + " Audios";
            holder.countView.setVisibility(View.GONE);
            holder.countView.setText(itemStr);
            holder.nameView.setText(folders.get(position).folderName);
            holder.itemView.setOnClickListener(new AlbumClickListener(FolderAdapter.this, position));
        }

        @Override
        public FolderAdapter.FolderViewHolder onCreateViewHolder(ViewGroup parent, int p) {
            View v = StringHelper.inflate(parent, R.layout.audio_folder_raw, null);
            return new FolderViewHolder(v);
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView, countView;

            public FolderViewHolder(View v) {
                super(v);
                this.nameView = v.findViewById(R.id.tvAudioFolderName);
                this.countView = v.findViewById(R.id.tvAudioCount);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps out one level at a time: first it clears a selection, then it leaves the
        // audio list for the folder list, and only then finishes.
        if (selectedCount != 0) {
            selectedCount = 0;
            if (audioAdapter != null) {
                Iterator<AudioItem> iterator = audios.iterator();
                while (iterator.hasNext()) {
                    iterator.next().selected = false;
                }

                // Drops the attached rows and rebinds every row, so each background goes back to
                // the ripple.
                audioList.removeAllViews();
                audioList.invalidate();
                audioAdapter.notifyDataSetChanged();
                invalidateOptionsMenu();
                setCustomTitle(new File(currentFolderPath).getName());
            }
        } else if (audioCover.getVisibility() == View.VISIBLE) {
            showInfo = false;
            invalidateOptionsMenu();
            audioCover.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
            setCustomTitle(defaultTitle);
        } else {
            finish();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class HideAudioTask extends AsyncTask<Void, String, Boolean> {
        public ProgressDialog progressDialog;
        /**
         * Written by the background thread for each file in turn; it holds the path being copied.
         */
        public String currentPath = "";
        public ArrayList<String> paths;

        public HideAudioTask(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MusicPickerrActivy.this);
            progressDialog.setIndeterminate(false);
            // With one file the bar shows percent 0 to 100; with several the max is the file count
            // and progress is the index of the file being copied, e.g. 3 files show 0, 1 and then
            // 2.
            if (paths.size() == 1) {
                progressDialog.setMax(100);
            } else {
                progressDialog.setMax(paths.size());
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Hide Audio");
            progressDialog.setMessage("Hiding Audio File Please wait...");
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean hidden = true;
            // One 1 KB buffer is reused for every file in the list.
            byte[] buffer = new byte[1024];
            for (int k = 0; k < paths.size(); k++) {
                currentPath = paths.get(k);
                String fileName = StringHelper.substringAfterLast(currentPath, "/", 1);

                try {
                    File appDir = new File(folderName);

                    // The result of mkdirs is not checked; if the folder still cannot be created,
                    // the FileOutputStream below throws and the file counts as failed.
                    if (!appDir.exists())
                        appDir.mkdirs();


                    File file = new File(currentPath);
                    long totalLength = file.length();

                    // The output keeps the original name and adds ".sfj", so "song.mp3" becomes
                    // "song.mp3.sfj". FileOutputStream truncates an existing file of that name.
                    // Both streams are closed when the copy ends, also when it fails.
                    try (InputStream in = new FileInputStream(currentPath);
                         OutputStream myOutput = new FileOutputStream(appDir.getAbsolutePath() + "/" + fileName + ".sfj")) {

                        int length;
                        long progress = 0;

                        while ((length = in.read(buffer)) != -1) {
                            progress += length;
                            if (paths.size() == 1) {
                                // Computed in long so progress * 100 cannot overflow int, e.g.
                                // 2048 of 4096 bytes gives 50. An empty file ends the loop on the
                                // first read, so the division never runs.
                                int percent = (int) ((progress * 100) / totalLength);
                                publishProgress(String.valueOf(percent));
                            } else {
                                // Publishes the zero-based index k, so during the last file the
                                // bar shows one less than its max.
                                publishProgress(String.valueOf(k));
                            }
                            myOutput.write(buffer, 0, length);
                        }

                        myOutput.flush();
                    }

                    // Reached only after the copy finishes without an exception; any failure jumps
                    // to the catch and leaves the source file in place.
                    FileUtils.deletePath(currentPath);
                    // Asks the media scanner to rescan the deleted path so media listings drop it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentPath))));

                } catch (Throwable t) {
                    t.printStackTrace();
                    hidden = false;
                }

            }
            return hidden;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Turns the string published by doInBackground back into the int the bar needs.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A file that could not be copied stays where it was; the user is told so.
            if (!result) {
                showToast("Something went wrong");
            }
            // The activity closes after every run, whether or not all files moved.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCheckCheck:
                if (audios.size() > 0) {
                    // When not all items are selected, select every one. The else-if below clears
                    // all of them when every item is already selected.
                    if (selectedCount != audios.size()) {
                        Iterator<AudioItem> iterator = audios.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().selected = true;
                        }

                        selectedCount = audios.size();
                        audioAdapter.notifyDataSetChanged();
                        // Title shows the counts, e.g. "5/5" after selecting a folder of five.
                        setCustomTitle(selectedCount + "/" + audios.size());
                    } else if (selectedCount == audios.size()) {
                        Iterator<AudioItem> iterator = audios.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().selected = false;
                        }
                        selectedCount = 0;
                        audioAdapter.notifyDataSetChanged();
                        setCustomTitle(new File(currentFolderPath).getName());
                        audioAdapter.notifyDataSetChanged();
                    } else {
                        showSnackbar(snackbarView, "Music files are alredy selected");
                    }

                    // Sets the bar's label and icon to the action the next tap will perform.
                    if (selectedCount == audios.size()) {
                        selectAllText.setText("Unselect All");
                        Glide.with(this).load(R.drawable.ic_unselect).into(selectAllIcon);

                    } else {
                        selectAllText.setText("Select All");
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                    }

                } else {
                    showToast("There is no music files");
                }

                break;
            case R.id.llHideIMage:
                if (audios.size() > 0) {
                    // Hiding requires a non-empty list and at least one selected item; the confirm
                    // dialog is the only route from this bar.
                    if (selectedCount > 0) {
                        final InfoDialog dialog = new InfoDialog(this);
                        dialog.show();
                        dialog.titleView.setText("Hide Audio");
                        dialog.titleView.setVisibility(View.VISIBLE);

                        dialog.messageView.setText("Do you want to hide selected audios.");
                        dialog.messageView.setVisibility(View.VISIBLE);
                        dialog.okButton.setText("Hide");

                        // The listener is attached after show(); the dialog's buttons act through
                        // it.
                        dialog.actionListener = new InfoDialog.InfoDialogActions() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                ArrayList<AudioItem> images = new ArrayList<>();
                                for (AudioItem item : audios) {
                                    if (item.selected) {
                                        images.add(item);
                                    }
                                }

                                // The counter is reset before hideSelectedAudios runs, but the
                                // selected flags it reads are still set; the task then finishes
                                // the activity.
                                selectedCount = 0;
                                hideSelectedAudios();
                                dialog.dismiss();
                            }
                        };
                    } else {
                        showSnackbar(snackbarView, "Please select music file");
                    }
                } else {
                    showToast("There is no music files");
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hide_media_menu, menu);

        MenuItem item = menu.findItem(R.id.menu_hide_media);
        item.setTitle("Done");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.setTooltipText("Hide Audio Files");
        }
        // The hide action is always hidden here; only the info item follows showInfo.
        item.setVisible(false);
        if (showInfo) {
            menu.findItem(R.id.menu_hide_media_info).setVisible(true);
        } else {
            menu.findItem(R.id.menu_hide_media_info).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // This path calls hideSelectedAudios without checking selectedCount; an empty selection
        // runs the task with no paths, which then just finishes the activity.
        if (item.getItemId() == R.id.menu_hide_media) {
            hideSelectedAudios();
        }

        // The toolbar's up arrow follows the same steps as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        if (item.getItemId() == R.id.menu_hide_media_info) {
            InfoDialog infoDialog = new InfoDialog(MusicPickerrActivy.this);
            infoDialog.show();
            infoDialog.titleView.setText("Audio Preview");
            infoDialog.titleView.setVisibility(View.VISIBLE);

            Spanned text = Html.fromHtml("Click on Audio to select for hide. <br>If you want to see quick play audio,then <b>Long Press</b> on audio file.");
            infoDialog.messageView.setText(text);
            infoDialog.okButton.setText("Got It");

            infoDialog.hideCancelButton();
            infoDialog.actionListener = new DismissOnlyListener(MusicPickerrActivy.this, infoDialog);
        }
        // Returns true for every item, so all menu selections are treated as handled.
        return true;
    }

    /**
     * Collects selected paths in list order and starts one HideAudioTask; the order of the list is
     * the copy order.
     */
    public final void hideSelectedAudios() {
        ArrayList<String> audioPaths = new ArrayList<>();
        audioPaths.clear();
        for (AudioItem item : audios) {
            if (item.selected) {
                audioPaths.add(item.path);
            }
        }

        new HideAudioTask(audioPaths).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resumeFlag) {
        }
    }

}
