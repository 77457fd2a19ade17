// Stand-in for the service SDK's sync: no server; times come from the device and local settings.
package app.boost;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * First-seen and last-sync times kept in local preferences. getAuxTime is the day number since
 * the app was first seen (1 on the first day, 2 on the second, ...).
 */
public class SyncManager {
    public static final long DAY = 24L * 60 * 60 * 1000;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Boolean syncPending;

    public static SharedPreferences prefs() {
        Context context = SdkInit.appContext;
        return context != null ? context.getSharedPreferences("sdk_sync", Context.MODE_PRIVATE) : null;
    }

    /** Records the first-seen time once and the time of this sync. */
    public static void startSync() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("first_seen")) {
            editor.putLong("first_seen", now);
        }
        editor.putLong("last_sync", now);
        editor.apply();
        syncPending = false;
    }

    public static boolean isVpnActive() {
        Context context = SdkInit.appContext;
        if (context == null || Build.VERSION.SDK_INT < 23) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = network != null ? manager.getNetworkCapabilities(network) : null;
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Day number since first seen, starting at 1. */
    public static long getAuxTime() {
        return (getCurrentTime() - getFirstSeenTime()) / DAY + 1;
    }

    public static long getFirstSeenTime() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return System.currentTimeMillis();
        }
        if (!prefs.contains("first_seen")) {
            prefs.edit().putLong("first_seen", System.currentTimeMillis()).apply();
        }
        return prefs.getLong("first_seen", System.currentTimeMillis());
    }

    public static long getInstallTime() {
        Context context = SdkInit.appContext;
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return info.firstInstallTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getFirstSeenTime();
    }

    public static long getPrimaryId() {
        return getFirstSeenTime();
    }

    public static long getLastServerTime() {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getLong("last_sync", getFirstSeenTime()) : System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
