/*
 * Splits installed user apps into a draining group and a keep-awake group. classifyApps gathers
 * apps without the system, updated-system or stopped flags and drops this app and whitelisted
 * packages. Ignored packages go to the white group; the rest go, checked, to the draining group.
 * When a remote limit is set, dropTopEntries trims the draining list by size, using a random
 * offset held in static state. Both groups are then sorted by label and returned in a map keyed by
 * group state.
 */
package app.imageutil;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import app.bean.AppBean;
import app.bean.AppGroup;
import app.boost.RemoteConfig;
import app.util.FileSizeUtil;
import app.guide.AppWhitelist;
import store.IgnoreListStore;
import app.screen.AdTimingConfig;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BatteryAppClassifier {
    /**
     * Picked once per process in the range 0 to 4 and then reused, so repeated scans trim by the
     * same amount. -1 means no offset has been chosen yet.
     */
    public static int randomOffset = -1;

    public static Map<AppGroup.GroupState, AppGroup> classifyApps(Context context) {
        HashMap hashMap = new HashMap();
        ArrayList drainingApps = new ArrayList();
        ArrayList whiteApps = new ArrayList();
        List<AppBean> list = null;
        try {
            ArrayList<AppBean> arrayList3 = new ArrayList<>();
            // Assigned before any package-manager call, so a failure during the scan leaves a
            // partial but non-null list for the loop below.
            list = arrayList3;
            PackageManager packageManager = context.getPackageManager();
            List installedPackages = packageManager.getInstalledPackages(0);
            for (int i9 = 0; i9 < installedPackages.size(); i9++) {
                PackageInfo packageInfo = (PackageInfo) installedPackages.get(i9);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                int flags = applicationInfo.flags;
                // Bits 1, 0x80 and 0x200000 are ApplicationInfo's FLAG_SYSTEM,
                // FLAG_UPDATED_SYSTEM_APP and FLAG_STOPPED. An app with any of them set is left
                // out.
                if ((flags & 1) == 0 && (flags & 0x80) == 0 && (flags & 0x200000) == 0) {
                    AppBean appBean = new AppBean();
                    String packageName = packageInfo.packageName;
                    appBean.packageName = packageName;
                    appBean.apkPath = applicationInfo.sourceDir;
                    String appName = packageName;
                    // The label falls back to the package name if the lookup fails.
                    try {
                        appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    appBean.appName = appName;
                    arrayList3.add(appBean);
                }
            }
        } catch (Exception unused) {
        }
        List whitelistPackages = AppUtils.getWhitelistPackages(context);
        List asList = Arrays.asList(AppWhitelist.batteryPackages);
        // The cast depends on getWhitelistPackages returning an ArrayList, and the battery
        // whitelist is appended to that same list.
        ArrayList arrayList4 = (ArrayList) whitelistPackages;
        arrayList4.addAll(asList);
        HashSet load = IgnoreListStore.getIgnoredPackages(context);
        for (int i10 = 0; i10 < list.size(); i10++) {
            AppBean appBean2 = list.get(i10);
            // Uses contains, not equals, so any package whose name includes this app's package
            // name is also skipped.
            if (!appBean2.packageName.contains(context.getPackageName()) && !arrayList4.contains(appBean2.packageName)) {
                if (load.contains(appBean2.packageName)) {
                    appBean2.checked = false;
                    appBean2.state = AppGroup.GroupState.WHITE;
                    whiteApps.add(appBean2);
                } else {
                    appBean2.state = AppGroup.GroupState.DRAINING;
                    appBean2.checked = true;
                    drainingApps.add(appBean2);
                }
            }
        }
        ArrayList recentApps = new ArrayList();
        Objects.requireNonNull(AdTimingConfig.getInstance());
        // Trimming happens only when the remote value is above 5 and below the number of draining
        // apps. The default of 0 leaves the list whole.
        int maxApps = RemoteConfig.getInstance().getInt("key_batter_app_max", 0);
        if (maxApps > 5 && maxApps < drainingApps.size()) {
            Iterator it = drainingApps.iterator();
            while (it.hasNext()) {
                AppBean appBean3 = (AppBean) it.next();
                // Sizes are read only on this path, since only dropTopEntries sorts by them.
                appBean3.size = FileSizeUtil.getFileSize(appBean3.apkPath);
            }
            if (PermissionUtils.hasUsageStatsPermission(context)) {
                HashSet hashSet;
                if (Build.VERSION.SDK_INT >= 21) {
                    long currentTimeMillis = System.currentTimeMillis();
                    hashSet = new HashSet();
                    // apps used during the last 12 hours
                    Map<String, UsageStats> usageStats = ((UsageStatsManager) context.getSystemService("usagestats"))
                            .queryAndAggregateUsageStats(currentTimeMillis - 43200000L, currentTimeMillis);
                    if (usageStats != null && !usageStats.isEmpty()) {
                        hashSet.addAll(usageStats.keySet());
                    }
                    hashSet.toString();
                } else {
                    hashSet = new HashSet();
                    PackageManager packageManager = context.getPackageManager();
                    ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                    if (activityManager != null) {
                        // Pre-Lollipop path: the ten most recent tasks, resolved to their package
                        // names.
                        for (ActivityManager.RecentTaskInfo taskInfo : activityManager.getRecentTasks(10, 1)) {
                            ResolveInfo resolveInfo = packageManager.resolveActivity(taskInfo.baseIntent, 0);
                            if (resolveInfo != null) {
                                hashSet.add(resolveInfo.activityInfo.packageName);
                            }
                        }
                        hashSet.toString();
                    }
                }
                // Moves the first draining app found in the recent set into recentApps and stops,
                // so recentApps holds at most one entry. Breaking right after remove keeps the
                // iterator from throwing ConcurrentModificationException.
                Iterator it2 = drainingApps.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    AppBean appBean4 = (AppBean) it2.next();
                    if (hashSet.contains(appBean4.packageName)) {
                        recentApps.add(appBean4);
                        drainingApps.remove(appBean4);
                        break;
                    }
                }
            }
            if (randomOffset == -1) {
                randomOffset = (int) (Math.random() * 5.0d);
            }
            // Worked case for the else branch: maxApps 8, 11 draining, 1 recent and offset 2 give
            // 1 + 11 - 8 + 2 = 6 drops. That leaves 5 plus the recent app, which is maxApps minus
            // the offset.
            if (recentApps.size() > maxApps) {
                drainingApps.clear();
                drainingApps.addAll(recentApps);
                dropTopEntries(drainingApps, (drainingApps.size() - maxApps) + randomOffset);
            } else {
                dropTopEntries(drainingApps, ((recentApps.size() + drainingApps.size()) - maxApps) + randomOffset);
                drainingApps.addAll(recentApps);
            }
        }
        // Both groups end in label order, so the size order left by dropTopEntries is not kept.
        Collections.sort(drainingApps, LabelComparator.INSTANCE);
        Collections.sort(whiteApps, LabelComparator.INSTANCE);
        // The map always holds both keys, even when a group is empty.
        AppGroup appGroup = new AppGroup(R.string.battery_draining_apps, 1, false);
        appGroup.apps.addAll(drainingApps);
        hashMap.put(AppGroup.GroupState.DRAINING, appGroup);
        AppGroup appGroup2 = new AppGroup(R.string.recommend_keep_awake, 2, false);
        appGroup2.apps.addAll(whiteApps);
        hashMap.put(AppGroup.GroupState.WHITE, appGroup2);
        return hashMap;
    }

    // Sorts by size ascending and removes the given number of largest entries
    public static void dropTopEntries(List<AppBean> list, int i9) {
        // Compares with < and > rather than by subtraction, so large long sizes can't overflow
        // into a wrong sign.
        Collections.sort(list, new Comparator<AppBean>() {
            @Override // java.util.Comparator
            public final int compare(AppBean appBean, AppBean appBean2) {
                AppBean appBean3 = appBean;
                AppBean appBean4 = appBean2;
                long j = appBean3.size;
                long j2 = appBean4.size;
                if (j < j2) {
                    return -1;
                }
                return j > j2 ? 1 : 0;
            }
        });
        // Sets the shared offset if classifyApps has not yet chosen one. The number of entries
        // removed comes only from the argument.
        int i10 = randomOffset;
        if (i10 == -1) {
            i10 = (int) (Math.random() * 5.0d);
            randomOffset = i10;
        }
        // A count of zero or less removes nothing.
        for (int i11 = 0; i11 < i9; i11++) {
            list.remove(list.size() - 1);
        }
    }
}
