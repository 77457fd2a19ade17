/*
 * Gives lazily created, process-wide access to one SharedPreferences file and to a single Editor
 * on it, which is made once in the constructor and shared by all callers, whose changes persist
 * only after apply or commit.
 */
package app.boost.util;

import android.content.Context;
import android.content.SharedPreferences;

public class EnginePreferences {
    public static EnginePreferences instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor edit;

    public EnginePreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("clean.boost.engine_preferences",
                Context.MODE_PRIVATE);
        this.preferences = sharedPreferences;
        this.edit = sharedPreferences.edit();
    }

    public static EnginePreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (EnginePreferences.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding a caller's
                    // Activity.
                    instance = new EnginePreferences(context.getApplicationContext());
                }
            }
        }

        return instance;
    }
}
