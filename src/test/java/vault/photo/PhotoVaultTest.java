/*
 * Walks each photo vault feature through its screens. It covers the folder list (create, layout
 * toggle, rename, unhide and delete), the gallery picker that moves device photos into a vault
 * folder, selection actions on an open folder's photos, and the full-screen preview. Files on disk
 * carry ".sfj" appended while hidden and lose it when unhidden or shared, so most checks compare
 * paths and contents before and after. Dialogs are answered through the base class helpers, and
 * background work runs inline except in the test that moves it to a thread of its own.
 */
package vault.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import app.folders.ImageAdapter;
import app.gallery.handlers.ImageLoadTask;
import app.gallery.attrs.ImagePreviewView;
import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileStorage;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.GalleryActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HidePhotoActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;

/** One test per feature of the photo vault, through its screens. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVaultTest extends PhotoTestBase {

    @Test
    public void foldersAreListedCreatedAndTheirLayoutRemembered() throws Exception {
        vaultFolder("Trip", "a.jpg.sfj");
        // A loose file in the image directory is not a folder and is not listed, so the count is
        // one.
        write(new File(images(), "loose.jpg"), "x");
        HidePhotoActivity vault = vaultController().get();
        assertEquals(1, vault.folderList.getAdapter().getItemCount());

        shadowOf(vault).clickMenuItem(R.id.hide_add_new_folder);
        // The name is trimmed, giving a "Pets" folder, and the adapter grows to two rows.
        confirm(R.id.etNewFolder, " Pets ");
        assertTrue(new File(images(), "Pets").isDirectory());
        assertEquals(2, vault.folderList.getAdapter().getItemCount());
        assertFalse(dialog().isShowing());

        // The toggle switches to a non-grid layout and stores true under "_outfolder_list_grid"; a
        // new screen reads that flag and starts in the same layout.
        shadowOf(vault).clickMenuItem(R.id.item_list_grid_folder);
        assertFalse(vault.folderList.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(AppPrefs.getInstance(vault).prefs.getBoolean("_outfolder_list_grid", false));
        HidePhotoActivity again = vaultController().get();
        assertFalse(again.folderList.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void folderMenuRenamesUnhidesAndDeletes() throws Exception {
        vaultFolder("Trip", "a.jpg.sfj");
        HidePhotoActivity vault = vaultController().get();

        // The overflow icon opens the folder option dialog, and each option replaces it with the
        // next dialog.
        cell(vault.folderList, 0).findViewById(R.id.ivOverflowMenu).performClick();
        dialog().findViewById(R.id.tvRename_folderoption).performClick();
        confirm(R.id.etNewFolder, "Holiday");
        assertTrue(new File(images(), "Holiday/a.jpg.sfj").exists());
        assertTrue(vault.folderPaths.get(0).endsWith("/Holiday"));

        // A long click opens the same options. Unhide moves the folder's files into
        // destination/Holiday without the suffix and removes the vault folder.
        cell(vault.folderList, 0).performLongClick();
        dialog().findViewById(R.id.tvUnhide_folderoption).performClick();
        File destination = new File(ext, "Restored");
        chooseFolder(destination);
        assertTrue(new File(destination, "Holiday/a.jpg").exists());
        assertFalse(new File(images(), "Holiday").exists());
        assertEquals(0, vault.folderPaths.size());

        vaultFolder("Old", "b.jpg.sfj");
        // A folder created on disk after the screen loaded shows only after loadFolders.
        vault.loadFolders();
        cell(vault.folderList, 0).findViewById(R.id.ivOverflowMenu).performClick();
        dialog().findViewById(R.id.tvDelete_folderoption).performClick();
        // Delete asks once more, and OK removes the folder with its files.
        confirm(0, null);
        assertFalse(new File(images(), "Old").exists());
        assertEquals(0, vault.folderPaths.size());
    }

    @Test
    public void folderRenameRefusesTheNameOfAnotherFolder() throws Exception {
        vaultFolder("Trip", "a.jpg.sfj");
        vaultFolder("Old");
        HidePhotoActivity vault = vaultController().get();
        // Rows are located by path, so the test doesn't depend on the list order of Trip and Old.
        cell(vault.folderList, vault.folderPaths.indexOf(new File(images(), "Trip").getAbsolutePath()))
                .findViewById(R.id.ivOverflowMenu).performClick();
        dialog().findViewById(R.id.tvRename_folderoption).performClick();
        confirm(R.id.etNewFolder, "Old");
        // The refusal leaves both folders as they were.
        assertEquals("Name already exist", ((EditText) dialog().findViewById(R.id.etNewFolder)).getError().toString());
        assertTrue(new File(images(), "Trip/a.jpg.sfj").exists());
        assertTrue(new File(images(), "Old").isDirectory());
    }

    @Test
    public void folderDeleteRunsOffTheMainThread() throws Exception {
        vaultFolder("Old", "b.jpg.sfj");
        HidePhotoActivity vault = vaultController().get();
        // The task's background part runs on a thread of its own, as on a device.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            Thread worker = new Thread(r);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        cell(vault.folderList, 0).findViewById(R.id.ivOverflowMenu).performClick();
        dialog().findViewById(R.id.tvDelete_folderoption).performClick();
        // This OK confirms the delete. The worker thread removes the folder while onPostExecute
        // waits on the main looper.
        dialog().okButton.performClick();
        // Gone before the main thread takes its next message.
        assertFalse(new File(images(), "Old").exists());
        // Only after idle is the result delivered and the list emptied.
        idle();
        assertEquals(0, vault.folderPaths.size());
    }

    @Test
    public void galleryHidesSelectedPhotosIntoTheOpenFolder() throws Exception {
        File camera = new File(ext, "DCIM/Camera");
        write(new File(camera, "a.jpg"), "aaa");
        write(new File(camera, "b.png"), "bb");
        File trip = vaultFolder("Trip");
        ActivityController<HidePhotoActivity> controller = vaultController();
        HidePhotoActivity vault = controller.get();
        cell(vault.folderList, 0).performClick();

        // Add files starts the gallery with the open folder's path in the "folderpath" extra, and
        // the test builds the gallery from that same intent.
        shadowOf(vault).clickMenuItem(R.id.hide_add_files);
        Intent pick = shadowOf(vault).getNextStartedActivity();
        assertEquals(trip.getAbsolutePath(), pick.getStringExtra("folderpath"));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        idle();
        // Both camera files sit in one album, so there is one row, and opening it lists two
        // images.
        assertEquals(1, gallery.folderList.getAdapter().getItemCount());
        cell(gallery.folderList, 0).performClick();
        assertEquals(2, gallery.images.size());

        // A long click shows an image preview in previewHelper, and the close view hides it again.
        cell(gallery.folderImageList, 0).performLongClick();
        assertEquals(View.VISIBLE, gallery.previewHelper.getVisibility());
        assertTrue(gallery.previewHelper.getChildAt(0) instanceof ImagePreviewView);
        gallery.previewHelper.findViewById(R.id.ttclose).performClick();
        assertEquals(View.GONE, gallery.previewHelper.getVisibility());

        // Select-all marks both images. Hide asks once; OK then moves each file into the folder
        // with ".sfj" appended, contents intact, and closes the gallery.
        gallery.findViewById(R.id.llSelectForHide).performClick();
        assertEquals(2, gallery.selectedCount);
        gallery.findViewById(R.id.llHideSelectedPhoto).performClick();
        confirm(0, null);
        assertEquals("aaa", read(new File(trip, "a.jpg.sfj")));
        assertTrue(new File(trip, "b.png.sfj").exists());
        assertFalse(new File(camera, "a.jpg").exists());
        assertFalse(new File(camera, "b.png").exists());
        assertTrue(gallery.isFinishing());

        // The vault reloads the open folder's photos on resume, now two.
        controller.pause().resume();
        assertEquals(2, vault.photoItems.size());
    }

    @Test
    public void galleryReloadsItsAlbumsAndHidesIntoAFolderNotMadeYet() throws Exception {
        write(new File(ext, "DCIM/Camera/a.jpg"), "aaa");
        write(new File(ext, "DCIM/Camera/b.jpg"), "bb");
        File fresh = new File(images(), "Fresh");
        // The target folder does not exist yet, and hiding creates it.
        Intent pick = new Intent().putExtra("folderpath", fresh.getAbsolutePath());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        idle();
        // A second load task run directly still leaves a single album, so reloading adds no
        // duplicates.
        new ImageLoadTask(gallery).execute();
        idle();
        assertEquals(1, gallery.folderList.getAdapter().getItemCount());

        cell(gallery.folderList, 0).performClick();
        gallery.findViewById(R.id.llSelectForHide).performClick();
        gallery.findViewById(R.id.llHideSelectedPhoto).performClick();
        confirm(0, null);
        assertEquals("aaa", read(new File(fresh, "a.jpg.sfj")));
    }

    @Test
    public void selectedPhotosAreSharedUnhiddenAndDeleted() throws Exception {
        vaultFolder("Trip", "a.jpg.sfj", "b.jpg.sfj", "c.jpg.sfj");
        HidePhotoActivity vault = openFolder(0);
        assertEquals(3, vault.photoItems.size());

        // A long click enters selection with the title "1/3" and shows the bottom menu, and a
        // plain click then adds a second item.
        cell(vault.photoList, 0).performLongClick();
        assertEquals(View.VISIBLE, vault.bottomMenu.getVisibility());
        assertEquals("1/3", title(vault));
        cell(vault.photoList, 1).performClick();
        assertEquals(2, ImageAdapter.selectedCount);
        vault.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals(3, ImageAdapter.selectedCount);
        assertEquals("Unselect All", vault.selectText.getText().toString());
        // Unselect clears the count and leaves selection mode.
        vault.findViewById(R.id.llUnSelectPhoto).performClick();
        assertEquals(0, ImageAdapter.selectedCount);
        assertFalse(ImageAdapter.selectionMode);

        String first = vault.photoItems.get(0).name;
        cell(vault.photoList, 0).performLongClick();
        // Share copies the item without its suffix into tmpShareDir. The started intent carries an
        // ACTION_SEND_MULTIPLE intent under EXTRA_INTENT, and the vault keeps all three photos.
        vault.findViewById(R.id.llSharePhoto).performClick();
        Intent send = shadowOf(vault).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals(first.replace(".sfj", ""), streams.get(0).getLastPathSegment());
        assertTrue(new File(FileStorage.tmpShareDir, first.replace(".sfj", "")).exists());
        assertEquals(3, vault.photoItems.size());

        cell(vault.photoList, 0).performLongClick();
        // Unhide moves the first item, without its suffix, to the chosen folder and drops it from
        // the list.
        vault.findViewById(R.id.llUnhidesPhoto).performClick();
        File destination = new File(ext, "Pictures");
        chooseFolder(destination);
        assertTrue(new File(destination, first.replace(".sfj", "")).exists());
        assertEquals(2, vault.photoItems.size());

        File doomed = vault.photoItems.get(0).file;
        cell(vault.photoList, 0).performLongClick();
        // Delete confirms through a dialog, removes the file and ends selection, which hides the
        // bottom menu.
        vault.findViewById(R.id.llDEleteAPhoto).performClick();
        confirm(0, null);
        assertFalse(doomed.exists());
        assertEquals(1, vault.photoItems.size());
        assertEquals(View.GONE, vault.bottomMenu.getVisibility());
    }

    @Test
    public void previewSwipesTogglesControlsRotatesSharesDeletesAndUnhides() throws Exception {
        vaultFolder("Trip", "a.jpg.sfj", "b.jpg.sfj", "c.jpg.sfj");
        HidePhotoActivity vault = openFolder(0);
        // Clicking the second photo opens the preview at index 1, so the title reads "2/3"; paging
        // to index 2 updates both the position and the title.
        cell(vault.photoList, 1).performClick();
        Intent open = shadowOf(vault).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup().get();
        idle();
        assertEquals("2/3", title(preview));
        preview.viewPager.setCurrentItem(2);
        assertEquals(2, preview.currentPosition);
        assertEquals("3/3", title(preview));

        // A tap on the image hides the bottom menu, and a second tap shows the toolbar again.
        firstPage(preview).findViewById(R.id.pagerImage).performClick();
        assertEquals(View.GONE, preview.findViewById(R.id.llBottomMenu).getVisibility());
        firstPage(preview).findViewById(R.id.pagerImage).performClick();
        assertEquals(View.VISIBLE, preview.toolbar.getVisibility());

        // Rotate stores 90 degrees in the current item's ratio, and the item stays marked hidden.
        preview.findViewById(R.id.llRotates).performClick();
        assertEquals(90f, preview.mediaItems.get(2).ratio, 0f);
        assertTrue(preview.mediaItems.get(2).hidden);

        String shown = preview.mediaItems.get(2).name.replace(".sfj", "");
        // Preview share sends a single stream named without ".sfj".
        preview.findViewById(R.id.llShareA).performClick();
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(shown, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        File doomed = preview.mediaItems.get(2).file;
        // Deleting the item at index 2 leaves two and moves both the position and the pager back
        // to index 1.
        preview.findViewById(R.id.llDEleteA).performClick();
        confirm(0, null);
        assertFalse(doomed.exists());
        assertEquals(2, preview.mediaItems.size());
        assertEquals(1, preview.currentPosition);
        assertEquals(1, preview.viewPager.getCurrentItem());

        String next = preview.mediaItems.get(1).name.replace(".sfj", "");
        // Unhide at index 1 moves that file out, leaving one item and the title "1/1".
        preview.findViewById(R.id.llUnhides).performClick();
        File destination = new File(ext, "Pictures");
        chooseFolder(destination);
        assertTrue(new File(destination, next).exists());
        assertEquals(1, preview.mediaItems.size());
        assertEquals("1/1", title(preview));
    }

    /** A page of the preview pager, laid out. */
    static View firstPage(ImagePreviewActivity preview) {
        idle();
        // An explicit measure and layout of 1080 by 1920 pixels makes the pager create its page
        // views, so one can be found and clicked.
        preview.viewPager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        preview.viewPager.layout(0, 0, 1080, 1920);
        // Child 0 is whichever page the pager added first, not necessarily the current one; the
        // tests only need some image to tap.
        return preview.viewPager.getChildAt(0);
    }

    static String read(File file) throws Exception {
        // Decodes with the platform default charset, matching the getBytes call in write.
        return new String(java.nio.file.Files.readAllBytes(file.toPath()));
    }
}
