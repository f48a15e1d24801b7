/*
 * Shows a list of device folders that hold videos. onCreate starts a LoadFolderTask, which opens a
 * progress dialog. In the background the task queries MediaStore for one video row per bucket and
 * rescans each bucket's directory on disk to count videos and pick a thumbnail. It then fills the
 * RecyclerView with the results or shows a no-folder message. The folders list is shared between
 * the task's background and main-thread steps, and a static instance reference lets other screens
 * finish this one; onDestroy cancels the task and clears that reference.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.vidgallary;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folderpicker.StoragePermissionActivity;
import app.gallery.popup.AppPrefs;
import app.video.list.VideoFolder;
import app.video.list.VideoFolderAdapter;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

import java.io.File;
import java.util.ArrayList;

public class VideoFolderActivity extends StoragePermissionActivity {
    /**
     * Points at the most recently created screen so another screen can call finish on it. It is
     * null before the first onCreate and after that screen's onDestroy.
     */
    public static VideoFolderActivity instance;

    /**
     * Replaced by the task on each load and filled in doInBackground; onPostExecute reads it only
     * after the background step has returned.
     */
    public ArrayList<VideoFolder> folders;
    public RecyclerView folderList;
    public VideoFolderAdapter folderAdapter;
    public TextView noFolderText;
    public Toolbar toolbar;
    /**
     * Kept so onDestroy can cancel the scan and dismiss its dialog; a new one is started on each
     * onCreate.
     */
    public LoadFolderTask loadFolderTask;
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_folder_list);
        instance = this;
        AppPrefs.getInstance(this);

        toolbar = findViewById(R.id.toolbar);
        folderList = findViewById(R.id.rvFolderList);
        noFolderText = findViewById(R.id.tvNoFolderFound);
        this.setupToolbar(toolbar);
        this.setCustomTitle("Video Gallery");
        loadFolderTask = new LoadFolderTask();
        loadFolderTask.execute(new Void[0]);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs the scan off the main thread; onPreExecute and onPostExecute run on the main thread
     * around it. The dialog created in onPreExecute lasts until onPostExecute or onDestroy
     * dismisses it.
     */
    public class LoadFolderTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            VideoFolderActivity.this.folders = new ArrayList<>();
            this.progressDialog = new ProgressDialog(VideoFolderActivity.this);
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog.setMessage("Please wait...");
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void[] objArr) {
            VideoFolderActivity videoFolderActivity = VideoFolderActivity.this;
            videoFolderActivity.folders = new ArrayList<>();
            // The selection closes the WHERE parenthesis and appends a GROUP BY on the first two
            // projected columns, bucket id and bucket name. Because the provider wraps the
            // selection in parentheses, one row per bucket comes back, most recently modified
            // first.
            Cursor query = videoFolderActivity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_id", "bucket_display_name", "datetaken", "_data"}, "1) GROUP BY 1,(2", null, "date_modified DESC");
            // With no cursor or no rows, folders stays empty, and onPostExecute then reports that
            // no folder was found.
            if (query == null || !query.moveToFirst()) {
                if (query != null) {
                    query.close();
                }
            } else {
                int bucketNameColumn = query.getColumnIndex("bucket_display_name");
                int dataColumn = query.getColumnIndex("_data");
                do {
                    String bucketName = query.getString(bucketNameColumn);
                    String dataPath = query.getString(dataColumn);
                    // Rows without a bucket name are skipped. For the rest, the directory comes
                    // from the row's file path and is listed on disk, so the count below reflects
                    // what is there now rather than what MediaStore recorded.
                    if (bucketName != null && bucketName.length() > 0) {
                        File parentFile = new File(dataPath).getParentFile();
                        ArrayList folderInfo = new ArrayList();
                        File[] listFiles = parentFile.listFiles();
                        String thumbnailPath = "";
                        int thumbnailFound = 0;
                        int videoCount = 0;
                        if (listFiles != null) {
                            // Walks the listing from its last entry backwards, so the thumbnail is
                            // the first qualifying video met in that direction.
                            int length = listFiles.length - 1;
                            for (; length >= 0; length--) {
                                if (!listFiles[length].isDirectory()) {
                                    String file = listFiles[length].toString();
                                    // Files under 1024 bytes give 0 from the integer division and
                                    // are skipped; for example, 1023 bytes gives 0 and 1024 gives
                                    // 1.
                                    if (((int) (listFiles[length].length() / 1024)) == 0) {
                                        continue;
                                    } else {
                                        // The match is on the path's last characters, so clip.mp4
                                        // and clip.MP4 count while clip.Mp4 does not.
                                        if (file.endsWith("mp4") || file.endsWith("MP4") || file.endsWith("3gp") || file.endsWith("3GP") || file.endsWith("flv") || file.endsWith("FLV") || file.endsWith("mpeg") || file.endsWith("MPEG") | file.endsWith("webm") || file.endsWith("WEBM") || file.endsWith("mkv") || file.endsWith("MKV") || file.endsWith("mov") || file.endsWith("MOV") || file.endsWith("avi") || file.endsWith("AVI")) {
                                            if (thumbnailFound == 0) {
                                                thumbnailPath = file;
                                                thumbnailFound = 1;
                                            }
                                            videoCount++;
                                        } else {
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                        // The thumbnail and the count travel through a small list and come back
                        // out as strings.
                        folderInfo.add(thumbnailPath);
                        folderInfo.add(String.valueOf(videoCount));
                        String name = parentFile.getName();
                        String parentPath = String.valueOf(parentFile);
                        String thumbnail = (String) folderInfo.get(0);
                        String count = (String) folderInfo.get(1);
                        // A folder is kept only with a thumbnail and a non-zero count. In the loop
                        // above both are set by the same first match, so they hold together.
                        if (!thumbnail.equals("") && !count.equals("0")) {
                            videoFolderActivity.folders.add(new VideoFolder(name, parentPath, parentFile.getAbsolutePath().toString(), thumbnail, count));
                        }
                    }
                } while (query.moveToNext());
                query.close();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // With folders, an adapter is built over the shared list. Either way the dialog is
            // dismissed here, so onDestroy only has to deal with a scan still running.
            if (VideoFolderActivity.this.folders.size() > 0) {
                VideoFolderActivity.this.noFolderText.setVisibility(View.GONE);
                VideoFolderActivity.this.folderList.setLayoutManager(new LinearLayoutManager(VideoFolderActivity.this));
                VideoFolderActivity videoFolderActivity = VideoFolderActivity.this;
                videoFolderActivity.folderAdapter = new VideoFolderAdapter(videoFolderActivity, videoFolderActivity.folders);
                VideoFolderActivity.this.folderList.setAdapter(VideoFolderActivity.this.folderAdapter);
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } else {
                VideoFolderActivity.this.noFolderText.setVisibility(View.VISIBLE);
                VideoFolderActivity.this.noFolderText.setText("No Video Folder Found ");
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // A scan still running ends without touching this screen, and its dialog goes with it.
        loadFolderTask.cancel(false);
        if (loadFolderTask.progressDialog != null && loadFolderTask.progressDialog.isShowing()) {
            loadFolderTask.progressDialog.dismiss();
        }
        // Cleared only if it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
