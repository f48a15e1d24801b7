/*
 * Lazily created, process-wide wrapper around one private SharedPreferences file. Callers read and
 * write through the public prefs field.
 */
package app.gallery.popup;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	public SharedPreferences prefs;
	public static AppPrefs instance;

	public AppPrefs(Context context, String prefName, int mode) {
		prefs = context.getSharedPreferences(prefName, mode);
	}

	/**
	 * This is not synchronized. Only the context from the first call is used; later calls ignore
	 * their context and return the same instance.
	 */
	public static AppPrefs getInstance(Context context) {
		if (instance == null)
			instance = new AppPrefs(context, "safegalleryvault", Context.MODE_PRIVATE);
		return instance;
	}
}
