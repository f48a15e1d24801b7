/*
 * Wraps one SharedPreferences file for player settings. The constructor stores the file in a
 * static field, so the most recently created instance's file is the one every instance reads and
 * writes. Writes go through apply, which saves in the background and returns at once, and each
 * write method returns 0.
 */
package app.gallery.player;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    public static Prefs instance;
    public static SharedPreferences preferences;

    public Prefs(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public int writeLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
        return 0;
    }

    public int writeInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
        return 0;
    }

    public int readInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public int writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
        return 0;
    }
}
