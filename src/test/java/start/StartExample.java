/*
 * Drives the app screen by screen from its launcher activity under Robolectric, with native
 * graphics so that views draw real pixels. start sets up a device without all-files access and
 * calls show up to 8 times. show builds each activity, idles the main looper for 3 seconds and
 * reports the screen, then finds the next intent, tapping a dialog's OK or granting a settings
 * request when the app is waiting on one. report prints visible texts and saves PNGs through
 * printTexts and save, numbering them with the shared screen counter.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.media.MediaStoreStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start example: Robolectric is the Android host. It starts the manifest's launcher activity, lets
 * the app run, follows each screen the app opens, and plays the system's part where the app waits on it.
 * Each screen's activity and texts are printed, and a PNG of each is written under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
    /**
     * The path is relative to the working directory; start creates it with mkdirs before anything
     * is saved.
     */
    private final File out = new File("target/start");
    /**
     * Counts reported screens across show calls, so the pictures are named 1.png, 2.png and so on.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        // Registers an external storage directory, so storage lookups in the app find one.
        ShadowEnvironment.addExternalDir("emulated");
        // Registers MediaStoreStandIn under the media authority, which MediaStore content URIs
        // use.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        // A new device: the app has no all-files access yet.
        setAllFilesAccess(context, AppOpsManager.MODE_ERRORED);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first launcher match; get(0) throws if the manifest declares none.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent next = launcher.setClassName(context, info.activityInfo.name);
        // The cap of 8 ends the loop even if screens keep opening one another, and a null intent
        // ends it sooner.
        for (int step = 0; next != null && step < 8; step++) {
            next = show(next);
        }
    }

    /** Runs one screen until it opens the next, and returns the intent of the next app screen. */
    private Intent show(Intent intent) throws Exception {
        // Loads the class named in the intent; asSubclass throws if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        // Idling 3 seconds lets delayed posts run, such as the splash's 1.5-second navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        report(activity);
        // getNextStartedActivity takes the oldest recorded start off the queue, so each call gives
        // a later intent or null.
        Intent started = shadowOf(activity).getNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (started == null && dialog != null && dialog.isShowing()) {
            // The user taps the dialog's positive button.
            dialog.findViewById(R.id.btnInfoOk).performClick();
            started = shadowOf(activity).getNextStartedActivity();
        }
        if (started != null && started.getComponent() == null) {
            // A system screen (the all-files access settings): the system grants access and returns.
            System.out.println("system: " + started.getAction() + " -> granted");
            setAllFilesAccess(activity, AppOpsManager.MODE_ALLOWED);
            // Pausing and then resuming mimics the user coming back from settings, so the
            // activity's onResume check runs with access now allowed.
            controller.pause().resume();
            // Runs whatever the resume posted before the next start is read.
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    private static void setAllFilesAccess(Context context, int mode) {
        // Robolectric's AppOpsManager shadow records the mode for this uid and package, and code
        // that checks the op afterwards sees it.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), context.getPackageName(), mode);
    }

    private void report(Activity activity) throws Exception {
        screen++;
        System.out.println("screen " + screen + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView());
            // The dialog gets its own picture because it draws in a separate window from the
            // activity's decor view.
            save(dialog.getWindow().getDecorView(), screen + "-dialog");
        }
        save(root, String.valueOf(screen));
    }

    private static void printTexts(View view) {
        // Views that are not visible are skipped together with their children, so only what is on
        // screen prints.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private void save(View view, String name) throws Exception {
        // A view that has not been laid out has zero size, and createBitmap rejects zero
        // dimensions, so nothing is saved.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  picture: " + file);
    }
}
