/*
 * Registers a singleton with ScreenStateMonitor and, on screen state 2, runs five prompt checks in
 * a fixed order. It handles the junk clean reminder, the battery saver reminder, the first
 * suggestion from EventTracker (app lock or notification cleaner), the CPU temperature dialog and
 * the memory dialog. Each gate reads PrefsHelper preferences, and all of them require more than 24
 * hours since SyncManager's first-seen time. They also require 30 minutes since
 * "key_base_notification_time". BaseNotification.showNotification and both dialogs write that
 * shared key, so a prompt shown earlier in a pass normally blocks the later ones in the same pass.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import app.boost.SyncManager;

import clean.boost.app.App;
import clean.boost.app.main.view.DialogWarning;
import clean.boost.app.notification.ExternalHelperActivity;

import com.speedoptimize.tool.clean.R;

import applock.AppLockManager;
import applock.AppLockUtils;
import app.analytics.AnalyticsHelper;
import app.bean.AppGroup;
import app.imageutil.BatteryAppClassifier;
import app.imageutil.DateUtils;
import app.imageutil.PrefsHelper;
import app.imageutil.StorageInfo;
import app.reminder.BatterySaverReminder;
import app.reminder.MireRiaReminder;
import app.reminder.NotificationCleanReminder;
import app.reminder.AppLockReminder;
import app.screen.AdTimingConfig;
import app.screen.ScreenStateMonitor;
import settings.NotificationSettings;
import app.suggestion.Suggestion;
import app.sysinfo.TemperatureReader;
import app.util.OsVersionHelper;

import tracking.EventTracker;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NotificationScheduler implements ScreenStateMonitor.ScreenListener {

    /**
     * Set by init, which stores the application context, so the static field does not pin an
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static NotificationScheduler instance;
    public final Context context;

    /**
     * Only the first call creates the instance; later calls ignore their context. init must run
     * before code reads instance.
     */
    public static void init(Context context) {
        synchronized (NotificationScheduler.class) {
            if (instance == null) {
                synchronized (NotificationScheduler.class) {
                    if (instance == null) {
                        instance = new NotificationScheduler(context.getApplicationContext());
                    }
                }
            }
        }
    }

    public NotificationScheduler(Context context) {
        this.context = context;
        // Registration happens in the constructor, so every instance built, including one built
        // directly through this public constructor, receives screen events.
        ScreenStateMonitor.getInstance(context).addListener(this);
    }

    @Override
    public void onScreenEvent(Intent screenEvent, int screenState, boolean isReplay) {
        // Only screenState 2 runs the checks; every other state returns without doing any work.
        if (screenState == 2) {
            boolean showJunk = false;
            final BaseNotification junkReminder = new MireRiaReminder();
            final Context context1 = context;
            // An interval of 0 days turns the junk reminder off entirely.
            if (MireRiaReminder.getIntervalDays() == 0) {
                showJunk = false;
            } else {
                long currentTime = System.currentTimeMillis();
                // 24h 不录入
                if (currentTime - SyncManager.getFirstSeenTime() > 24 * 60 * 60 * 1000) {
                    PrefsHelper prefsHelper = PrefsHelper.getInstance();
                    long firstSeenTime = SyncManager.getFirstSeenTime();
                    // 按设置天数提醒通知
                    if (currentTime - prefsHelper.prefs.getLong("junk_clean_use_time", firstSeenTime) > MireRiaReminder.getIntervalDays() * 24 * 60 * 60 * 1000) {

                        // A per-id time for 2031 must also be older than the interval, so one
                        // reminder is shown at most once per interval.
                        long lastNotificationTime = OsVersionHelper.getNotificationTime(2031);
                        // 记录的间隔过期了 就可以弹
                        if (currentTime - lastNotificationTime > MireRiaReminder.getIntervalDays() * 24 * 60 * 60 * 1000) {
                            // The shared timestamp applies a further 30-minute gap across all
                            // prompt kinds.
                            long lastSharedTime = junkReminder.getLastNotificationTime();
                            if(currentTime - lastSharedTime > 30 * 60 * 1000){
                                showJunk = true; // 30分钟之内不重复弹
                            }
                        }

                    }
                }
            }
            if (showJunk == true) {
                NotificationData notificationData = new NotificationData();
                notificationData.notificationId = 2031;
                notificationData.iconRes = R.drawable.ico_notification_junk;
                notificationData.title = context1.getString(R.string.junk_clean);
                notificationData.buttonText = context1.getString(R.string.btn_clean);
                // The message is formatted with the number of days since "junk_clean_use_time".
                notificationData.content = context1.getString(R.string.notification_junk_desc, OsVersionHelper.getDaysSince("junk_clean_use_time"));


                Intent launchIntent = new Intent();
                launchIntent.setFlags(0x04100000);
                // ExternalHelperActivity receives the "to" extra, naming the target screen, and
                // the "from" extra, naming the notification source.
                launchIntent.putExtra("to", "to_junk_clean");
                launchIntent.putExtra("from", "from_notifi_junk");
                launchIntent.setClass(context1, ExternalHelperActivity.class);
                notificationData.intent = launchIntent;

                // The per-id time is saved before posting, so the interval restarts even when
                // showNotification returns early on an empty title.
                OsVersionHelper.saveNotificationTime(notificationData.notificationId, System.currentTimeMillis());
                junkReminder.showNotification(notificationData, context1);
                AnalyticsHelper.logEvent("Junk Clean定期提醒通知展示");

            }

            // Battery saver uses the same gates as junk clean, but with its own interval, use-time
            // key "battery_saver_use_time" and notification id 2030.
            final BaseNotification batteryReminder = new BatterySaverReminder();
            final Context context2 = context;
            boolean showBattery = false;
            if (BatterySaverReminder.getIntervalDays() == 0) {
                showBattery = false;
            } else {
                // 24h以后才开始录入
                long currentTime = System.currentTimeMillis();
                if (currentTime - SyncManager.getFirstSeenTime() > 24 * 60 * 60 * 1000) {
                    long lastUseTime = PrefsHelper.getInstance().prefs.getLong("battery_saver_use_time", SyncManager.getFirstSeenTime());
                    // 按设置天数提醒通知
                    if (currentTime - lastUseTime > BatterySaverReminder.getIntervalDays() * 24 * 60 * 60 * 1000) {
                        // 记录的间隔过期了
                        long lastNotificationTime = OsVersionHelper.getNotificationTime(2030);
                        if (currentTime - lastNotificationTime > BatterySaverReminder.getIntervalDays() * 24 * 60 * 60 * 1000) {
                            long lastSharedTime = batteryReminder.getLastNotificationTime();
                            if(currentTime - lastSharedTime > 30 * 60 * 1000){
                                showBattery = true; // 与30分钟之后再进行处理
                            }
                        }
                    }
                }
            }
            if (showBattery == true) {
                NotificationData notificationData2 = new NotificationData();
                notificationData2.notificationId = 2030;
                notificationData2.iconRes = R.drawable.ico_notification_battery_saver;
                notificationData2.title = context2.getString(R.string.battery_saver);
                notificationData2.buttonText = context2.getString(R.string.btn_save);
                // The message counts the apps in the DRAINING group: 4 such apps give
                // saver_content_num with 4. An empty or null list falls back to the days since
                // "battery_saver_use_time".
                Map<AppGroup.GroupState, AppGroup> groups = BatteryAppClassifier.classifyApps(context2);
                AppGroup appGroup = groups.get(AppGroup.GroupState.DRAINING);
                // A map without a DRAINING entry throws NullPointerException here, which ends the
                // handler before the suggestion, CPU and memory checks.
                Objects.requireNonNull(appGroup);
                List apps = appGroup.apps;
                if (apps != null && apps.size() > 0) {
                    notificationData2.content = context2.getString(R.string.saver_content_num, apps.size());
                } else {
                    notificationData2.content = context2.getString(R.string.notification_battery_saver_desc, OsVersionHelper.getDaysSince("battery_saver_use_time"));
                }
                Intent launchIntent = new Intent();
                launchIntent.setFlags(0x04100000);
                launchIntent.putExtra("to", "to_battery_saver");
                launchIntent.putExtra("from", "from_notifi_battery");
                launchIntent.setClass(context2, ExternalHelperActivity.class);
                notificationData2.intent = launchIntent;
                OsVersionHelper.saveNotificationTime(notificationData2.notificationId, System.currentTimeMillis());

                batteryReminder.showNotification(notificationData2, context2);
                AnalyticsHelper.logEvent("省电定期提醒通知展示");

            }

            // 智能通知相关
            List<Suggestion> suggestions = EventTracker.Holder.INSTANCE.getSuggestions(2);
            if (suggestions.size() > 0) {
                Suggestion suggestion = suggestions.get(0);
                if (suggestion.type.equalsIgnoreCase("appLock")) {
                    //app lock
                    BaseNotification appLockReminder = new AppLockReminder();
                    Context context3 = context;
                    long now = System.currentTimeMillis();
                    // This prompt has no per-id interval. It needs isLockOpen to be false, 30
                    // minutes since the shared timestamp and 24 hours since the first-seen time.
                    boolean showAppLock = !AppLockUtils.isLockOpen() && (now - appLockReminder.getLastNotificationTime()) > 30 * 60 * 1000 && (now - SyncManager.getFirstSeenTime()) > 24 * 60 * 60 * 1000; // 30分钟之内不重复弹

                    if (showAppLock) {
                        NotificationData notificationData = new NotificationData();
                        // The message includes the number of apps AppLockManager currently lists
                        // as locked.
                        int lockedCount = AppLockManager.getInstance(context3).getLockedApps().size();
                        notificationData.notificationId = 2029;
                        notificationData.iconRes = R.drawable.ico_notification_applock;
                        notificationData.buttonText = context3.getString(R.string.btn_lock);
                        notificationData.title = context3.getString(R.string.app_lock);
                        notificationData.content = context3.getString(R.string.notification_applock_desc, lockedCount);

                        Intent launchIntent = new Intent();
                        launchIntent.setFlags(0x04100000);
                        launchIntent.putExtra("to", "to_app_lock");
                        launchIntent.setClass(context, ExternalHelperActivity.class);
                        // Unlike the reminders above, no "from" extra is set and no per-id time is
                        // saved for 2029.
                        notificationData.intent = launchIntent;

                        appLockReminder.showNotification(notificationData, context3);
                        AnalyticsHelper.logEvent("App Lock引导通知展示");
                    }
                } else if (suggestion.type.equalsIgnoreCase("notification")) {
                    //通知栏清理
                    BaseNotification cleanReminder = new NotificationCleanReminder();
                    Context context4 = context;
                    long now = System.currentTimeMillis();

                    // Needs NotificationSettings not enabled and the "key_ntc_switch" preference
                    // true, which defaults to false. It also needs 24 hours since the first-seen
                    // time and 30 minutes since the shared timestamp.
                    boolean showNotificationClean = !NotificationSettings.getInstance(App.instance).isEnabled()
                            && PrefsHelper.getInstance().prefs.getBoolean("key_ntc_switch", false)
                            && (now - SyncManager.getFirstSeenTime()) > 24 * 60 * 60 * 1000
                            && (now - cleanReminder.getLastNotificationTime()) > 30 * 60 * 1000; // 30分钟之内不重复弹

                    if (showNotificationClean) {
                        NotificationData notificationData = new NotificationData();

                        notificationData.notificationId = 2032;
                        notificationData.iconRes = R.drawable.ico_notification_notiy_clean;
                        notificationData.buttonText = context4.getString(R.string.btn_clean);
                        notificationData.title = context4.getString(R.string.notification_cleaner);
                        notificationData.content = context4.getString(R.string.notification_notify_clean_desc);

                        Intent launchIntent = new Intent();
                        launchIntent.setFlags(0x04100000);
                        launchIntent.putExtra("to", "to_notify_clean");
                        launchIntent.setClass(context, ExternalHelperActivity.class);
                        notificationData.intent = launchIntent;

                        // The notification is posted under id 2032, and as with app lock, no
                        // per-id time is recorded.
                        cleanReminder.showNotification(notificationData, context4);
                        AnalyticsHelper.logEvent("Notification Cleaner引导通知展示");
                    }
                }
            }

            // CPU铠甲过载
            Context context5 = context;
            // The temperature is compared directly with AdTimingConfig's CPU threshold below.
            int cpuTemp = TemperatureReader.readCpuTemperature(App.instance);
            long cpuNow = System.currentTimeMillis();

            int cpuNum = 1;
            // The daily counter resets when the stored show time is not today. The default show
            // time is now, so the first run counts as today with count 1. Otherwise the day and
            // count restart at now and 1.
            if (DateUtils.isToday(PrefsHelper.getInstance().prefs.getLong("key_cpu_show_time", cpuNow))) {
                cpuNum = PrefsHelper.getInstance().prefs.getInt("key_cpu_notification_times_", 1);
            } else {
                PrefsHelper.getInstance().editor.putLong("key_cpu_show_time", cpuNow).apply();
                PrefsHelper.getInstance().editor.putInt("key_cpu_notification_times_", 1).apply();
            }

            // Example: with getCpuShowTimes of 3, counts 1, 2 and 3 pass. After the third dialog
            // the count is 4, which blocks the dialog for the rest of that day.
            boolean flagCpu = AdTimingConfig.getInstance().getCpuThreshold() <= cpuTemp && cpuNow - SyncManager.getFirstSeenTime() > 24 * 60 * 60 * 1000 && cpuNow - PrefsHelper.getInstance().prefs.getLong("key_base_notification_time", 0L) > 30 * 60 * 1000 && cpuNum <= AdTimingConfig.getInstance().getCpuShowTimes(); // 30分钟之内不重复弹

            if (flagCpu) {
                Intent i = new Intent(context5, DialogWarning.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                // context, such as the application context that init stores.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // DialogWarning receives W_Type 1 with the temperature in "value"; the memory
                // branch uses W_Type 2.
                i.putExtra("W_Type", 1);
                i.putExtra("value", cpuTemp);
                context5.startActivity(i);
                PrefsHelper.getInstance().editor.putLong("key_cpu_show_time", cpuNow).apply();
                // The counter rises only when the dialog is actually started; this daily limit is
                // separate from the 30-minute gap.
                PrefsHelper.getInstance().editor.putInt("key_cpu_notification_times_", cpuNum + 1).apply();

                AnalyticsHelper.logEvent("CPU警告通知展示");
                // Writing the shared key here blocks the memory check in this pass and any
                // notification for the next 30 minutes.
                PrefsHelper.getInstance().editor.putLong("key_base_notification_time", cpuNow).apply();

            }

            // 内存加速
            long memNow = System.currentTimeMillis();
            Context context6 = context;
            int memNum = 1;
            // Same daily counter as the CPU check, kept under the memory keys
            // "key_memory_show_times" and "key_memory_notification_times_".
            if (DateUtils.isToday(PrefsHelper.getInstance().prefs.getLong("key_memory_show_times", memNow))) {
                memNum = PrefsHelper.getInstance().prefs.getInt("key_memory_notification_times_", 1);
            } else {
                PrefsHelper.getInstance().editor.putLong("key_memory_show_times", memNow).apply();
                PrefsHelper.getInstance().editor.putInt("key_memory_notification_times_", 1).apply();
            }
            // The gap, age and daily limit are checked first; memory use is read only after they
            // pass.
            boolean flagMemory = (memNow - PrefsHelper.getInstance().prefs.getLong("key_base_notification_time", 0L)) > 30 * 60 * 1000 && (memNow - SyncManager.getFirstSeenTime() > 24 * 60 * 60 * 1000) && memNum <= AdTimingConfig.getInstance().getMemoryShowTimes(); // 30分钟之内不重复弹
            if (flagMemory) {
                // 100 minus getAvailableMemoryPercent, rounded: 72.4 gives 28. The dialog shows
                // only when this reaches getMemThreshold.
                int memoryProgress = Math.round(100 - StorageInfo.getAvailableMemoryPercent(context6));
                // When usage is below the threshold, nothing is recorded, so the same day's
                // counter and the shared timestamp stay unchanged.
                if (memoryProgress >= AdTimingConfig.getInstance().getMemThreshold()) {
                    Intent i = new Intent(context6, DialogWarning.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("W_Type", 2);
                    i.putExtra("value", memoryProgress);
                    context6.startActivity(i);
                    // 记录好弹框展示的次数否则弹框无限弹
                    PrefsHelper.getInstance().editor.putLong("key_memory_show_times", memNow).apply();
                    PrefsHelper.getInstance().editor.putInt("key_memory_notification_times_", memNum + 1).apply();
                    AnalyticsHelper.logEvent("Memory警告通知展示");
                    // Shares the timestamp with notifications and the CPU dialog, restarting the
                    // 30-minute gap for every prompt kind.
                    PrefsHelper.getInstance().editor.putLong("key_base_notification_time", memNow).apply();

                }

            }
        }
    }
}
