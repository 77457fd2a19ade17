// Stand-in for the SDK's shared key/value store: local preferences.
package storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedStore {
    public static SharedStore instance;
    public final SharedPreferences prefs;

    public SharedStore(Context context) {
        prefs = context.getSharedPreferences("shared_store", Context.MODE_PRIVATE);
    }

    public static synchronized SharedStore get(Context context) {
        if (instance == null) {
            instance = new SharedStore(context.getApplicationContext());
        }
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
