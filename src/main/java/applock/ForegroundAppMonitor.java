/*
 * Polls once a second for the foreground package and starts AppLockActivity when that package is
 * in the locked set. Whether to launch depends on the previous foreground package and a static
 * lockPending flag. A screen receiver stops polling and forgets the previous package when the
 * screen turns off, and restarts polling when the user unlocks the device. startMonitor and
 * stopMonitor are synchronized and do nothing when polling is already running or already stopped,
 * so the receiver and constructor can call them in any order.
 */
package applock;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import clean.boost.app.App;
import clean.boost.app.applock.MyAppLockService;
import clean.boost.app.applock.activity.AppLockActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class ForegroundAppMonitor {

    public final MyAppLockService service;

    public Timer timer;
    public TimerTask task;

    /**
     * Clearing lastPackage on screen-off means the first locked app seen after unlocking counts as
     * newly opened. A null lastPackage is not this app's package, so lockPending gets armed.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                startMonitor();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                lastPackage = null;
                stopMonitor();
            }
        }
    };

    public ForegroundAppMonitor(MyAppLockService service) {
        this.service = service;
        startMonitor();

        IntentFilter screenOffIntent = new IntentFilter();

        screenOffIntent.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffIntent.addAction(Intent.ACTION_USER_PRESENT);
        // Asks for the highest delivery priority among ordered receivers of these actions.
        screenOffIntent.setPriority(Integer.MAX_VALUE);
        service.registerReceiver(screenReceiver, screenOffIntent);
    }

    public final synchronized void startMonitor() {

        // Returns early so repeated calls never start a second timer.
        if (timer != null || task != null) {
            return;
        }
        timer = new Timer();

        task = new TimerTask() {

            @Override
            public void run() {

                Context context = service;

                String topPackage;

                try {
                    // API 21 and later read usage stats. Older versions take the top activity of
                    // the first running task. Any exception gives null, and that tick is skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        topPackage = getForegroundPackage(context);
                    } else {
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        if (activityManager != null) {
                            topPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
                        } else {
                            topPackage = null;
                        }
                    }
                } catch (Exception e) {
                    topPackage = null;
                }

                // An empty or null result leaves lastPackage and lockPending untouched.
                if (!TextUtils.isEmpty(topPackage)) {
                    if (AppLockManager.getInstance(App.instance).getLockedApps().contains(topPackage)) { // 需要上锁的应用
                        // The same locked app is still on top as on the last tick, so the lock
                        // screen is relaunched only while lockPending is set.
                        if (topPackage.equals(lastPackage)) { // 上一次弹出来的
                            if (lockPending) {
                                Intent intent = new Intent(service, AppLockActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("packageName", lastPackage);
                                service.startActivity(intent);
                            }
                        } else { // 打开app时，直接打开这个应用就会走这个流程
                            // Moving to a locked app from any package other than this app arms
                            // lockPending. Coming from this app's own package, such as its lock
                            // screen, leaves the flag as it is.
                            if (!App.instance.getPackageName().equals(lastPackage)) { // 判断上一次打开的，不是自己的应用
                                lockPending = true;
                            }
                            if (lockPending) {
                                // lastPackage is recorded before launching. The early return skips
                                // the assignment at the end, which would only repeat it.
                                lastPackage = topPackage;
                                Intent intent = new Intent(service, AppLockActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("packageName", lastPackage);
                                Message msg = Message.obtain();
                                msg.what = 1;
                                service.lockHandler.sendMessage(msg);
                                service.startActivity(intent);
                                return;
                            }
                        }
                    }
                    // Reached for non-locked apps and for ticks that stay on the same locked app.
                    lastPackage = topPackage;
                }
            }
        };
        // The first run happens immediately, then every 1000 ms on the Timer's own thread.
        timer.schedule(task, 0, 1000);
    }


    /**
     * Both fields are cancelled and nulled, because a cancelled Timer cannot schedule again and
     * startMonitor creates new ones only when they are null.
     */
    public final synchronized void stopMonitor() {
        if (timer == null || task == null) {
            return;
        }
        task.cancel();
        timer.cancel();
        timer = null;
        task = null;
    }

    /**
     * Static and shared by every instance. It is read and written on the timer thread.
     */
    public static boolean lockPending;
    public static String lastPackage;

    @TargetApi(21)
    public static String getForegroundPackage(Context context) {
        UsageStatsManager lUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (lUsageStatsManager == null) {
            return null;
        }
        long ts = System.currentTimeMillis();
        List<UsageStats> stats = lUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                ts - 1000 * 200, ts);

        if (stats != null) {
            // Keyed by lastTimeUsed in ascending order. Entries with the same timestamp overwrite
            // each other, and the later one in the list wins.
            TreeMap<Long, UsageStats> statsTreeMap = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStats : stats) {
                statsTreeMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (statsTreeMap.isEmpty()) {
                return null;
            }
            List<Long> tsList = new ArrayList<>(statsTreeMap.keySet());
            try {
                // Up to P, the code walks from newest to oldest and reads a private field by
                // reflection. Any exception skips to the final return.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    for (int i = tsList.size() - 1; i >= 0; i--) {
                        UsageStats usageStats = statsTreeMap.get(tsList.get(i));
                        // newest entry whose last event was a move to foreground
                        Field lastEvent = usageStats.getClass().getDeclaredField("mLastEvent");
                        if (1 == (int) (lastEvent.get(usageStats))) {
                            return usageStats.getPackageName();
                        }
                    }
                } else {
                    // After P, the package with the newest lastTimeUsed is taken, whatever its
                    // last event was.
                    TreeMap<Long, UsageStats> byLastUsed = new TreeMap<>();
                    for (UsageStats usageStats : stats) {
                        byLastUsed.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    if (byLastUsed.size() != 0) {
                        return byLastUsed.get(byLastUsed.lastKey()).getPackageName();
                    }
                }
            } catch (Exception e) {
            }

        }

        // This is the four-letter string "null", not a null reference. Because it is not empty,
        // the timer treats it as a package name and stores it in lastPackage.
        return "null";
    }


}
