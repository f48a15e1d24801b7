/*
 * Lets the user pick videos from a list of folders and hide them by copying each one into the
 * app's video storage directory and removing the original's media store entry. The screen has two
 * views: a vertical list of folders and, above it, a three-column grid of one folder's videos.
 * Each video's selection lives in its own selected flag, and selectedCount keeps the running total
 * that drives the toolbar title, the select-all button and the back button. Confirming the hide
 * dialog starts HideVideosTask, which copies the files in the background, updates a progress
 * dialog and closes the activity when done.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.handlers.VideoFolderClickListener;
import app.gallery.handlers.VideoGalleryDialogListener;
import app.gallery.handlers.VideoItemClickListener;
import app.gallery.handlers.VideoItemLongClickListener;
import app.gallery.handlers.VideoLoadTask;
import app.gallery.handlers.VidGalleryScanCompletedListener;
import app.gallery.popup.MediaEntry;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileStorage;
import app.gallery.model.ImageModel;
import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.ads.AdManager;
import app.video.list.GridSpacingDecoration;
import app.util.StringHelper;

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
import java.util.Iterator;

public class VidGalleryActivity extends StoragePermissionActivity implements View.OnClickListener
{
    public AdView adView;
    public Toolbar toolbar;
    public LinearLayout selectForHideButton;
    public LinearLayout hideSelectedButton;
    public String defaultTitle;

    public ProgressDialog progressDialog;
    public AppPrefs galleryHelper;
    public TextView emptyView;
    public RelativeLayout folderCoverLayout;
    public RelativeLayout previewHelperLayout;
    public EmptyRecyclerView folderRecyclerView;
    public VidGalleryActivity.FolderListAdapter folderAdapter;
    /**
     * Static, so the folder entries and currentFolderIndex outlive any one instance of this
     * activity; the back and hide handlers read the songs of folderList.get(currentFolderIndex).
     */
    public static ArrayList<MediaEntry> folderList = new ArrayList<>();
    public String folderName;
    public ArrayList<ImageModel> videoList;
    public EmptyRecyclerView videoRecyclerView;
    public VideoGridAdapter videoAdapter;
    public Context appContext;
    /**
     * Controls whether onCreateOptionsMenu shows the info item; onBackPressed sets it false and
     * then calls invalidateOptionsMenu so the menu is rebuilt.
     */
    public boolean infoEnabled;
    public boolean selectionMode;

    public TextView selectAllText;
    public ImageView selectAllIcon;
    public static int currentFolderIndex;
    /**
     * Running number of videos whose selected flag is true; every path that changes the flags has
     * to update it, because titles and the select-all state come from this count and not from the
     * list.
     */
    public int selectedCount = 0;
    public boolean folderFound;


    /**
     * Refreshes the toolbar after a selection change. A positive count shows progress against the
     * grid, so 2 of 5 reads "2/5", and zero restores defaultTitle. The button shows "Selected"
     * only when count equals videoList.size(), which also holds for 0 on an empty list.
     */
    public void updateSelectionState(int count)
    {
        // Rebuilds the options menu, so onCreateOptionsMenu runs again and reapplies infoEnabled.
        invalidateOptionsMenu();

        if (count > 0)
        {
            setCustomTitle(count + "/" + videoList.size());
        }
        else
        {
            setCustomTitle(defaultTitle);
        }

        if (count == this.videoList.size())
        {
            Glide.with(this).load(R.drawable.ic_unselect).into(selectAllIcon);
            selectAllText.setText("Selected");
        }
        else
        {
            resetSelectAllButton();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Back steps out one level at a time: first the preview overlay, then any selection, then the
     * open folder's grid back to the folder list, and only at the folder list does it finish the
     * activity.
     */
    @Override
    public void onBackPressed()
    {
        if (previewHelperLayout.getVisibility() == View.VISIBLE)
        {
            previewHelperLayout.setVisibility(View.GONE);
            // Removing the children as well as hiding the layout means a later preview starts from
            // an empty container.
            previewHelperLayout.removeAllViews();
        }
        else
        {
            if (selectedCount != 0)
            {
                // Clears flags on the current folder's songs, not on videoList, then zeroes the
                // counter so title and button match.
                Iterator<ImageModel> it = folderList.get(currentFolderIndex).songs.iterator();

                while (it.hasNext())
                {
                    it.next().selected = false;
                }

                selectedCount = 0;
                updateSelectionState(selectedCount);
                videoAdapter.notifyDataSetChanged();

                resetSelectAllButton();
            }
            else if (selectedCount == 0 && folderCoverLayout.getVisibility() == View.VISIBLE)
            {
                updateSelectionState(0);
                folderCoverLayout.setVisibility(View.GONE);
                setCustomTitle("Videos");
                folderRecyclerView.setVisibility(View.VISIBLE);
                infoEnabled = false;
                invalidateOptionsMenu();
                resetSelectAllButton();
            }
            else
            {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Two buttons share this handler: llHideSelectedPhoto starts the hide flow and
        // llSelectForHide toggles select-all over videoList.
        int id = view.getId();
        if (id != R.id.llHideSelectedPhoto)
        {
            if (id == R.id.llSelectForHide)
            {
                if (videoList.size() > 0)
                {
                    // Acts as a toggle. With 3 videos and 2 selected, the count is below size, so
                    // all three get selected and the title becomes "3/3". A second tap finds 3 >=
                    // 3 and clears them all.
                    if (selectedCount >= videoList.size())
                    {
                        Iterator<ImageModel> it = videoList.iterator();

                        while (it.hasNext())
                        {
                            it.next().selected = false;
                        }

                        selectedCount = 0;
                        setCustomTitle(defaultTitle);
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectAllText.setText("Select");
                    }
                    else
                    {
                        Iterator<ImageModel> it = videoList.iterator();

                        while (it.hasNext())
                        {
                            it.next().selected = true;
                        }

                        selectedCount = videoList.size();
                        Glide.with(this).load(R.drawable.ic_unselect).into(selectAllIcon);
                        selectAllText.setText("Selected");
                        setCustomTitle(selectedCount + "/" + videoList.size());
                    }
                    videoAdapter.notifyDataSetChanged();
                }
                else
                {
                    showToast("There is no audios");
                }
            }
        }
        else
        {
            int count = selectedCount;
            if (count > 0)
            {
                // Collects the videos to hide from the flags on the current folder's songs;
                // selectedCount only decides whether any exist.
                ArrayList<ImageModel> file_array = new ArrayList<>();

                for (ImageModel imageModel : folderList.get(currentFolderIndex).songs)
                {
                    if (imageModel.selected)
                    {
                        file_array.add(imageModel);
                    }
                }

                InfoDialog dialog = new InfoDialog(this);
                dialog.show();
                dialog.titleView.setText("Hide Video");
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.messageView.setText("Do you want to hide selected video ?");
                dialog.messageView.setVisibility(View.VISIBLE);
                dialog.okButton.setText("Hide");
                dialog.actionListener = new InfoDialog.InfoDialogActions()
                {
                    @Override
                    public void onConfirm()
                    {
                        // The counter resets as soon as the hide is confirmed, before the task
                        // runs, and file_array goes to the task as its own list of targets.
                        VidGalleryActivity.this.selectedCount = 0;
                        new HideVideosTask(file_array).execute(new String[0]);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel()
                    {
                        dialog.dismiss();
                    }
                };
                // Returning here means the "No videos selected" toast appears only when the count
                // was zero.
                return;
            }
            showToast("No videos selected");
        }
    }

    // Removes the media store entry of the file, trying the canonical path first
    public void removeFromMediaStore(File file)
    {
        String absolutePath;
        try
        {
            // The canonical path resolves links and relative parts, and the fallback to the
            // absolute path covers a failing lookup.
            absolutePath = file.getCanonicalPath();
        }
        catch (Exception e)
        {
            absolutePath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // A second delete by the absolute path happens only when the first removed no rows and the
        // two path forms really differ, so the same spelling is never queried twice.
        if (getContentResolver().delete(contentUri, "_data=?", new String[] { absolutePath }) == 0 && !file.getAbsolutePath().equals(absolutePath))
        {
            getContentResolver().delete(contentUri, "_data=?", new String[] { file.getAbsolutePath() });
        }
    }

    /**
     * Restores the "Select" icon and text; it leaves the flags and selectedCount as they are.
     */
    public final void resetSelectAllButton()
    {
        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
        selectAllText.setText("Select");
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.select_video);
        // Fills displayMetrics with the screen size; nothing later in this method reads it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        galleryHelper = AppPrefs.getInstance(this);
        videoList = new ArrayList<>();
        videoList.clear();
        emptyView = (TextView) findViewById(R.id.empView);
        toolbar = (Toolbar) findViewById(R.id.toolbarImageSelection);
        folderRecyclerView = (EmptyRecyclerView) findViewById(R.id.rvFolders);
        videoRecyclerView = (EmptyRecyclerView) findViewById(R.id.rvFolderImages);
        previewHelperLayout = (RelativeLayout) findViewById(R.id.preview_helper);
        folderCoverLayout = (RelativeLayout) findViewById(R.id.rlImageCover);
        LinearLayout bottomMenuLayout = (LinearLayout) findViewById(R.id.llBottomMenu);
        hideSelectedButton = (LinearLayout) findViewById(R.id.llHideSelectedPhoto);
        selectForHideButton = (LinearLayout) findViewById(R.id.llSelectForHide);
        selectAllIcon = (ImageView) findViewById(R.id.ivall);
        selectAllText = (TextView) findViewById(R.id.tvall);
        hideSelectedButton.setOnClickListener(this);
        selectForHideButton.setOnClickListener(this);
        // The folder list shows emptyView while it has no items.
        folderRecyclerView.setEmptyView(emptyView);
        setupToolbar(toolbar);
        setCustomTitle("Videos");
        new ArrayList();
        appContext = getApplicationContext();
        new LinearLayoutManager(this, 0, false);
        folderRecyclerView.setHasFixedSize(true);
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        folderAdapter = new VidGalleryActivity.FolderListAdapter();
        folderRecyclerView.setAdapter(folderAdapter);

        videoRecyclerView.setHasFixedSize(true);
        // Three columns, with GridSpacingDecoration given 6 and 3 to space the cells.
        videoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        videoRecyclerView.addItemDecoration(new GridSpacingDecoration(6, 3));
        // The adapter keeps a reference to videoList itself, so later edits to that list show
        // after a notify call.
        videoAdapter = new VideoGridAdapter(videoList);
        videoRecyclerView.setAdapter(videoAdapter);

        // Starts loading right after both adapters are attached, so results have somewhere to
        // land.
        new VideoLoadTask(this).execute(new Void[0]);

        // The launching intent has to carry a "FolderName" extra; HideVideosTask takes the name of
        // the hidden subfolder from its last path part.
        folderName = getIntent().getExtras().getString("FolderName");

        adView = findViewById(R.id.adViewVideo);
        // Posting delays the banner request until the ad view's message queue runs it, after
        // onCreate has returned.
        adView.post(() -> AdManager.loadBanner(adView));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        // The done item is always hidden here; only the info item depends on state.
        menu.findItem(R.id.item_hide_image_done).setVisible(false);
        if (infoEnabled)
        {
            menu.findItem(R.id.item_hide_image_info).setVisible(true);
        }
        else
        {
            menu.findItem(R.id.item_hide_image_info).setVisible(false);
        }

        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home)
        {
            onBackPressed();
        }
        // Only the info item gets extra handling: a one-button dialog explaining that a long press
        // previews a video. Every item still falls through to the superclass.
        if (itemId != R.id.item_hide_image_done && itemId == R.id.item_hide_image_info)
        {
            InfoDialog dialog = new InfoDialog(this);
            dialog.show();
            dialog.titleView.setText("Video Preview");
            dialog.titleView.setVisibility(View.VISIBLE);
            dialog.messageView.setText("Long Press on video for preview.");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Got It");
            dialog.hideCancelButton();
            dialog.actionListener = new VideoGalleryDialogListener(this, dialog);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Grid adapter for one folder's videos. Each cell shows a thumbnail loaded by Glide from the
     * video path, and the cell's look shows whether the video is selected.
     */
    public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        public ArrayList<ImageModel> videos;
        public VidGalleryActivity activity = VidGalleryActivity.this;

        public class VideoViewHolder extends RecyclerView.ViewHolder
        {
            public RelativeLayout itemLayout;
            public ImageView selectTick;
            public ImageView thumbnail;
            public TextView durationText;

            public VideoViewHolder(View view)
            {
                super(view);
                selectTick = (ImageView) view.findViewById(R.id.ivSelecttick);
                itemLayout = (RelativeLayout) view.findViewById(R.id.clMainRawFolder);
                thumbnail = (ImageView) view.findViewById(R.id.sivFolderImages);
                durationText = (TextView) view.findViewById(R.id.tvDuration);
                // The duration label is hidden for every cell, since nothing here fills it.
                durationText.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount()
        {
            return videos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            Glide.with(VidGalleryActivity.this.appContext).load(videos.get(position).path).placeholder(R.drawable.ic_video_folder).into(holder.thumbnail);
            // Selected cells dim the thumbnail to 20% opacity and show a tick; the else branch
            // resets both, which recycled views need so they don't keep a previous cell's state.
            if (videos.get(position).selected)
            {
                holder.thumbnail.setAlpha(0.2f);
                holder.selectTick.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.thumbnail.setAlpha(1.0f);
                holder.selectTick.setVisibility(View.GONE);
            }
            // New listeners are made on each bind with this adapter and the bound position, so a
            // recycled view always reports its current index.
            holder.itemLayout.setOnClickListener(new VideoItemClickListener(this, position));
            holder.itemLayout.setOnLongClickListener(new VideoItemLongClickListener(this, position));
        }

        public VideoGridAdapter(ArrayList<ImageModel> arrayList)
        {
            videos = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            return new VideoViewHolder(StringHelper.inflate(viewGroup, R.layout.folder_video_raw, null));
        }
    }

    /**
     * Adapter for the folder list, read straight from the static folderList, so it reflects that
     * list whenever it is notified.
     */
    public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public VidGalleryActivity gallery = VidGalleryActivity.this;

        public class FolderViewHolder extends RecyclerView.ViewHolder
        {
            public TextView folderNameText;
            public TextView totalVideoText;


            public FolderViewHolder(View view)
            {
                super(view);
                RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.rlVideoFolderItemView);
                folderNameText = (TextView) view.findViewById(R.id.tvVideoFolderName);
                totalVideoText = (TextView) view.findViewById(R.id.tvTotalVideo);
                ImageView thumbnail = (ImageView) view.findViewById(R.id.ivVideoFolderThumb);
            }
        }

        @Override
        public int getItemCount()
        {
            return folderList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            VidGalleryActivity.FolderListAdapter.FolderViewHolder folderViewHolder = (VidGalleryActivity.FolderListAdapter.FolderViewHolder) viewHolder;
            folderViewHolder.folderNameText.setText(folderList.get(position).name);
            // Singular label only for exactly one: 1 gives "1 Video", while 0 or 4 give "0 Videos"
            // or "4 Videos".
            String countText = folderList.get(position).songs.size() == 1 ? folderList.get(position).songs.size() + " Video" : folderList.get(position).songs.size() + " Videos";
            folderViewHolder.totalVideoText.setText(countText);
            // Each bind hands the adapter and position to VideoFolderClickListener.
            folderViewHolder.itemView.setOnClickListener(new VideoFolderClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            return new VidGalleryActivity.FolderListAdapter.FolderViewHolder(StringHelper.inflate(viewGroup, R.layout.video_folder_raw_item, null));
        }
    }

    /**
     * Background job that hides the confirmed videos one by one, reports progress on the shared
     * progressDialog and sets failed if any copy throws.
     */
    public class HideVideosTask extends AsyncTask<String, String, String>
    {
        /**
         * Fixed at construction; onPreExecute uses it as the progress maximum when more than one
         * video is hidden.
         */
        public int totalCount;
        public ArrayList<ImageModel> videosToHide;
        public boolean failed;

        public HideVideosTask(ArrayList<ImageModel> arrayList)
        {
            videosToHide = arrayList;
            totalCount = arrayList.size();
        }

        // Copies every selected video into the hidden video folder and drops it from the media store
        @Override
        public String doInBackground(String... params)
        {
            // The target folder is the video media directory plus the last part of folderName, so
            // folderName "/a/b/Camera" gives "<video dir>/Camera".
            String folderBaseName = new File(folderName).getName();
            StringBuilder sb = new StringBuilder();
            sb.append(FileStorage.getMediaDirPath(FileStorage.MediaType.VIDEO));
            sb.append("/");
            sb.append(folderBaseName);
            String targetDir = sb.toString();
            for (int i = 0; i < videosToHide.size(); i++)
            {
                String sourcePath = videosToHide.get(i).path;
                String fileName = StringHelper.substringAfterLast(sourcePath, "/", 1);
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append(targetDir);
                pathBuilder.append("/");
                pathBuilder.append(fileName);
                // Each hidden copy keeps the name StringHelper returns and gets ".sfj" appended.
                pathBuilder.append(".sfj");
                String targetPath = pathBuilder.toString();
                long copiedBytes = 0;
                InputStream fileInputStream = null;
                OutputStream fileOutputStream = null;
                try
                {
                    File file = new File(targetDir);
                    // Creates the folder only if it is missing, so the check repeats cheaply for
                    // every later video.
                    if (!file.exists())
                    {
                        file.mkdirs();
                    }
                    // The source length is read once up front and is the denominator for the
                    // percent figure.
                    long length = new File(videosToHide.get(i).path).length();
                    fileInputStream = new FileInputStream(sourcePath);
                    fileOutputStream = new FileOutputStream(targetPath);
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    byte[] buffer = new byte[1024];
                    while (true)
                    {
                        int read = fileInputStream.read(buffer);
                        if (read == -1)
                        {
                            break;
                        }
                        copiedBytes += (long) read;
                        // A single video reports percent, several videos report the index
                        if (videosToHide.size() == 1)
                        {
                            StringBuilder progressBuilder = new StringBuilder();
                            progressBuilder.append("");
                            // copiedBytes is a long, so the product does not overflow for large
                            // files. With a 4096-byte file, after the first chunk 1024 * 100 /
                            // 4096 = 25. Each update goes out before its chunk is written.
                            progressBuilder.append((int) ((copiedBytes * 100) / length));
                            publishProgress(progressBuilder.toString());
                        }
                        else
                        {
                            // With several videos, every chunk repeats the current index, so for 3
                            // videos the bar shows 0, 1 and 2 against a maximum of 3.
                            publishProgress(String.valueOf(i));
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }

                    fileOutputStream.flush();
                    fileOutputStream.close();
                    fileInputStream.close();
                    // Asks the media scanner to index the new copy; the listener gets the task
                    // when the scan ends.
                    MediaScannerConnection.scanFile(VidGalleryActivity.this, new String[]{targetPath}, null, new VidGalleryScanCompletedListener(this));
                    // Reached only after the copy is written, closed and queued for scanning. A
                    // failed copy jumps to the catch, which removes the partial copy and leaves
                    // the source in place. Deleting the media store row deletes the file at
                    // sourcePath with it.
                    removeFromMediaStore(new File(sourcePath));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    failed = true;
                    // Only a partial copy whose output stream was opened is deleted; a failure
                    // before that has created no target file.
                    if (fileOutputStream != null) new File(targetPath).delete();
                }
                finally
                {
                    try
                    {
                        // Closing again here covers the exception path; on success the streams
                        // were already closed, and a second close of a file stream has no effect.
                        if (fileOutputStream != null) fileOutputStream.close();
                        if (fileInputStream != null) fileInputStream.close();
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Dismisses the dialog that onPreExecute stored in the activity's progressDialog
            // field.
            progressDialog.dismiss();
            videosToHide.clear();
            videosToHide.clear();

            Iterator<ImageModel> it = videosToHide.iterator();

            while (it.hasNext())
            {
                it.next().selected = false;
            }

            // The activity closes once hiding completes; a failed copy is reported first.
            if (failed)
            {
                showToast(getString(R.string.hide_video_failed));
            }
            finish();
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user stays on it until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(VidGalleryActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Hide Video");
            progressDialog.setMessage("Hiding Video Please wait...");
            // The scale matches what doInBackground publishes: percent 0 to 100 for one video,
            // otherwise the video index against totalCount.
            if (videosToHide.size() == 1)
            {
                progressDialog.setMax(100);
            }
            else
            {
                progressDialog.setMax(totalCount);
            }
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);
            // Progress arrives as decimal strings from publishProgress and is parsed back into the
            // int the bar needs.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }
    }
}
