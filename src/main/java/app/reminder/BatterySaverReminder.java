/*
 * BaseNotification subclass whose only addition reads the battery-saver reminder interval from the
 * shared preferences.
 */
package app.reminder;

import app.imageutil.PrefsHelper;
import app.notification.BaseNotification;

/**
 * Battery-saver reminder, notification 2030.
 */
public class BatterySaverReminder extends BaseNotification {

    public BatterySaverReminder() {
    }

    /**
     * Days between reminders as the user set them; 0 switches the reminder off.
     */
    public static int getIntervalDays() {
        // Returns 3 when the user has never set the key.
        return PrefsHelper.getInstance().prefs.getInt("key_battery_saver_remind_days", 3);
    }
}
