/*
 * Sets up each Robolectric test as a new device. prepare() clears the app's static state so the
 * vault's folders are made again on this test's storage, empties FileProvider's cached roots and
 * grants all-files access. row() lays a RecyclerView out at a fixed phone size so a test can reach
 * one row's view and click it. Tests call prepare() first, before reading any vault path.
 */
package vault;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.popup.AppPrefs;
import app.gallery.popup.FileStorage;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Each test runs on a new device: its own storage, the vault's folders on it, the app's statics reset. */
public final class FreshDevice {
    private FreshDevice() {
    }

    /** Resets the app's statics for this test's storage and grants all-files access. */
    public static void prepare() {
        // The app keeps these in statics; the vault paths follow this test's storage folder.
        MyApplication.ready = false;
        AppPrefs.instance = null;
        // This runs after the statics are cleared, so the vault directories are made under this
        // test's storage folder.
        FileStorage.initDirs();
        // FileProvider keeps the roots it resolved for the first test's storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Access is granted last, so every test starts with it; a test may call
        // grantAllFilesAccess(false) afterwards to deny it.
        grantAllFilesAccess(true);
    }

    /**
     * Sets the all-files app op for this process's uid and package: MODE_ALLOWED when granted,
     * MODE_ERRORED otherwise.
     */
    public static void grantAllFilesAccess(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Environment.isExternalStorageManager() reads the first external volume, which Robolectric
        // lists only once one is added.
        ShadowEnvironment.addExternalDir("volume");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The row views of a list, laid out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only rows that fit the 1920-pixel height are bound; for any other position, or -1, the
        // holder is null and reading itemView throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
