/*
 * Checks rules the photo vault's screens depend on. Folder names must be non-blank and unique
 * regardless of case, and an unhide never overwrites an existing file. The decoy vault keeps a
 * folder tree of its own, the vault waits for all-files access before loading, and the old vault
 * folder moves under the new root. PhotoTestBase runs every file operation inline, so results can
 * be checked right after a dialog is confirmed.
 */
package vault.photo;

import vault.FreshDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.folderpicker.InfoDialog;
import app.gallery.popup.FileStorage;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HidePhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The rules the photo vault's features rest on. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVaultRulesTest extends PhotoTestBase {

    @Test
    public void emptyAndDuplicateFolderNamesAreRefused() throws Exception {
        vaultFolder("Trip");
        HidePhotoActivity vault = vaultController().get();
        shadowOf(vault).clickMenuItem(R.id.hide_add_new_folder);
        InfoDialog dialog = dialog();
        EditText name = dialog.findViewById(R.id.etNewFolder);

        // Blank input, then "trip" against the existing "Trip": both leave the dialog open with an
        // error and create nothing.
        confirm(R.id.etNewFolder, "   ");
        assertEquals("Enter folder name ", name.getError().toString());
        confirm(R.id.etNewFolder, "trip");
        assertEquals("Folder name already exist", name.getError().toString());
        assertTrue(dialog.isShowing());
        // Only the original folder exists, on disk and in the list.
        assertEquals(1, images().list().length);
        assertEquals(1, vault.folderPaths.size());
    }

    @Test
    public void unhideNeverOverwritesButAddsCopyToTheName() throws Exception {
        File destination = new File(ext, "My_Media");
        // Both the plain name and its first "Copy" name are taken, so the unhidden a.jpg must land
        // as "Copy Copy a.jpg".
        write(new File(destination, "Trip/a.jpg"), "first");
        write(new File(destination, "Trip/Copy a.jpg"), "second");
        vaultFolder("Trip", "a.jpg.sfj");
        HidePhotoActivity vault = vaultController().get();

        cell(vault.folderList, 0).performLongClick();
        dialog().findViewById(R.id.tvUnhide_folderoption).performClick();
        // The chooser is prefilled with the default media folder, so OK without typing uses it.
        assertEquals(FileStorage.getMyMediaDir().getAbsolutePath(),
                ((EditText) dialog().findViewById(R.id.edtff)).getText().toString());
        confirm(0, null);

        assertEquals("first", PhotoVaultTest.read(new File(destination, "Trip/a.jpg")));
        assertEquals("second", PhotoVaultTest.read(new File(destination, "Trip/Copy a.jpg")));
        // The content "a.jpg.sfj" is what vaultFolder wrote, so the hidden file's bytes moved
        // unchanged while the suffix was dropped from its name.
        assertEquals("a.jpg.sfj", PhotoVaultTest.read(new File(destination, "Trip/Copy Copy a.jpg")));
    }

    @Test
    public void decoyVaultKeepsItsOwnFolders() throws Exception {
        vaultFolder("Real");
        // With ready true the vault paths lead into the decoy tree, so the same helper creates
        // this folder there.
        MyApplication.ready = true;
        File decoy = vaultFolder("Decoy");
        assertTrue(decoy.getPath().contains(".FakeSafeGalleryNova"));

        HidePhotoActivity fake = vaultController().get();
        assertEquals(1, fake.folderPaths.size());
        assertEquals(decoy.getAbsolutePath(), fake.folderPaths.get(0));
        shadowOf(fake).clickMenuItem(R.id.hide_add_new_folder);
        // A name already used in the real vault is accepted in the decoy one.
        confirm(R.id.etNewFolder, "Real");
        assertTrue(new File(decoy.getParentFile(), "Real").isDirectory());

        MyApplication.ready = false;
        HidePhotoActivity real = vaultController().get();
        assertEquals(1, real.folderPaths.size());
        // Back in the real vault only Real is listed, and the decoy folders stay out of it.
        assertTrue(real.folderPaths.get(0).endsWith(".SafeGalleryNova/Images/Real"));
    }

    @Test
    public void withoutStorageAccessTheVaultAsksAndLoadsOnceGranted() throws Exception {
        vaultFolder("Trip");
        FreshDevice.grantAllFilesAccess(false);
        ActivityController<HidePhotoActivity> controller = vaultController();
        HidePhotoActivity vault = controller.get();
        // Without access nothing is loaded, and a dialog asks for it.
        assertEquals(0, vault.folderPaths.size());

        // OK on that dialog opens the all-files-access settings screen for a result.
        confirm(0, null);
        Intent settings = shadowOf(vault).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.getAction());

        FreshDevice.grantAllFilesAccess(true);
        // Pausing and resuming checks access again; once granted, the folders load and the dialog
        // is closed.
        controller.pause().resume();
        assertEquals(1, vault.folderPaths.size());
        assertFalse(dialog().isShowing());
    }

    /** What BackupFilesTask (started by Home) runs to move the old vault folder. */
    @Test
    public void oldVaultFolderMovesUnderTheNewRootWithTheVaultEnding() throws Exception {
        File old = new File(MyApplication.storageDir);
        write(new File(old, "Images/Trip/a.jpg"), "a");
        // Example: old/Images/Trip/a.jpg ends at
        // .android_sfj/.SafeGalleryVault/Images/Trip/a.jpg.sfj, gaining the vault folder and the
        // suffix, and the source file is removed.
        FileStorage.copyFolderRecursive(old.getAbsolutePath(), new File(ext, ".android_sfj").getAbsolutePath());
        assertEquals("a", PhotoVaultTest.read(new File(ext, ".android_sfj/.SafeGalleryVault/Images/Trip/a.jpg.sfj")));
        assertFalse(new File(old, "Images/Trip/a.jpg").exists());
    }
}
