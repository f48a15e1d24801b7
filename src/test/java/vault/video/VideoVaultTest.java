/*
 * Walks the video vault through its screens and checks the files on disk after each action. It
 * covers the folder list and folder contents in HideVideoActivity, the VidGalleryActivity picker
 * with its DemoVideoView preview, and the VideoFolderActivity to VideoListActivity picker. Source
 * videos are written under external storage so the MediaStoreStandIn provider on the "media"
 * authority can report them. Hidden copies live in the FileStorage video directory with ".sfj"
 * appended. AsyncTask background work runs inline, but results still post to the main looper, so
 * helpers idle around each action. Dialogs are answered through confirm().
 */
package vault.video;

import vault.FreshDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folders.VideoAdapter;
import app.gallery.handlers.VideoLoadTask;
import app.gallery.model.SerializableMedia;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileStorage;
import app.media.MediaStoreStandIn;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.DemoVideoView;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideVideoActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VidGalleryActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VideoPlayerActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.vidgallary.VideoFolderActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.vidgallary.VideoListActivity;

import org.junit.After;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video vault through its screens: folders, the two pickers, the selection jobs, the tap to play. */
@RunWith(RobolectricTestRunner.class)
public class VideoVaultTest {
    /**
     * External storage root, where picker sources are written.
     */
    private File ext;
    /**
     * Vault video directory; each subfolder is one vault folder.
     */
    private File videos;

    @Before
    public void setUp() {
        FreshDevice.prepare();
        VideoAdapter.selectedCount = 0;
        VideoAdapter.selectionMode = false;
        // Queries to MediaStore URIs use the "media" authority, so registering here routes the
        // pickers' scans to this provider.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Every AsyncTask's background work runs synchronously on the calling thread.
        // onPostExecute is still delivered through the main looper and needs an idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ext = Environment.getExternalStorageDirectory();
        videos = new File(FileStorage.getMediaDirPath(FileStorage.MediaType.VIDEO));
    }

    @After
    public void tearDown() {
        // Restores the default executor, so neither this override nor a test's own override leaks
        // into later tests.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Creates parent folders as needed and writes 4096 zero bytes, replacing any existing file.
     */
    private static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[4096]);
        }
        return f;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so pending adapter updates bind view holders. findViewHolderForAdapterPosition
     * returns null for unbound positions, and .itemView would then throw.
     */
    private static View row(Activity activity, int recycler, int position) {
        idle();
        return ((RecyclerView) activity.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Requires an AppCompatActivity with a support action bar that has a title set.
     */
    private static String title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    /** Types into the latest dialog's folder-name field (when given) and presses its OK button. */
    private static void confirm(String text) {
        // Lets the dialog finish showing before it is looked up; the idle after runs work the OK
        // button posted.
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.etNewFolder)).setText(text);
        }
        dialog.findViewById(R.id.btnInfoOk).performClick();
        idle();
    }

    /** The media store stand-in, keeping each cursor it hands out. */
    public static class CountingMediaStore extends MediaStoreStandIn {
        /**
         * Static so the test can read it after the provider instance is gone. It is shared across
         * tests, so the user clears it first.
         */
        static final List<Cursor> given = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            given.add(cursor);
            return cursor;
        }
    }

    private HideVideoActivity openVault() {
        HideVideoActivity vault = Robolectric.buildActivity(HideVideoActivity.class).setup().get();
        idle();
        return vault;
    }

    /**
     * The overflow icon of a folder row opens a dialog of options; option is the view id clicked
     * in it.
     */
    private static void folderOption(HideVideoActivity vault, int position, int option) {
        row(vault, R.id.rvUnderFolders, position).findViewById(R.id.ivOverflowMenu).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
    }

    @Test
    public void job1_videoFolders() throws Exception {
        HideVideoActivity vault = openVault();
        // With no folders on disk the empty view is shown.
        assertEquals(View.VISIBLE, vault.findViewById(R.id.lout_no_folders).getVisibility());

        shadowOf(vault).clickMenuItem(R.id.hide_add_new_folder);
        confirm("Trip");
        assertTrue(new File(videos, "Trip").isDirectory());
        assertEquals(1, vault.folderAdapter.getItemCount());
        shadowOf(vault).clickMenuItem(R.id.hide_add_new_folder);
        // Differs from "Trip" only in case and is still rejected, so the name check ignores case.
        confirm("trip");
        assertEquals("Folder name already exist", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etNewFolder)).getError().toString());
        // The rejected dialog stays open and would otherwise be returned by the next
        // getLatestDialog().
        ShadowDialog.getLatestDialog().dismiss();

        // grid to list: the pre-toggle grid flag is stored and a plain list is used
        shadowOf(vault).clickMenuItem(R.id.item_list_grid_folder);
        assertTrue(AppPrefs.getInstance(vault).prefs.getBoolean("_outfolder_list_grid", false));
        RecyclerView folders = vault.findViewById(R.id.rvUnderFolders);
        assertEquals(LinearLayoutManager.class, folders.getLayoutManager().getClass());

        // Opening a folder switches the vault into folder mode and puts the folder name in the
        // title; Back leaves it.
        row(vault, R.id.rvUnderFolders, 0).performClick();
        assertTrue(vault.inFolder);
        assertEquals("Trip", title(vault));
        vault.onBackPressed();
        assertFalse(vault.inFolder);

        // The file is added before renaming so the check confirms the contents move with the
        // folder.
        file(new File(videos, "Trip"), "a.mp4.sfj");
        folderOption(vault, 0, R.id.tvRename_folderoption);
        confirm("Holiday");
        assertTrue(new File(videos, "Holiday/a.mp4.sfj").exists());
        // folderPaths holds absolute paths and is refreshed after the rename.
        assertEquals(Arrays.asList(new File(videos, "Holiday").getAbsolutePath()), vault.folderPaths);

        folderOption(vault, 0, R.id.tvUnhide_folderoption);
        confirm(null);
        // Unhiding copies into the My Media folder under the same folder name, drops ".sfj", and
        // removes the vault folder.
        assertTrue(new File(FileStorage.getMyMediaDir(), "Holiday/a.mp4").exists());
        assertFalse(new File(videos, "Holiday").exists());

        // Made directly on disk, so loadFolders() must rescan. It is the only folder left, hence
        // position 0.
        new File(videos, "Old").mkdirs();
        vault.loadFolders();
        folderOption(vault, 0, R.id.tvDelete_folderoption);
        confirm(null);
        assertFalse(new File(videos, "Old").exists());
        assertEquals(0, vault.folderPaths.size());
    }

    @Test
    public void job2_addVideosFromThePickerAndPreview() throws Exception {
        File clip = file(new File(ext, "Movies"), "clip.mp4");
        new File(videos, "Trip").mkdirs();
        HideVideoActivity vault = openVault();
        row(vault, R.id.rvUnderFolders, 0).performClick();
        shadowOf(vault).clickMenuItem(R.id.hide_add_files);
        // The vault opens the picker with the open folder's name, which tells the picker where to
        // hide.
        Intent add = shadowOf(vault).getNextStartedActivity();
        assertEquals("Trip", add.getStringExtra("FolderName"));

        VidGalleryActivity picker = Robolectric.buildActivity(VidGalleryActivity.class, add).setup().get();
        View folderRow = row(picker, R.id.rvFolders, 0);
        assertEquals("Movies", ((TextView) folderRow.findViewById(R.id.tvVideoFolderName)).getText().toString());
        // The count label uses the singular form for one video.
        assertEquals("1 Video", ((TextView) folderRow.findViewById(R.id.tvTotalVideo)).getText().toString());
        folderRow.performClick();
        // Tapping a folder row shows the cover view holding its videos.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.rlImageCover).getVisibility());

        View item = row(picker, R.id.rvFolderImages, 0);
        // A long press opens the preview for a result, with request code 202, instead of
        // selecting.
        item.performLongClick();
        ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(202, preview.requestCode);
        ActivityController<DemoVideoView> demoScreen = Robolectric.buildActivity(DemoVideoView.class, preview.intent).setup();
        DemoVideoView demo = demoScreen.get();
        VideoView previewView = demo.findViewById(R.id.preview_vv);
        assertEquals(clip.getAbsolutePath(), shadowOf(previewView).getVideoPath());
        // closed within half a second of the player being ready: the controller never shows later
        shadowOf(previewView).getOnPreparedListener().onPrepared(new MediaPlayer());
        demo.findViewById(R.id.rlbbtm).performClick();
        assertTrue(demo.isFinishing());
        demoScreen.pause().stop().destroy();
        // Window roots are counted after the preview is destroyed; any window the preview opens
        // within the next second would raise the count.
        int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(windows, WindowManagerGlobal.getInstance().getViewRootNames().length);

        // A plain tap selects; the title shows selected over total.
        item.performClick();
        assertEquals(1, picker.selectedCount);
        assertEquals("1/1", title(picker));
        picker.findViewById(R.id.llHideSelectedPhoto).performClick();
        confirm(null);
        // Hiding appends ".sfj" in the target vault folder, removes the source, and closes the
        // picker.
        assertTrue(new File(videos, "Trip/clip.mp4.sfj").exists());
        assertFalse(clip.exists());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickerReloadKeepsEveryVideoClosesItsCursorAndSwapsTheListOnTheUiThread() throws Exception {
        // Cleared before registration because the static list holds cursors from earlier tests.
        CountingMediaStore.given.clear();
        // Re-registering the "media" authority replaces the provider set up in setUp for this
        // test.
        Robolectric.setupContentProvider(CountingMediaStore.class, "media");
        file(new File(ext, "Movies"), "a.mp4");
        file(new File(ext, "Movies"), "b.mp4");
        VidGalleryActivity picker = Robolectric.buildActivity(VidGalleryActivity.class,
                new Intent().putExtra("FolderName", "Trip")).setup().get();
        idle();
        // Both videos sit in Movies, so one folder.
        assertEquals(1, VidGalleryActivity.folderList.size());

        // a second load, as the picker starts it: the list the screen shows changes only on the UI thread
        file(new File(ext, "Camera"), "c.mp4");
        // With the inline executor the scan has already finished here, yet the shown list must
        // still be unchanged until the main looper delivers the result.
        new VideoLoadTask(picker).execute();
        assertEquals(1, VidGalleryActivity.folderList.size());
        idle();
        assertEquals(2, VidGalleryActivity.folderList.size());
        // Camera and Movies together hold three videos; the order of the two folders is not
        // assumed.
        assertEquals(3, VidGalleryActivity.folderList.get(0).songs.size() + VidGalleryActivity.folderList.get(1).songs.size());
        assertEquals(2, picker.folderAdapter.getItemCount());
        assertFalse(CountingMediaStore.given.isEmpty());
        // Every cursor the picker's scans asked for must be closed once the result is in.
        for (Cursor cursor : CountingMediaStore.given) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void job3_selectShareDeleteUnhideAndTapToPlay() throws Exception {
        File trip = new File(videos, "Trip");
        for (String name : new String[]{"a.mp4.sfj", "b.mp4.sfj", "c.mp4.sfj"}) {
            file(trip, name);
        }
        HideVideoActivity vault = openVault();
        row(vault, R.id.rvUnderFolders, 0).performClick();
        // All three ".sfj" files in Trip are listed.
        assertEquals(3, vault.videoList.size());
        // Row labels drop ".sfj" from the stored name.
        assertEquals(vault.videoList.get(0).name.replace(".sfj", ""), ((TextView) row(vault, R.id.rvFolderPhotos, 0).findViewById(R.id.tvVideoNameRow)).getText().toString());

        // long-press selects, select all selects the rest, share sends copies without ".sfj"
        row(vault, R.id.rvFolderPhotos, 0).performLongClick();
        // A long press enters selection with one of three selected and shows the bottom menu.
        assertEquals("1/3", title(vault));
        assertEquals(View.VISIBLE, vault.bottomMenuLayout.getVisibility());
        vault.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("3/3", title(vault));
        vault.findViewById(R.id.llSharePhoto).performClick();
        ShadowActivity.IntentForResult share = shadowOf(vault).getNextStartedActivityForResult();
        // Share goes through a chooser started for result with code 102; EXTRA_INTENT holds the
        // actual send intent.
        assertEquals(102, share.requestCode);
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());
        // Shared files are temporary copies named without ".sfj".
        assertTrue(new File(FileStorage.tmpShareDir, "a.mp4").exists());
        shadowOf(vault).receiveResult(share.intent, Activity.RESULT_OK, null);
        // The share result removes the temporary copies.
        assertFalse(new File(FileStorage.tmpShareDir, "a.mp4").exists());

        // delete one
        row(vault, R.id.rvFolderPhotos, 0).performLongClick();
        // The path is read before deleting, since the list shrinks afterwards.
        String deleted = vault.videoList.get(0).path;
        vault.findViewById(R.id.llDEleteAPhoto).performClick();
        confirm(null);
        assertFalse(new File(deleted).exists());
        assertEquals(2, vault.videoList.size());

        // unhide one into the chosen folder (My_Media), without ".sfj"
        row(vault, R.id.rvFolderPhotos, 0).performLongClick();
        // The media item is kept before the unhide changes the list.
        SerializableMedia unhidden = vault.videoList.get(0);
        vault.findViewById(R.id.llUnhidesPhoto).performClick();
        confirm(null);
        assertTrue(new File(FileStorage.getMyMediaDir(), unhidden.name.replace(".sfj", "")).exists());
        assertFalse(new File(unhidden.path).exists());
        assertEquals(1, vault.videoList.size());

        // outside selection a tap opens the player on the whole list
        row(vault, R.id.rvFolderPhotos, 0).performClick();
        Intent play = shadowOf(vault).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the list and the tapped index in one bundle under "video_info".
        Bundle info = play.getBundleExtra("video_info");
        assertEquals(0, info.getInt("video_index"));
        assertEquals(vault.videoList.get(0).path, ((List<SerializableMedia>) info.getSerializable("video_list")).get(0).path);
    }

    @Test
    public void job5_secondPickerHidesIntoTheOpenVaultFolder() throws Exception {
        File clip = file(new File(ext, "Camera"), "walk.mp4");
        // A non-video file in the same folder must not be counted.
        file(new File(ext, "Camera"), "notes.txt");
        new File(videos, "Trip").mkdirs();
        HideVideoActivity vault = openVault();
        // The vault is left open inside Trip; this picker is started without a folder name and
        // hides into that open folder.
        row(vault, R.id.rvUnderFolders, 0).performClick();

        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class).setup().get();
        View folderRow = row(folders, R.id.rvFolderList, 0);
        assertEquals("Camera", ((TextView) folderRow.findViewById(R.id.tvVideoFolderName)).getText().toString());
        assertEquals("1 Video", ((TextView) folderRow.findViewById(R.id.tvTotalVideo)).getText().toString());
        folderRow.performClick();
        ShadowActivity.IntentForResult open = shadowOf(folders).getNextStartedActivityForResult();
        // The folder screen opens the video list for a result with request code 1.
        assertEquals(1, open.requestCode);

        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, open.intent).setup().get();
        View item = row(list, R.id.rvVideos, 0);
        item.performLongClick();
        // A long press opens a preview carrying the source path in "path".
        assertEquals(clip.getAbsolutePath(), shadowOf(list).getNextStartedActivity().getStringExtra("path"));
        item.performClick();
        assertEquals("1/1", title(list));
        list.findViewById(R.id.llHideIMage).performClick();
        confirm(null);
        assertTrue(new File(videos, "Trip/walk.mp4.sfj").exists());
        assertFalse(clip.exists());
        assertTrue(list.isFinishing());
        // Hiding closes both the list and the folder screen that opened it.
        assertTrue(folders.isFinishing());
    }

    @Test
    public void folderScreenLeftDuringItsScanTakesItsDialogAndIgnoresTheLateResult() throws Exception {
        file(new File(ext, "Camera"), "walk.mp4");
        List<Runnable> scans = new ArrayList<>();
        // Scans are collected rather than run, so the folder screen stays mid-scan. tearDown
        // resets this override.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        ActivityController<VideoFolderActivity> screen = Robolectric.buildActivity(VideoFolderActivity.class).setup();
        android.app.Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        screen.pause().stop().destroy();
        // Destroying the screen dismisses its wait dialog.
        assertFalse(wait.isShowing());
        // The late scan runs after destroy; its result must leave folderAdapter null.
        scans.get(0).run();
        idle();
        assertEquals(null, screen.get().folderAdapter);
    }

    @Test
    public void secondPickerKeepsTheVideoWhenItsHiddenCopyCannotBeWritten() throws Exception {
        File clip = file(new File(ext, "Camera"), "walk.mp4");
        File trip = new File(videos, "Trip");
        trip.mkdirs();
        // the copy's target is a full device: every write fails as on a full storage
        Files.createSymbolicLink(new File(trip, "walk.mp4.sfj").toPath(), Paths.get("/dev/full"));
        HideVideoActivity vault = openVault();
        row(vault, R.id.rvUnderFolders, 0).performClick();

        // The source folder path is passed under the "VideoFolderActivity" key.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                new Intent().putExtra("VideoFolderActivity", clip.getParent())).setup().get();
        row(list, R.id.rvVideos, 0).performClick();
        list.findViewById(R.id.llHideIMage).performClick();
        confirm(null);
        // The failed copy leaves the source in place and reports it in a toast.
        assertTrue(clip.exists());
        assertEquals("Some videos could not be hidden", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectionCountsFollowEachToggle() throws Exception {
        File trip = new File(videos, "Trip");
        file(trip, "a.mp4.sfj");
        file(trip, "b.mp4.sfj");
        HideVideoActivity vault = openVault();
        row(vault, R.id.rvUnderFolders, 0).performClick();
        // This menu item enters selection with nothing selected.
        shadowOf(vault).clickMenuItem(R.id.item_opration);
        assertEquals("0/2", title(vault));
        row(vault, R.id.rvFolderPhotos, 0).performClick();
        row(vault, R.id.rvFolderPhotos, 1).performClick();
        assertEquals(2, VideoAdapter.selectedCount);
        // With every row selected, the select button offers to unselect all.
        assertEquals("Unselect All", ((TextView) vault.findViewById(R.id.tvselect)).getText().toString());
        row(vault, R.id.rvFolderPhotos, 1).performClick();
        row(vault, R.id.rvFolderPhotos, 0).performClick();
        // back at zero the vault stays in selection: the title reads 0/2 and a tap selects again
        assertEquals(0, VideoAdapter.selectedCount);
        assertEquals("0/2", title(vault));
        row(vault, R.id.rvFolderPhotos, 0).performClick();
        assertEquals("1/2", title(vault));
        assertTrue(vault.videoList.get(0).selected);
        // No player was started: at zero the tap selected instead of opening the video.
        assertEquals(null, shadowOf(vault).getNextStartedActivity());
    }
}
