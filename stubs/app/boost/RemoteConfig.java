// Stand-in for the remote-config service: answers from local settings, else the caller's default.
package app.boost;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values come from the local "remote_config" preferences (nothing fetches them); a key that is
 * not set answers with the caller's default.
 */
public class RemoteConfig {
    public static RemoteConfig instance;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public SharedPreferences prefs() {
        Context context = SdkInit.appContext;
        return context != null ? context.getSharedPreferences("remote_config", Context.MODE_PRIVATE) : null;
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = prefs();
        if (prefs == null || !prefs.contains(key)) {
            return defaultValue;
        }
        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return (int) prefs.getLong(key, defaultValue);
        }
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences prefs = prefs();
        if (prefs == null || !prefs.contains(key)) {
            return defaultValue;
        }
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return prefs.getInt(key, (int) defaultValue);
        }
    }
}
