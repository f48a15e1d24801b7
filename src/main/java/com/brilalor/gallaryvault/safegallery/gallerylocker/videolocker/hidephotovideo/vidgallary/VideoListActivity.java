/*
 * Shows the videos of one folder in a three-column grid and lets the user select some and move
 * them into the hidden folder. The folder path arrives as an intent extra. LoadVideosTask lists
 * qualifying video files from disk into the videos list. The adapter, the select-all button and
 * the hide actions share that list through each item's selected flag and the selectedCount field.
 * Hiding runs HideVideosTask, which copies each chosen file to HideVideoActivity.currentFolderPath
 * with an .sfj suffix, scans the copy, deletes the source's MediaStore entry and then finishes
 * both this screen and the folder list.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.vidgallary;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.model.ImageModel;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileStorage;
import app.video.list.DialogDismissCallback;
import app.video.list.GridSpacingDecoration;
import app.video.list.MediaScanListener;
import app.video.list.VideoListAdapter;

import com.bumptech.glide.Glide;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideVideoActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class VideoListActivity extends StoragePermissionActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public LinearLayout bottomLayout,hideLayout,checkLayout;
    /**
     * Filled once per load by LoadVideosTask; nothing here removes items, only their selected
     * flags change.
     */
    public ArrayList<ImageModel> videos;
    public RelativeLayout snackbarLayout;
    public String folderName,folderPath;
    public TextView selectAllText;
    public ImageView selectAllIcon;

    public VideoListAdapter adapter;
    public File[] files;

    /**
     * Created by each HideVideosTask in onPreExecute and dismissed in its onPostExecute.
     */
    public ProgressDialog progressDialog;

    /**
     * Number of items whose selected flag is true, as this class keeps it. Select-all sets it to
     * videos.size() or 0, and it is reset to 0 when a hide starts or Back clears the selection.
     * The title, the select-all label and Back all read it.
     */
    public int selectedCount = 0;


    public AppPrefs appPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_images_activity);
        recyclerView = (RecyclerView) findViewById(R.id.rvVideos);
        toolbar = findViewById(R.id.toolbar);
        hideLayout = findViewById(R.id.llHideIMage);
        checkLayout = findViewById(R.id.llCheckCheck);
        snackbarLayout = findViewById(R.id.rlSnacl);
        bottomLayout = findViewById(R.id.rlImageBottom);
        selectAllIcon = findViewById(R.id.civ);
        selectAllText = findViewById(R.id.tvCheckALll);
        setupToolbar(toolbar);
        appPrefs = AppPrefs.getInstance(this);
        // Set here and again in LoadVideosTask.onPostExecute before the adapter is attached.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // The screen needs an extra named VideoFolderActivity holding the folder path; if the
        // intent has no extras, getExtras() returns null and this line throws. The title shows the
        // full path until the load replaces it with the folder name.
        folderPath = getIntent().getExtras().getString("VideoFolderActivity");
        this.setCustomTitle(folderPath);
        LoadVideosTask loadImagesTask = new LoadVideosTask();
        loadImagesTask.execute(new Void[0]);
        hideLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        selectedCount = 0;
        invalidateOptionsMenu();

        // The quick_video preference becomes false the first time this screen opens and stays
        // false afterwards.
        if (appPrefs.prefs.getBoolean("quick_video", true)) {
            appPrefs.prefs.edit().putBoolean("quick_video", false).apply();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHideIMage :
                // Hiding needs at least one video and at least one selection; otherwise a toast or
                // snackbar explains and nothing else happens. Confirming collects the selected
                // items before resetting the count, then starts the copy.
                if (videos.size() > 0) {
                    if (selectedCount > 0) {
                        final InfoDialog infoDialog = new InfoDialog(this);
                        infoDialog.show();
                        infoDialog.titleView.setText("Hide Videos");
                        infoDialog.titleView.setVisibility(View.VISIBLE);
                        infoDialog.okButton.setText("Hide");
                        infoDialog.messageView.setText("Do you want to hide selected videos.");
                        infoDialog.messageView.setVisibility(View.VISIBLE);
                        infoDialog.actionListener = new InfoDialog.InfoDialogActions() {

                            @Override
                            public void onConfirm() {
                                ArrayList localArrayList = new ArrayList();
                                for (ImageModel image : videos) {
                                    if (image.selected) {
                                        localArrayList.add(image);
                                    }
                                }
                                selectedCount = 0;
                                new HideVideosTask(localArrayList).execute(new String[0]);
                                // The title goes back to the folder name while the copy runs.
                                setCustomTitle(new File(folderPath).getName());
                                infoDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                infoDialog.dismiss();
                            }
                        };
                        break;
                    } else {
                        showSnackbar(snackbarLayout, "Please select images");
                        return;
                    }
                } else {
                    showToast("There is no videos");
                    return;
                }
            case R.id.llCheckCheck :
                if (videos.size() > 0) {
                    // Works as a toggle: it clears everything only when every item is selected,
                    // and any partial selection becomes a full one. For example, with 2 of 5
                    // selected, a tap selects all 5 and the title reads 5/5.
                    if (selectedCount == videos.size()) {
                        Glide.with(VideoListActivity.this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectAllText.setText("Select All");
                        for (ImageModel image : videos) {
                            image.selected = false;
                        }
                        selectedCount = 0;
                        adapter.notifyDataSetChanged();
                        this.setCustomTitle(selectedCount + "/" + videos.size());
                    } else {
                        Glide.with(VideoListActivity.this).load(R.drawable.ic_unselect).into(selectAllIcon);
                        selectAllText.setText("Unselect All");
                        for (ImageModel image : videos) {
                            image.selected = true;
                        }
                        selectedCount = videos.size();
                        adapter.notifyDataSetChanged();
                        this.setCustomTitle(selectedCount + "/" + videos.size());
                    }
                } else {
                    showToast("There is no videos");
                    return;
                }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            VideoListActivity videoListActivity = VideoListActivity.this;
            // An existing list is kept; a new one is created only on the first load.
            if (videoListActivity.videos == null) {
                videoListActivity.videos = new ArrayList<>();
            }
        }

        @Override
        public Void doInBackground(Void[] objArr) {
            VideoListActivity videoListActivity = VideoListActivity.this;
            int i = DEFAULT_INDEX;
            File file = new File(videoListActivity.folderPath);
            folderName = file.getName();
            videoListActivity.setCustomTitle(folderName);
            // If the path is not a directory, the list stays empty and onPostExecute hides the
            // bottom bar.
            if (file.isDirectory()) {
                files = file.listFiles();
                // Files are taken from the end of the listing backwards, so the grid shows them in
                // the reverse of listFiles order. They must pass the same 1024-byte floor and the
                // same extension set as the folder scan.
                for (int length = files.length; --length >= 0; ) {
                    String file2 = String.valueOf(files[length].getAbsoluteFile());
                    if ((((int) (files[length].length() / 1024)) != 0) && (file2.endsWith("3gp") || file2.endsWith("3GP") || file2.endsWith("flv") || file2.endsWith("FLV") || file2.endsWith("mov") || file2.endsWith("MOV") || file2.endsWith("mpeg") || file2.endsWith("MPEG") || file2.endsWith("mp4") || file2.endsWith("MP4") || file2.endsWith("mkv") || file2.endsWith("MKV") || file2.endsWith("webm") || file2.endsWith("WEBM") || file2.endsWith("avi") || file2.endsWith("AVI"))) {
                        // The 0L arguments and false are constants; only the name and the absolute
                        // path come from the file.
                        videos.add(new ImageModel(0L, files[length].getName(), files[length].getAbsolutePath(), false, 0L));
                    }
                }

                return null;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);

            // With videos, the grid gets its adapter, the spacing decoration and the bottom action
            // bar. With none, the bar stays hidden, so hide and select-all cannot be reached.
            if (VideoListActivity.this.videos.size() > 0) {
                VideoListActivity videoListActivity = VideoListActivity.this;
                videoListActivity.recyclerView.setLayoutManager(new GridLayoutManager(VideoListActivity.this,3));
                VideoListActivity videoListActivity2 = VideoListActivity.this;
                videoListActivity2.adapter = new VideoListAdapter(videoListActivity2, videoListActivity2.videos);
                recyclerView.addItemDecoration(new GridSpacingDecoration(15,3));
                VideoListActivity.this.recyclerView.setAdapter(VideoListActivity.this.adapter);
                bottomLayout.setVisibility(View.VISIBLE);

            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    public class HideVideosTask extends AsyncTask<String, String, String> {
        public ArrayList<ImageModel> selectedVideos;
        public int videoCount;
        public boolean failed;

        /**
         * videoCount is fixed when the task is built; the list itself is cleared in onPostExecute
         * once every copy has been tried.
         */
        public HideVideosTask(ArrayList<ImageModel> arrayList) {
            this.selectedVideos = arrayList;
            this.videoCount = arrayList.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoListActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Hide Video");
            progressDialog.setMessage("Hiding please wait..  ");
            // One video shows a percentage bar out of 100; several show the current file's
            // position out of the count.
            if (this.selectedVideos.size() == 1) {
                progressDialog.setMax(100);
            } else {
                progressDialog.setMax(this.videoCount);
            }
            progressDialog.show();
        }

        @Override
        public String doInBackground(String[] objArr) {
            int i3 = 0;
            while (i3 < this.videoCount) {
                String str = this.selectedVideos.get(i3).path;
                // Splits the path at its last slash. For example, /sdcard/Movies/clip.mp4 gives
                // clip.mp4 and /sdcard/Movies/, and the two are joined again below to open the
                // source.
                String fileName = str.substring(str.lastIndexOf("/") + 1);
                String substring = str.substring(0, str.lastIndexOf("/") + 1);
                InputStream inputStream = null;
                OutputStream fileOutputStream = null;
                StringBuilder sb = new StringBuilder();
                try {
                    // Source size, used as the divisor for the percentage.
                    long length = new File(this.selectedVideos.get(i3).path).length();
                    String str2 = substring + fileName;
                    inputStream = new FileInputStream(str2);
                    // The destination is HideVideoActivity.currentFolderPath plus the original
                    // name and .sfj, so clip.mp4 becomes clip.mp4.sfj in that folder.
                    // FileOutputStream overwrites any existing file with that name.
                    sb.append(HideVideoActivity.currentFolderPath);
                    sb.append("/");
                    sb.append(fileName);
                    String appDirName = FileStorage.appDirName;
                    sb.append(".sfj");
                    fileOutputStream = new FileOutputStream(sb.toString());
                    // Copies in 1024-byte chunks.
                    byte[] bArr = new byte[1024];
                    long copied = 0L;
                    while (true) {
                        int read = inputStream.read(bArr);
                        // At end of input the copy is flushed and closed, the media scanner is
                        // told about the new file, and the source's MediaStore entry is deleted.
                        // This happens only after a complete copy. The finally block closes the
                        // streams again, which has no effect on streams already closed.
                        if (read == -1) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            inputStream.close();
                            MediaScannerConnection.scanFile(VideoListActivity.this, new String[]{sb.toString()}, null, new MediaScanListener(this));
                            String sourcePath = substring + fileName;
                            deleteFromMediaStore(new File(sourcePath));
                            break;
                        }
                        // Example for a single 4096-byte file: after the first chunk, total is
                        // 1024 and scaled is 102400, so the bar shows 102400 / 4096 = 25.
                        long total = copied + read;
                        long scaled = 100L * total;
                        try {
                            // Fails for an empty source file; the chunk is then skipped.
                            long percent = scaled / length;
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            if (this.selectedVideos.size() == 1) {
                                publishProgress(new String[]{"" + (int) (scaled / length)});
                            } else {
                                // With several files the bar shows the index of the file being
                                // copied, so for 3 files it moves through 0, 1 and 2 before the
                                // dialog is dismissed.
                                publishProgress(new String[]{String.valueOf(i3)});
                            }
                            fileOutputStream.write(bArr, 0, read);
                            copied = total;
                        } catch (Exception e) {
                            // A failed write ends this copy; the source is kept.
                            throw e;
                        }
                    }

                } catch (FileNotFoundException e8) {
                    e8.printStackTrace();
                    failed = true;
                } catch (Exception e9) {
                    e9.printStackTrace();
                    failed = true;
                    // the partial copy is removed; the source is kept
                    if (fileOutputStream != null) new File(sb.toString()).delete();
                } finally {
                    try {
                        if (fileOutputStream != null) fileOutputStream.close();
                        if (inputStream != null) inputStream.close();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                // A failure in one file does not stop the others; failed only records that at
                // least one went wrong.
                i3++;
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String[] strArr) {
            super.onProgressUpdate(strArr);
            // Values arrive as strings from publishProgress and are parsed back to ints.
            progressDialog.setProgress(Integer.parseInt(strArr[0]));
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            // Runs on the main thread after every file has been tried. It dismisses the dialog,
            // clears all selection flags, reports a failure once and closes both screens.
            VideoListActivity.this.progressDialog.dismiss();
            this.selectedVideos.clear();
            for (ImageModel image : VideoListActivity.this.videos) {
                image.selected = false;
            }
            if (failed) {
                showToast(getString(R.string.hide_video_failed));
            }
            try {
                // instance is null once the folder screen has been destroyed; the resulting
                // exception is caught, so this screen still finishes.
                VideoFolderActivity.instance.finish();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            VideoListActivity.this.finish();
        }
    }

    /**
     * Deletes MediaStore rows whose _data equals the file's canonical path. Only if that matches
     * nothing and the absolute path differs does it retry with the absolute path, as when the path
     * passes through a symbolic link. Any exception, including one from getCanonicalPath, is
     * printed and ignored so the hide flow goes on.
     */
    public void deleteFromMediaStore(final File file) {
        try {
            String canonicalPath = file.getCanonicalPath();
            Uri uri = MediaStore.Files.getContentUri("external");
            if (this.getContentResolver().delete(uri, "_data=?", new String[]{canonicalPath}) == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
                this.getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With a selection, Back clears it and stays on the screen; only with nothing selected
        // does it leave.
        if (selectedCount == 0) {
            finish();
            return;
        }
        for (ImageModel image : videos) {
            image.selected = false;
        }
        adapter.notifyDataSetChanged();
        selectedCount = 0;
        updateSelectionUi();
    }

    /**
     * The title shows selected/total while any item is selected and the folder name otherwise. The
     * select-all control reads Unselect All only when the count equals the list size.
     */
    public void updateSelectionUi() {
        if (selectedCount > 0) {
            this.setCustomTitle(selectedCount + "/" + videos.size());
        } else {
            this.setCustomTitle(folderName);
        }

        if (selectedCount == videos.size()) {
            Glide.with(VideoListActivity.this).load(R.drawable.ic_unselect).into(selectAllIcon);
            selectAllText.setText("Unselect All");
        } else {
            Glide.with(VideoListActivity.this).load(R.drawable.ic_select_all).into(selectAllIcon);
            selectAllText.setText("Select All");
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        // invalidateOptionsMenu rebuilds the menu through this method each time, so the done item
        // stays hidden and the info item stays shown.
        MenuItem item = menu.findItem(R.id.item_hide_image_done);
        MenuItem item2 = menu.findItem(R.id.item_hide_image_info);
        item2.setVisible(true);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_hide_image_done) {
            // Same hide path as the confirm dialog, but without asking and without resetting the
            // title; with no selection it does nothing.
            if (selectedCount != 0) {
                ArrayList arrayList = new ArrayList();
                arrayList.clear();
                for (ImageModel imageModel : videos) {
                    if (imageModel.selected) {
                        arrayList.add(imageModel);
                    }
                }
                selectedCount = 0;
                new HideVideosTask(arrayList).execute(new String[0]);
            }

        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.item_hide_image_info) {
            final InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.show();
            infoDialog.titleView.setText("Video Preview");
            infoDialog.titleView.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the b tags into bold text, so Long Press stands out in the
            // message.
            Spanned now = Html.fromHtml("If you want to see quick play video , then <b>Long Press</b> on video file.");
            infoDialog.messageView.setText(now);

            infoDialog.okButton.setText("Got It");
            infoDialog.hideCancelButton();
            infoDialog.actionListener = new DialogDismissCallback(this, infoDialog);
        }
        return super.onOptionsItemSelected(item);
    }

}
