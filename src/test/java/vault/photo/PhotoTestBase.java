/*
 * Shared setup for the photo vault tests. Each test gets this run's external storage, a media
 * provider registered under the "media" authority, and AsyncTasks that run inline. The adapters'
 * static selection and folder state is reset to empty. Helpers build vault folders of small text
 * files under the image directory, start the vault screen, tap list rows after a layout pass, and
 * answer the latest InfoDialog by filling a field and pressing OK.
 */
package vault.photo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.folders.ImageAdapter;
import app.gallery.popup.FileStorage;
import app.media.MediaStoreStandIn;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.GalleryActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HidePhotoActivity;

import vault.FreshDevice;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Fresh vault on this test's external storage, a fake media store, background tasks run inline. */
public abstract class PhotoTestBase {
    File ext;

    @Before
    public void setUpVault() {
        ext = Environment.getExternalStorageDirectory();
        FreshDevice.prepare();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // InlineExecutorService runs background work on the calling thread, so file moves are
        // finished when a click returns; restoreExecutor resets the shadow after the test.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // These fields are static, so without this reset values left by an earlier test would
        // carry into selection counts and folder lists.
        ImageAdapter.selectedCount = 0;
        ImageAdapter.selectionMode = false;
        GalleryActivity.folders.clear();
        StoragePermissionActivity.storageSettingsRequested = 0;
    }

    @After
    public void restoreExecutor() {
        ShadowPausedAsyncTask.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    File images() {
        return new File(FileStorage.getMediaDirPath(FileStorage.MediaType.IMAGE));
    }

    /**
     * Each file's content is its own name, so a test can later tell which file ended up where, for
     * example by reading "a.jpg.sfj" back after an unhide.
     */
    File vaultFolder(String name, String... files) throws IOException {
        File dir = new File(images(), name);
        dir.mkdirs();
        for (String file : files) {
            write(new File(dir, file), file);
        }
        return dir;
    }

    static File write(File file, String content) throws IOException {
        // Creating parent folders first lets a path such as "Trip/a.jpg" be written in one call.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    ActivityController<HidePhotoActivity> vaultController() {
        // setup runs create, start and resume; idle delivers the folder load, so folderPaths is
        // filled when this returns.
        ActivityController<HidePhotoActivity> controller = Robolectric.buildActivity(HidePhotoActivity.class).setup();
        idle();
        return controller;
    }

    HidePhotoActivity openFolder(int index) {
        HidePhotoActivity vault = vaultController().get();
        // Opening a folder is a plain click on its row in the folder list.
        cell(vault.folderList, index).performClick();
        return vault;
    }

    /** The row at this position, after a layout pass. */
    static View cell(RecyclerView list, int position) {
        idle();
        return FreshDevice.row(list, position);
    }

    static InfoDialog dialog() {
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the dialog's field with this id and taps its OK button. */
    static void confirm(int fieldId, String text) {
        InfoDialog dialog = dialog();
        // A fieldId of 0 means press OK without typing, for dialogs that only ask for
        // confirmation.
        if (fieldId != 0) {
            ((TextView) dialog.findViewById(fieldId)).setText(text);
        }
        dialog.okButton.performClick();
        idle();
    }

    /** Picks this destination in the folder chooser the app has just opened. */
    static void chooseFolder(File destination) {
        // The chooser's edtff field takes the destination path, and OK then moves the files there.
        confirm(R.id.edtff, destination.getAbsolutePath());
    }

    static String title(androidx.appcompat.app.AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }
}
