package app.work.runner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;

/**
 * Handles all {@link PowerManager.WakeLock} instances for WorkManager.
 */
public class WakeLocks {

    public static final String TAG = "WakeLocks";

    /**
     * Weak keys let a wake lock that nothing else holds drop out of the map. Each value is the
     * full name given to PowerManager. WeakHashMap is not thread-safe, so every access is
     * synchronized on the map.
     */
    public static final WeakHashMap<PowerManager.WakeLock, String> wakeLocks = new WeakHashMap<>();

    /**
     * Creates a partial {@link PowerManager.WakeLock} and tracks it.
     *
     * @param context The {@link Context}
     * @param tag     The tag associated with the {@link PowerManager.WakeLock}
     * @return The new {@link PowerManager.WakeLock} instance
     */
    @SuppressLint("WakelockTimeout")
    public static PowerManager.WakeLock newWakeLock(@NonNull Context context, @NonNull String tag) {
        PowerManager powerManager =
                (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // For example, tag "Sync" becomes the lock name "WorkManager: Sync".
        String name = "WorkManager: " + tag;
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name);
        synchronized (wakeLocks) {
            wakeLocks.put(wakeLock, name);
        }
        return wakeLock;
    }

}
