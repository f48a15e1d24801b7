/*
 * Collects static one-line wrappers over strings, preferences, menus and layout inflation; the
 * private constructor keeps the class from being instantiated.
 */
package app.util;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The small string, preference, menu and inflate helpers that the screens share.
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(String first, String second) {
        // Java concatenation turns a null argument into the text null rather than throwing.
        return first + second;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

    /**
     * The text after the last separator, from offset on: ("/a/b/song.mp3", "/", 1) gives "song.mp3".
     */
    public static String substringAfterLast(String text, String separator, int offset) {
        // When the separator is absent, lastIndexOf gives -1, so offset 1 returns the whole text;
        // offset 0 keeps the separator itself.
        return text.substring(text.lastIndexOf(separator) + offset);
    }

    public static int trimmedLength(EditText editText) {
        // Counts characters after stripping leading and trailing whitespace, so a field holding
        // only spaces gives 0.
        return editText.getText().toString().trim().length();
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        // apply updates the in-memory preferences at once and writes them to disk later.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void setItemsVisible(Menu menu, int firstId, boolean firstVisible, int secondId, boolean secondVisible) {
        menu.findItem(firstId).setVisible(firstVisible);
        menu.findItem(secondId).setVisible(secondVisible);
    }

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root) {
        // A non-null root attaches the inflated view to it and returns root; with null the new,
        // unattached view comes back.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root);
    }
}
