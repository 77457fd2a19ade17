package app.imageutil;

import android.content.Context;
import android.content.SharedPreferences;

import clean.boost.app.App;

/**
 * SharedPreferences helper with lazy singleton initialisation.
 * Provides typed get/put methods.
 */
public class PrefsHelper {
	public static PrefsHelper instance = null;
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;

	/**
	 * Returns the singleton instance, creating it with the application context
	 * on first call.
	 *
	 * @return PrefsHelper singleton
	 */
	public static PrefsHelper getInstance() {
		// Built lazily from App.instance, so App.instance must be set before the first call.
		if (instance == null) {
			synchronized (PrefsHelper.class) {
				if (instance == null) {
					instance = new PrefsHelper(App.instance.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public PrefsHelper(Context context) {
		prefs = context.getSharedPreferences("main_sp", Context.MODE_PRIVATE);
		// One editor is shared by all puts, and each put is applied at once.
		editor = prefs.edit();
		editor.apply();
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void putInt(String key, int value) {
		// apply() updates memory immediately and writes to disk in the background, reporting no
		// result.
		editor.putInt(key, value);
		editor.apply();
	}

	public void putLong(String key, long value) {
		editor.putLong(key, value);
		editor.apply();
	}
}
