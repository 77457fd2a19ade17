/*
 * Lazily created holder of the private "sp_lock_file" SharedPreferences and a single Editor that
 * callers use for every lock-related read and write.
 */
package applock;

import android.content.Context;
import android.content.SharedPreferences;

public class LockPrefs {

    public static LockPrefs instance;

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public LockPrefs(Context context) {
        prefs = context.getSharedPreferences("sp_lock_file", Context.MODE_PRIVATE);
        // The editor is created once and shared. Writers put values through it and then call
        // apply.
        editor = prefs.edit();
    }

    public static LockPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (LockPrefs.class) {
                if (instance == null) {
                    // The context from the first call is used. Callers in these files pass the
                    // application context.
                    instance = new LockPrefs(context);
                }
            }
        }
        return instance;
    }



}
