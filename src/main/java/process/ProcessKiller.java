/*
 * Process-wide holder of the application context, ActivityManager and PackageManager that
 * ProcessScanTask reads. getInstance creates it lazily from App.instance on the first call, and
 * the same object serves every later call.
 */
package process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import clean.boost.app.App;

import java.util.HashMap;

/**
 * Holds the system services used to find running apps and stop their background processes.
 */
public class ProcessKiller {

    public static ProcessKiller instance;

    public Context context;
    public ActivityManager activityManager;
    public PackageManager packageManager;

    /**
     * Receives the running apps found by ProcessScanTask, on the main thread.
     */
    public interface KillCallback {
        /**
         * @param processMap package name to app label
         */
        void onProcessesLoaded(HashMap<String, String> processMap);
    }

    public ProcessKiller(Context context) {
        // Keeps the application context, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        this.packageManager = this.context.getPackageManager();
    }

    public static ProcessKiller getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ProcessKiller.class) {
                if (instance == null) {
                    // App.instance must already be set on the first call, since the constructor
                    // calls getApplicationContext on it.
                    instance = new ProcessKiller(App.instance);
                }
            }
        }
        return instance;
    }
}
