/*
 * Collects candidate packages from running processes, running services and, on Lollipop and later
 * with usage access, recent usage. They go into one insertion-ordered set, so a package found
 * twice is kept once. The set is then filtered and posted as a package-to-label map through a
 * main-looper Handler. Because it queries PackageManager and loads a label for each candidate, it
 * is meant for a worker thread.
 */
package process;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.imageutil.AppUtils;
import app.imageutil.PermissionUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Lists the apps that run now (processes and services) or were used in the last hour (usage
 * access only), as package name to label, and hands them to the callback on the main thread.
 * Skipped: this app, whitelisted packages (launcher, input methods, AppWhitelist), packages that
 * are not installed, have no label or cannot be launched.
 */
public class ProcessScanTask implements Runnable {

    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    public static final long RECENT_TIME = 60 * 60 * 1000L;

    public final ProcessKiller killer;
    public final ProcessKiller.KillCallback callback;

    public ProcessScanTask(ProcessKiller killer, ProcessKiller.KillCallback callback) {
        this.killer = killer;
        this.callback = callback;
    }

    @Override
    public void run() {
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        // One try covers both ActivityManager calls, so a failure while reading processes also
        // skips services; usage stats are still read afterwards.
        try {
            List<ActivityManager.RunningAppProcessInfo> processes = killer.activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // pkgList names every package that shares the process, so all of them are
                    // added.
                    if (info.pkgList != null) {
                        for (String pkg : info.pkgList) {
                            packages.add(pkg);
                        }
                    }
                }
            }
            // Integer.MAX_VALUE asks for all running services, with no cap.
            List<ActivityManager.RunningServiceInfo> services = killer.activityManager.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo info : services) {
                    packages.add(info.service.getPackageName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && PermissionUtils.hasUsageStatsPermission(killer.context)) {
            long now = System.currentTimeMillis();
            UsageStatsManager usageStatsManager = (UsageStatsManager) killer.context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                // The query can return packages from buckets that only overlap the window, so the
                // last-use time is checked again below.
                Map<String, UsageStats> stats = usageStatsManager.queryAndAggregateUsageStats(now - RECENT_TIME, now);
                if (stats != null) {
                    for (UsageStats usage : stats.values()) {
                        // Example: with now at 10,000,000, packages last used at 6,400,000 or
                        // later are kept.
                        if (usage.getLastTimeUsed() >= now - RECENT_TIME) {
                            packages.add(usage.getPackageName());
                        }
                    }
                }
            }
        }

        List<String> whitelist = AppUtils.getWhitelistPackages(killer.context);
        String ownPackage = killer.context.getPackageName();
        PackageManager packageManager = killer.packageManager;
        // Final so the posted Runnable can capture it; nothing writes to it after posting.
        final HashMap<String, String> processMap = new HashMap<>();
        for (String pkg : packages) {
            // The cheap null, own-package and whitelist checks run before any PackageManager call.
            if (pkg == null || pkg.equals(ownPackage) || whitelist.contains(pkg)) {
                continue;
            }
            String label;
            try {
                // Throws NameNotFoundException for a package that is no longer installed; any
                // exception here drops the package.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkg, 0);
                label = applicationInfo.loadLabel(packageManager).toString();
            } catch (Exception e) {
                continue;
            }
            // Drops empty labels and packages without a launch intent, so only apps the user can
            // open are kept.
            if (label.length() == 0 || packageManager.getLaunchIntentForPackage(pkg) == null) {
                continue;
            }
            processMap.put(pkg, label);
        }

        // The callback runs on the main thread and fires even when the map is empty.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onProcessesLoaded(processMap);
            }
        });
    }
}
