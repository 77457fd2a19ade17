/*
 * Robolectric tests that drive NotificationScheduler by sending ACTION_USER_PRESENT broadcasts and
 * then reading the posted notifications back through the shadow NotificationManager. setUp resets
 * the shared notification state and rebuilds the scheduler if it still holds another test's
 * application. It also seeds preferences so the scheduler sees a first-seen time four days old and
 * thresholds that give no CPU or memory warnings. unlock fakes an unlock, optionally after the
 * 30-minute gap, and target checks that a notification opens ExternalHelperActivity and returns
 * its "to" extra.
 */
package app.notification;

import static clean.boost.app.service.NotificationControlServiceTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import app.imageutil.PrefsHelper;
import app.screen.ScreenStateMonitor;
import clean.boost.app.App;
import clean.boost.app.main.view.DialogWarning;
import clean.boost.app.notification.ExternalHelperActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulerTest {
    App app;
    NotificationManager manager;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        resetNotificationState(app, true);
        // Each test gets a new App, but these singletons are static, so both are cleared before
        // init to keep neither bound to the earlier application.
        if (NotificationScheduler.instance.context != app) { // still on an earlier test's app
            ScreenStateMonitor.instance = null;
            NotificationScheduler.instance = null;
            NotificationScheduler.init(app);
        }
        // 4 * 86400000L is four days in milliseconds, so "first_seen" lies four days in the past.
        app.getSharedPreferences("sdk_sync", 0).edit().putLong("first_seen", System.currentTimeMillis() - 4 * 86400000L).commit();
        // No warnings from the host's own CPU temperature or memory.
        app.getSharedPreferences("remote_config", 0).edit().putInt("a_cpu_threshold", 999).putInt("a_mem_threshold", 101).commit();
        manager = app.getSystemService(NotificationManager.class);
    }

    /**
     * Passing true backdates "key_base_notification_time" by 31 minutes, one minute past the
     * 30-minute gap. idleMainLooper runs the queued receivers before the caller inspects the tray.
     */
    void unlock(boolean after30Minutes) {
        if (after30Minutes) {
            PrefsHelper.getInstance().editor.putLong("key_base_notification_time", System.currentTimeMillis() - 31 * 60000L).apply();
        }
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
    }

    String target(int id) {
        // Reads the Intent saved inside the notification's PendingIntent; if no notification with
        // this id was posted, getNotification returns null and this line throws.
        Intent intent = shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent();
        assertEquals(ExternalHelperActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("to");
    }

    @Test
    public void unlockPostsJunkAndBatteryRemindersAtLeast30MinutesApart() {
        unlock(false);
        assertEquals("to_junk_clean", target(2031));
        unlock(false);
        assertNull(shadowOf(manager).getNotification(2030));
        manager.cancelAll();
        unlock(true);
        assertEquals("to_battery_saver", target(2030));
        assertNull(shadowOf(manager).getNotification(2031));
    }

    @Test
    public void cleanerReminderThenAtMostThreeWarningsADay() {
        // Both remind-day counters are zeroed, and an empty enabled_notification_listeners value
        // leaves the app with no listener access. A memory threshold of 0 lets memory warnings
        // through from here on.
        PrefsHelper.getInstance().editor.putInt("key_junk_clean_remind_days", 0).putInt("key_battery_saver_remind_days", 0)
                .putLong("app_lock_enter_time", -1L).apply();
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        app.getSharedPreferences("remote_config", 0).edit().putInt("a_mem_threshold", 0).commit();
        // Cleaner on but notification access lost.
        unlock(false);
        assertEquals("to_notify_clean", target(2032));
        assertNull(shadowOf(app).getNextStartedActivity());
        int warnings = 0;
        // Four backdated unlocks count a warning only when the started activity is DialogWarning
        // with W_Type 2. Exactly three must be counted, so one of the four unlocks starts no such
        // warning.
        for (int i = 0; i < 4; i++) {
            unlock(true);
            Intent started = shadowOf(app).getNextStartedActivity();
            warnings += started != null && started.getComponent().getClassName().equals(DialogWarning.class.getName())
                    && started.getIntExtra("W_Type", 0) == 2 ? 1 : 0;
        }
        assertEquals(3, warnings);
    }
}
