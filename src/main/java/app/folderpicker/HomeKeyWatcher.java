/*
 * Watches the system close-dialogs broadcast and ends the app when its reason is the home key or
 * recent apps. StoragePermissionActivity sets listener and receiver in onCreate, registers the
 * receiver with filter, and unregisters it in onDestroy. The receiver acts only when listener is
 * non-null, and it casts context to StoragePermissionActivity.
 */
package app.folderpicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class HomeKeyWatcher {
    public HomeKeyCallback listener;
    public HomeKeyReceiver receiver;
    public Context context;
    public IntentFilter filter;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        // The filter matches only this action, so onReceive's action check always passes for
        // registered deliveries.
        this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason;
            // The conditions are checked in order: action, then a non-null "reason" extra, then a
            // non-null listener. A broadcast without a reason does nothing.
            if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS") && (reason = intent.getStringExtra("reason")) != null && HomeKeyWatcher.this.listener != null) {
                // The watcher is created by StoragePermissionActivity with itself as context
                if (reason.equals("homekey")) {
                    StoragePermissionActivity onExitDialogCallback =(StoragePermissionActivity) HomeKeyWatcher.this.context;
                    // The home key exits only while exitOnHome is true, which is its default.
                    // Recent apps always exits.
                    if (onExitDialogCallback.exitOnHome) {
                        // Above API 21, finishAndRemoveTask also drops the task from recents.
                        // Otherwise finishAffinity closes the task's activities. Both branches
                        // then end the process with System.exit(0).
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            onExitDialogCallback.finishAndRemoveTask();
                            System.exit(0);
                        }else{
                            onExitDialogCallback.finishAffinity();
                            System.exit(0);
                        }
                    }
                } else if (reason.equals("recentapps")) {
                    StoragePermissionActivity onExitDialogCallback = (StoragePermissionActivity) HomeKeyWatcher.this.context;
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        onExitDialogCallback.finishAndRemoveTask();
                        System.exit(0);
                    }else{
                        onExitDialogCallback.finishAffinity();
                        System.exit(0);
                    }
                }
            }
        }
    }
}
