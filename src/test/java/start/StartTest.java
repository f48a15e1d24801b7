/*
 * Checks the first-run paths under Robolectric: from the splash through the storage permission
 * screen to NewPassCode, straight to NewPassCode when a passcode is stored, and what a denial or a
 * return from settings does. newDevice resets the device before each test, and runSplash builds
 * the launcher and idles past its delay to return the screen it opens. Each test then pops started
 * intents off the activity's shadow and clicks dialog buttons to act as the user.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.PermissionActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.NewPassCode;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.splash_screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.folderpicker.InfoDialog;
import app.folderpicker.StoragePermissionActivity;
import app.gallery.popup.AppPrefs;
import vault.FreshDevice;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newDevice() {
        FreshDevice.prepare();
        FreshDevice.grantAllFilesAccess(false);
        // The flag is static, so without this reset a value left by one test would carry into the
        // next.
        StoragePermissionActivity.storageSettingsRequested = 0;
    }

    private Intent runSplash() {
        splash_screen splash = Robolectric.buildActivity(splash_screen.class).setup().get();
        // Three seconds covers the splash's 1.5-second delayed navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutPasscodeTheLauncherLeadsThroughThePermissionScreenToTheLockScreen() {
        Intent next = runSplash();
        // A fresh device has no stored passcode, so the splash goes to PermissionActivity.
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, next).setup();
        PermissionActivity permission = controller.get();
        // Without all-files access, setup leaves a dialog titled Necessary Permissions whose OK
        // opens the all-files access settings.
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Necessary Permissions", dialog.titleView.getText().toString());
        dialog.okButton.performClick();
        Intent settings = shadowOf(permission).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.getAction());

        // Granting access and then pausing and resuming mimics the return from settings; onResume
        // sees access, opens NewPassCode and finishes the permission screen.
        FreshDevice.grantAllFilesAccess(true);
        controller.pause().resume();
        assertEquals(NewPassCode.class.getName(), shadowOf(permission).getNextStartedActivity().getComponent().getClassName());
        assertTrue(permission.isFinishing());
    }

    @Test
    public void withPasscodeTheLauncherGoesStraightToTheLockScreen() {
        // commit stores 1234 before the splash is built, so the splash finds a passcode.
        AppPrefs.getInstance(context).prefs.edit().putString("Passcode", "1234").commit();
        assertEquals(NewPassCode.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void storageAccessAlreadyGrantedSkipsTheRequest() {
        FreshDevice.grantAllFilesAccess(true);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // With access already granted, the check goes straight on and no dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(NewPassCode.class.getName(), shadowOf(permission).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningFromSettingsWithoutAccessStaysOnThePermissionScreen() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        ((InfoDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // Pops the settings intent so that the next read sees only what the resume starts.
        shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().resume();
        // Access is still off, so the resume starts nothing and the screen stays, while the flag
        // has been consumed back to 0.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
        assertEquals(0, StoragePermissionActivity.storageSettingsRequested);
    }

    @Test
    public void aPermanentDenialOffersTheAppSettingsOrLeaves() {
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Calls the result callback directly with a denial, the way the system would after the
        // request.
        permission.onRequestPermissionsResult(PermissionActivity.REQUEST_STORAGE,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
        InfoDialog denial = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission Required", denial.titleView.getText().toString());

        // OK on the denial dialog opens this app's details page in settings, named by a package:
        // URI.
        denial.okButton.performClick();
        Intent details = shadowOf(permission).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + context.getPackageName(), details.getDataString());
        // While the user is away in settings, exitOnHome is false and the flag is 1, so the next
        // onResume checks access again.
        assertFalse(permission.exitOnHome);
        assertEquals(1, StoragePermissionActivity.storageSettingsRequested);
        assertFalse(denial.isShowing());

        // A second denial shows the dialog again, and Cancel this time finishes the activity.
        permission.onRequestPermissionsResult(PermissionActivity.REQUEST_STORAGE,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
        ((InfoDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        assertTrue(permission.isFinishing());
    }
}
