/*
 * Holds no state; the constructor ignores its activity.
 */
package app.gallery.attrs.helper;

import android.app.Activity;

/**
 * MusicPickerrActivy only constructs and keeps one; nothing reads a member of it.
 */
public class ActivityHelper {

    public ActivityHelper(Activity activity) {
    }
}
