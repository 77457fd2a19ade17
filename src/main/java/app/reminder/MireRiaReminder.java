/*
 * BaseNotification subclass whose only addition reads the junk-clean reminder interval from the
 * shared preferences.
 */
package app.reminder;

import app.imageutil.PrefsHelper;
import app.notification.BaseNotification;

/**
 * Junk-clean reminder, notification 2031.
 */
public class MireRiaReminder extends BaseNotification {

    public MireRiaReminder() {
    }

    /**
     * Days between reminders as the user set them; 0 switches the reminder off.
     */
    public static int getIntervalDays() {
        // Returns 3 when the user has never set the key.
        return PrefsHelper.getInstance().prefs.getInt("key_junk_clean_remind_days", 3);
    }
}
