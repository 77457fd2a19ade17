/*
 * Reads and writes longs in the shared PrefsHelper preferences: the time each reminder was posted,
 * keyed by notification id, and elapsed-day counts for any stored timestamp.
 */
package app.util;

import app.boost.SyncManager;
import app.imageutil.PrefsHelper;

/**
 * Stored times of the app's own reminders, per notification id, and day counts since a feature
 * was last used.
 */
public class OsVersionHelper {

    /**
     * When the reminder with this notification id was last posted; 0 when never.
     */
    public static long getNotificationTime(int id) {
        return PrefsHelper.getInstance().prefs.getLong("key_notification_time_" + id, 0L);
    }

    public static void saveNotificationTime(int id, long time) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // following getNotificationTime already sees the new time.
        PrefsHelper.getInstance().editor.putLong("key_notification_time_" + id, time).apply();
    }

    /**
     * Whole days since the time stored under prefKey; an unset key counts from the first-seen
     * time, as the scheduler does.
     */
    public static int getDaysSince(String prefKey) {
        long last = PrefsHelper.getInstance().prefs.getLong(prefKey, SyncManager.getFirstSeenTime());
        // The division rounds down: 47 hours since the stored time gives 1 day, and a stored time
        // in the future gives a negative count.
        return (int) ((System.currentTimeMillis() - last) / (24 * 60 * 60 * 1000L));
    }
}
