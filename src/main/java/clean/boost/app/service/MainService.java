/*
 * Keeps the app's foreground tools notification running and times its startup. Creation marks the
 * app as started and logs the seconds elapsed since App.instance.startTime, both before and after
 * showing the foreground notification. It then starts the lock service when the lock is open, apps
 * are locked and both permissions are held. Each start command re-posts the notifications and may
 * start a SyncManager sync. onDestroy unregisters the notifier's receiver.
 */
package clean.boost.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import app.analytics.AnalyticsHelper;
import app.boost.SdkInit;
import app.boost.SyncManager;
import app.codec.PermissionChecker;
import app.imageutil.PermissionUtils;
import app.notification.CleanNotifier;
import app.settings.CleanSettings;

import applock.AppLockManager;
import applock.AppLockUtils;

import clean.boost.app.App;

import java.util.HashMap;

public class MainService extends Service {

    public CleanNotifier monitor;

    @Override
    public void onCreate() {
        super.onCreate();
        App.instance.started = true;
        HashMap<String, String> map = new HashMap<>();
        // startTime must be in epoch seconds. For example, a start at 1000 s and a creation at
        // 1003 s logs "3".
        long interval = System.currentTimeMillis() / 1000 - App.instance.startTime;
        map.put("time", String.valueOf(interval));
        AnalyticsHelper.logEventWithParams("Main Service启动间隔", map);
        monitor = CleanNotifier.getInstance();
        // Shown before the second timing, so that log covers the delay up to the foreground
        // notification.
        monitor.showToolsForeground(this);
        HashMap<String, String> foregroundMap = new HashMap<>();
        long foregroundInterval = System.currentTimeMillis() / 1000 - App.instance.startTime;
        foregroundMap.put("time", String.valueOf(foregroundInterval));
        AnalyticsHelper.logEventWithParams("Main Service绑定前台服务间隔", foregroundMap);
        monitor.showQuietNotification();
        // The lock service starts only when all four conditions hold.
        if ((AppLockUtils.isLockOpen()) && AppLockManager.getInstance(this).getLockedApps().size() > 0 && PermissionUtils.hasUsageStatsPermission(this)
            && PermissionUtils.hasOverlayPermission(this)) {
            AppLockUtils.startLockService();
        }

    }
    

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CleanNotifier.getInstance().showToolsForeground(this);
        CleanNotifier.getInstance().showQuietNotification();
        Handler handler = SyncManager.handler;
        // Sync is considered only when permission is granted and the stored flag exists and is
        // false.
        if (PermissionChecker.isGranted(SdkInit.appContext) && CleanSettings.getInstance(SdkInit.appContext).hasKey("s_otscesNAYZpltbdwGBSvS9")
            && !CleanSettings.getInstance(SdkInit.appContext).getBoolean("s_otscesNAYZpltbdwGBSvS9", false)) {
            boolean needSync = false;
            // Both null and false count as nothing pending. The pending flag is then set to false
            // explicitly, and a second stored flag is cleared before the sync starts.
            if(SyncManager.syncPending == null || SyncManager.syncPending == false) {
                needSync = true;
                CleanSettings.getInstance(SdkInit.appContext).putBoolean("iaepsndtaNAYZpltbdwGBSvS9", false);
                SyncManager.syncPending = false;
            }

            if(needSync) {
                SyncManager.startSync();
            }

        }
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (monitor != null) {
            // Unregistering a receiver that is not registered throws, and the exception is
            // swallowed so that destruction still reaches super.onDestroy.
            try {
                Context context = monitor.context;
                if (context != null) {
                    CleanNotifier.NotificationReceiver receiver = monitor.receiver;
                    if (receiver != null) {
                        context.unregisterReceiver(receiver);
                    }
                }
            } catch (Exception ignored) {

            }
        }
        super.onDestroy();
    }
}
