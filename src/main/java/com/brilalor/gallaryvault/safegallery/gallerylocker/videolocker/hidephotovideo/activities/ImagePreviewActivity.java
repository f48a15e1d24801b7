/*
 * Shows a full-screen, swipeable preview of vault images passed in through an intent bundle. Every
 * action works on the image at currentPosition. A tap toggles the toolbar and the bottom menu. The
 * menu can share a copy of the image from the temporary share folder, unhide it by copying it to a
 * chosen folder on a background task and deleting the vault file, rotate it by cycling its ratio
 * field, or delete it after confirmation. Shares use request code 102, and when they return the
 * cache and share files are cleared again.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.folders.ImagePagerAdapter;
import app.gallery.handlers.ImagePreviewDeleteTask;
import app.gallery.handlers.ImagePreviewPageChangeListener;
import app.gallery.handlers.ImagePreviewScanListener;
import app.gallery.model.SerializableMedia;
import app.folderpicker.FolderUtils;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.popup.FileStorage;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

import kotlin.io.FilesKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImagePreviewActivity extends StoragePermissionActivity{

    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    /**
     * Images shown by the pager, in pager order; an entry is removed when its image is unhidden.
     */
    public ArrayList<SerializableMedia> mediaItems;
    public ImagePagerAdapter.OnTapListener tapListener;
    public ProgressDialog progressDialog;
    /**
     * Index of the image every menu action works on; it starts from the CurrentPosition extra.
     */
    public int currentPosition = 0;
    public static final int defaultCode = 0;
    /**
     * Temporary copy made for sharing, placed in the share folder.
     */
    public File outputFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The fullscreen flag is set on the window before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewimages);

        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.pager);
        setupToolbar(toolbar);

        // The empty list is created first, so the pager still gets a list if loadExtras throws
        // before assigning one, for example when the bundle is absent.
        mediaItems = new ArrayList<>();
        try {
            loadExtras();
        } catch (Exception print) {

            print.printStackTrace();
        }

        // Tapping the image toggles the toolbar and the bottom menu
        tapListener = new ImagePagerAdapter.OnTapListener() {
            @Override
            public void onTap() {
                if (toolbar.getVisibility() == View.VISIBLE) {
                    toolbar.setVisibility(View.GONE);
                    findViewById(R.id.llBottomMenu).setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    findViewById(R.id.llBottomMenu).setVisibility(View.VISIBLE);
                }
            }
        };

        // The adapter is built after loadExtras and the tap listener, so it receives the loaded
        // list and the listener.
        pagerAdapter = new ImagePagerAdapter(this, mediaItems, tapListener);

        viewPager.setAdapter(this.pagerAdapter);
        // Opens at the image that was tapped rather than the first one.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ImagePreviewPageChangeListener(ImagePreviewActivity.this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up acts as back, which just finishes the preview.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    /**
     * Reads CurrentPosition (default 0) and the serialized list under ArrayParcel from the
     * ArrYBundle bundle. The title is one-based: position 2 of 10 images shows 3/10.
     */
    public final void loadExtras() {

        Bundle bundle = getIntent().getBundleExtra("ArrYBundle");
        currentPosition = bundle.getInt("CurrentPosition", 0);
        String FolderPath = bundle.getString("unhidepath");
        String selected = bundle.getString("FolderPath");
        mediaItems = (ArrayList<SerializableMedia>) bundle.getSerializable("ArrayParcel");
        setCustomTitle((currentPosition + 1) + "/" + mediaItems.size());

    }

    /**
     * Copies one hidden image out of the vault into a destination folder while a horizontal
     * progress dialog is shown. It then deletes the vault file and asks the media scanner to index
     * the copy. It reads and changes the outer currentPosition and mediaItems.
     */
    public class UnhideImageTask extends AsyncTask {

        public String filePath;
        public boolean failed;

        /**
         * path is the destination folder, which doInBackground creates if it is missing.
         */
        public UnhideImageTask(String path, ImagePreviewPageChangeListener listener) {
            filePath = path;
            }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            progressDialog = new ProgressDialog(ImagePreviewActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the user cannot dismiss it while the copy runs.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Unhide image");
            progressDialog.setMessage("Image is unhiding Please wait...");
            progressDialog.show();

        }

        @Override
        public void onProgressUpdate(Object[] values) {

            // Values arrive as the one-element String arrays built in doInBackground, each holding
            // a whole percentage.
            String progress[] = (String[]) values;
            super.onProgressUpdate(progress);
            progressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        public Object doInBackground(Object[] objects) {

            // objects is the String array passed to execute; its first element is the source file
            // path.
            String[] path = (String[]) objects;
            File unhideDir = new File(filePath);
            if (!unhideDir.exists()) {
                unhideDir.mkdirs();
            }
            String fileName = path[0].substring(path[0].lastIndexOf("/") + 1);
            InputStream inputStream = null;
            OutputStream output = null;
            File file = null;
            try {
                // Strip the vault extension of hidden files
                if (fileName.contains(".sfj")) {
                    // Only the last extension is cut, so /x/IMG_1.jpg.sfj gives IMG_1.jpg.
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }

                 // FolderUtils.createUniqueFile picks the output file inside the destination
                 // folder.
                 file = FolderUtils.createUniqueFile(filePath, fileName, fileName);
                 inputStream = new FileInputStream(path[0]);
                 output = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                // Percent is bytes copied times 100 divided by the total size: for a 4096-byte
                // file, the first 1024-byte read reports 25. An empty file ends the loop before
                // any division happens.
                long fileSize = new File(path[0]).length();
                long bytesCopied = 0;

                int byteCount = 0;
                while ((byteCount = inputStream.read(buffer)) != -1) {
                    bytesCopied += byteCount;
                    int prog = (int) ((bytesCopied * 100) / fileSize);
                    // Progress is published before each write, so it can run one buffer ahead of
                    // the data actually written.
                    publishProgress(new String[]{"" + prog});
                    output.write(buffer, 0, byteCount);
                }

                // Streams are closed before the vault file is deleted, and the delete happens only
                // after the whole copy succeeded.
                inputStream.close();
                output.flush();
                output.close();
                new File(path[0]).delete();

                // The copy is scanned so it is indexed in the media store;
                // ImagePreviewScanListener receives the result.
                MediaScannerConnection.scanFile(ImagePreviewActivity.this, new String[]{file.getAbsolutePath()}, null, new ImagePreviewScanListener(this));
                return null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                failed = true;
                // the partial copy is removed; the hidden original stays in the vault
                if (file != null) file.delete();
            } finally {
                // The finally block closes the streams again on both paths; closing an already
                // closed file stream has no effect.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;

        }

        @Override
        public void onPostExecute(Object result) {


            super.onPostExecute((String) result);

            progressDialog.dismiss();
            // A failed copy leaves the image in the vault, so it stays in the list.
            if (failed) {
                showToast(getString(R.string.photo_unhide_failed));
                return;
            }
            // On success the unhidden image leaves the list and the pager steps back one. With 5
            // images at position 3, 4 remain and position 2 shows 3/4; from position 0 it is
            // clamped back to 0.
            mediaItems.remove(currentPosition);

            if (mediaItems.size() > 0) {
                currentPosition--;
                if (currentPosition < 0 ) {
                    currentPosition = 0;
                }
                setCustomTitle((currentPosition + 1) + "/" + mediaItems.size());
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(currentPosition);
            } else {
                // With no images left, the preview closes.
                finish();
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back only finishes, returning to the screen that opened the preview.
        finish();
    }

    public final void shareImage() throws Throwable {

        exitOnHome = false;
        // Clear the cache directory; the temporary share files are cleared only if that worked
        cacheCleanup:
        {
            try {
                try {
                    File cacheDir = getCacheDir();
                    if (cacheDir != null) {
                        FilesKt.deleteRecursively(cacheDir);
                    }
                } catch (Throwable thr) {
                    thr.printStackTrace();
                    break cacheCleanup;
                }
                FileStorage.clearTmpShare();
            } catch (Throwable ignored) {
            }
        }
        // Called again after the block, so it also runs when deleting the cache failed.
        FileStorage.clearTmpShare();

        String fName = mediaItems.get(currentPosition).file.getName();
        if (fName.contains(".sfj")) {
            fName = fName.substring(0, fName.lastIndexOf("."));
        }
        outputFile = new File(FileStorage.tmpShareDir.getAbsolutePath() + "/" + fName);
        FileStorage.copyFile(mediaItems.get(currentPosition).file.getAbsolutePath(), outputFile.getAbsolutePath());
        MediaScannerConnection.scanFile(this, new String[]{outputFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
        // getFileUri turns the copy into a Uri for the share intent, and the grant flags let the
        // receiving app read it.
        Uri uri = getFileUri(outputFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Started for a result so the cleanup in onActivityResult runs when the share flow
        // returns.
        startActivityForResult(Intent.createChooser(shareIntent, "Share with"), 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the share request restores exitOnHome and clears the cache and the temporary share
        // files.
        if (requestCode == 102) {
            exitOnHome = true;
            cacheCleanup:
            {
                try {
                    try {
                        File cacheDir = getCacheDir();
                        if (cacheDir != null) {
                            FilesKt.deleteRecursively(cacheDir);
                        }
                    } catch (Throwable thr) {
                        thr.printStackTrace();
                        break cacheCleanup;
                    }
                    // The outer catch swallows any failure of the share-file cleanup.
                    FileStorage.clearTmpShare();
                } catch (Throwable ignored) {
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches the bottom-menu buttons by view id; each case returns straight away.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llShareA:
                // Share errors are logged and the preview stays open.
                try {
                    shareImage();
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
                return;
            case R.id.llUnhides:

                // The folder chooser starts at FileStorage.getMyMediaDir. The confirmed folder
                // becomes the task's destination, and the current image's file is the source.
                FolderUtils.showFolderChooser(this, "Unhide", FileStorage.getMyMediaDir().getAbsolutePath(), "Unhide", new InfoDialog.InfoDialogCallback() {
                    @Override
                    public void onConfirmed(String path) {
                        String src = mediaItems.get(currentPosition).file.getAbsolutePath();
                        new UnhideImageTask(path, null).execute(new String[]{src});
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
                return;
            case R.id.llRotates:

                // Each tap cycles the rotation 0, 90, 180, 270 and back to 0 degrees; a value
                // outside those four is left unchanged. The hidden flag is set either way, then
                // the adapter redraws.
                if (mediaItems.get(currentPosition).ratio == 0.0f) {
                    mediaItems.get(currentPosition).ratio = 90.0f;
                } else if (mediaItems.get(currentPosition).ratio == 90.0f) {
                    mediaItems.get(currentPosition).ratio = 180.0f;
                } else if (mediaItems.get(currentPosition).ratio == 180.0f) {
                    mediaItems.get(currentPosition).ratio = 270.0f;
                } else if (mediaItems.get(currentPosition).ratio == 270.0f) {
                    mediaItems.get(currentPosition).ratio = 0.0f;
                }
                mediaItems.get(currentPosition).hidden = true;
                pagerAdapter.notifyDataSetChanged();
                return;
            case R.id.llDEleteA:
                // Deletion waits for confirmation: Delete closes the dialog and starts
                // ImagePreviewDeleteTask, and Cancel just closes it.
                final InfoDialog dialog = new InfoDialog(this);
                dialog.show();
                dialog.titleView.setText("Delete");
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.messageView.setText("Image will delete for permanently.\nDo you want to delete image?");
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
                        dialog.dismiss();
                        new ImagePreviewDeleteTask(ImagePreviewActivity.this).execute(new Void[0]);
                    }
                };
                return;
            default:
                return;
        }
    }

}
