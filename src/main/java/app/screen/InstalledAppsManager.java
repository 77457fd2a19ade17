/*
 * Keeps maps of installed packages, split into system and user apps, fills in their sizes and
 * tells AppListener objects about loads, installs and removals. The constructor registers a
 * PackageChangeReceiver for package add and remove broadcasts. It then hands TaskExecutor.execute
 * a scan that fills the maps and measures each package. On API 26+ the sizes come from
 * StorageStatsManager; before that they come from a reflected PackageManager call whose
 * PackageSizeObserver reports to a SizeCountCallback. The loaded and sizesLoaded flags let
 * addListener replay stages a late listener missed.
 */
package app.screen;

import android.annotation.SuppressLint;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;

import app.cache.CacheRuleManager;
import app.cache.LeftoverFile;

import clean.boost.app.App;
import clean.boost.app.main.view.DialogAppUninstall;

import app.util.FileSizeUtil;

import app.junk.scan2.JunkCleaner;

import app.settingmodel.AppInfo;

import app.notify.SmartChargeManager;

import task.TaskExecutor;

import app.imageutil.AppUtils;
import app.imageutil.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps track of the installed apps and their sizes.
 *
 */
public class InstalledAppsManager implements PackageChangeSource {

    @SuppressLint("StaticFieldLeak")
    public static InstalledAppsManager instance;

    /**
     * Held by loadInstalledApps for the whole scan and by PackageChangeReceiver while it removes
     * an entry from either map.
     */
    public final Object lock = new Object();
    
    /**
     * Set true at the end of loadInstalledApps; getAppInfos reads it to skip a rescan, and
     * addListener reads it to replay onInstalledLoaded.
     */
    public Boolean loaded = false;
    /**
     * Set true by InitCompleteNotifier or SizeCountCallback once the size pass completes.
     */
    public Boolean sizesLoaded = false;

    public HashMap<String, AppInfo> systemApps = new HashMap<>();
    public HashMap<String, AppInfo> userApps = new HashMap<>();
    public ArrayList<AppListener> listeners = new ArrayList<>();

    public InstalledAppsManager(final Context context) {
        PackageChangeReceiver receiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
        //Collect the package information
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Fills the maps first, so the getAppInfos call below finds loaded set and does
                // not scan again.
                loadInstalledApps();

                final Context appContext = context;
                HashMap<String, AppInfo> infos = getAppInfos();

                // A one-element array, so that every SizeCountCallback of this pass increments the
                // same counter.
                final long[] count = {0};
                // From API 26 the sizes are read synchronously in this loop, so
                // InitCompleteNotifier is posted once the loop ends; earlier versions learn sizes
                // only through observer callbacks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   // API level 26
                    Boolean hasPermission = PermissionUtils.hasUsageStatsPermission(appContext);
                    for (Map.Entry<String, AppInfo> info : infos.entrySet()) {
                        queryStorageStats(info.getValue(), hasPermission, appContext);
                    }
                    TaskExecutor.post(new InitCompleteNotifier(InstalledAppsManager.this));
                } else {
                    for (Map.Entry<String, AppInfo> info : infos.entrySet()) {
                        // Each package gets its own callback, but all of them share count and
                        // infos; with an empty map no request is made, so this path never sets
                        // sizesLoaded.
                        SizeCountCallback callback = new SizeCountCallback(InstalledAppsManager.this, count, infos);
                        requestPackageSize(info.getValue(), callback, appContext);
                    }
                }
            }
        });
    }

    /**
     * Double-checked creation under a class monitor, using the application context so the manager
     * does not hold the caller's Activity.
     */
    public static InstalledAppsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SmartChargeManager.class) {
                if (instance == null) {
                    instance = new InstalledAppsManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public void addListener(AppListener listener) {
        // Replays stages that have already finished before adding the listener, so a listener
        // added after loading still gets onInstalledLoaded and onSizesLoaded.
        if (loaded) {
            listener.onInstalledLoaded();
        }
        if (sizesLoaded) {
            listener.onSizesLoaded();
        }
        listeners.add(listener);
    }

    /**
     * Loads first if needed. Returns a new map, so callers can change it without touching the
     * manager's maps. On a duplicate key the userApps entry wins.
     */
    public HashMap<String, AppInfo> getAppInfos() {
        if (!loaded) {
            loadInstalledApps();
        }
        HashMap<String, AppInfo> infos = new HashMap<>();
        infos.putAll(systemApps);
        infos.putAll(userApps);
        return infos;
    }

    public final void loadInstalledApps() {
        // The whole scan runs under lock, so a concurrent caller waits and then finds loaded
        // already true.
        synchronized (lock) {
            PackageManager packageManager;

            if (!loaded) {
                packageManager = App.instance.getPackageManager();
                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                for (PackageInfo packageInfo : packages) {
                    if (App.instance.getPackageName().equals(packageInfo.packageName)) {
                        continue;
                    }
                    // The result is not needed here, because createAppInfo has already stored it;
                    // a package whose info throws is left out of both maps.
                    createAppInfo(packageInfo, packageManager);
                }
            }

            // Posted on every call, even when loaded was already true and no scan ran, so
            // listeners can receive onInstalledLoaded more than once.
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    for (AppListener listener : listeners) {
                        listener.onInstalledLoaded();
                    }
                }
            });

            // Set inside lock after the scan, so a caller that was waiting on lock skips the scan.
            loaded = true;
        }
    }

    public interface AppListener {

        // Called when an application was removed
        void onAppRemoved(String packageName, AppInfo info);

        // Called when a new application was added
        void onAppAdded(AppInfo info);

        void onInstalledLoaded();

        void onSizesLoaded();
    }

    /**
     * Builds an AppInfo and stores it in one of the two maps according to isSystem. Returns null if
     * anything throws.
     */
    public final AppInfo createAppInfo(PackageInfo packageInfo, PackageManager packageManager) {
        try {
            AppInfo info = new AppInfo();
            info.packageName = packageInfo.packageName;
            // Falls back to the package name when the label can't be read
            String name = packageInfo.packageName;
            try {
                // If the ApplicationInfo lookup fails, appName stays the package name; other
                // exceptions reach the outer catch and make the method return null.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
                name = packageManager.getApplicationLabel(appInfo).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            info.appName = name;
            info.isSystem = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

            String versionName = packageInfo.versionName;
            if (null == versionName) {
                // Without a versionName, the numeric versionCode is used as text; for example,
                // versionCode 42 gives "42".
                versionName = String.valueOf(packageInfo.versionCode);
            }

            info.versionName = versionName;
            info.firstInstallTime = packageInfo.firstInstallTime;
            info.lastUpdateTime = packageInfo.lastUpdateTime;
            info.sourceDir = packageInfo.applicationInfo.sourceDir;
            info.uid = packageInfo.applicationInfo.uid;
            // storageUuid exists only from API 26, and a null uuid makes queryStorageStats skip
            // the StorageStatsManager query.
            info.uuid = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? packageInfo.applicationInfo.storageUuid : null;

            if (info.isSystem) {
                systemApps.put(packageInfo.packageName, info);
            } else {
                userApps.put(packageInfo.packageName, info);
            }

            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void requestPackageSize(AppInfo info, PackageSizeObserver.SizeCallback callback, Context context) {
        String packageName = info.packageName;
        // An empty name returns before any observer exists, so its callback never runs and a
        // pending SizeCountCallback count never reaches the map size.
        if (packageName.isEmpty()) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        IPackageStatsObserver.Stub observer = new PackageSizeObserver(callback, info);

        // Hidden PackageManager API, called through reflection
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The user id passed is myUid() / 100000, the per-user uid range on Android; for
                // example, uid 1010123 gives user 10 and uid 10123 gives user 0.
                packageManager.getClass().getDeclaredMethod("getPackageSizeInfoAsUser", String.class, int.class, IPackageStatsObserver.class)
                        .invoke(packageManager, packageName, android.os.Process.myUid() / 100000, observer);
            } else {
                packageManager.getClass().getDeclaredMethod("getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class)
                        .invoke(packageManager, packageName, android.os.Process.myUid() / 100000, observer);
            }
        } catch (Exception e) {
            // A reflection failure is only printed; the observer is then never called, so its
            // callback never fires.
            e.printStackTrace();
        }

    }

    /**
     * Always stores the size of the path in sourceDir (the APK source dir set in createAppInfo) in
     * apkSize. Stats are queried only with a storage UUID (API 26+) and usage-stats
     * permission.
     */
    public final void queryStorageStats(AppInfo info, Boolean hasPermission, Context context) {
        info.apkSize = FileSizeUtil.getFileSize(info.sourceDir);

        if (info.uuid != null && hasPermission) {
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            try {
                // A throw from the query is printed and leaves appSize and totalSize at their
                // previous values.
                StorageStats storageStats = storageStatsManager.queryStatsForUid(info.uuid, info.uid);
                // app Size
                long appSize = storageStats.getAppBytes();
                // cache Size
                long cacheSize = storageStats.getCacheBytes();
                // data Size
                long dataSize = storageStats.getDataBytes();
                info.appSize = appSize;
                // The total here is app plus data bytes, for example 30 MB + 10 MB = 40 MB; unlike
                // PackageSizeObserver, it leaves cache out.
                info.totalSize = appSize + dataSize;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the source as a PackageChangeSource, but onReceive casts it to InstalledAppsManager to
     * reach its maps, lock and listeners.
     */
    public static class PackageChangeReceiver extends BroadcastReceiver {
        public final PackageChangeSource manager;

        public PackageChangeReceiver(PackageChangeSource manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_REPLACING is true when a removal is part of an update, so updates are not
            // handled as uninstalls.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                InstalledAppsManager installedAppsManager = (InstalledAppsManager) manager;
                String packageName = intent.getDataString();

                if (packageName != null) {
                    // Strips the "package:" scheme
                    if (packageName.contains(":")) {
                        // Data strings look like "package:name", so the second piece of the split
                        // is the package name.
                        packageName = packageName.split(":")[1];
                    }
                    AppInfo info;
                    synchronized (installedAppsManager.lock) {
                        // Checked in userApps first, then systemApps; a null result means the
                        // package was never tracked.
                        info = installedAppsManager.userApps.remove(packageName);
                        if (info == null) {
                            info = installedAppsManager.systemApps.remove(packageName);
                        }
                    }
                    // Listeners get onAppRemoved only when an entry was found; an untracked
                    // package goes straight to the leftover check.
                    for (AppListener listener : installedAppsManager.listeners) {
                        if (info != null) {
                            listener.onAppRemoved(packageName, info);
                        }
                    }

                    // Offers to clean the files left behind by the removed app
                    JunkCleaner cleaner = JunkCleaner.getInstance(context);
                    // The dialog opens only after JunkCleaner has finished and while the uninstall
                    // reminder is enabled, and it opens even when no leftover path exists.
                    if (cleaner.finished && packageName != null && AppUtils.isUninstallReminderEnabled()) {
                        CacheRuleManager ruleManager = CacheRuleManager.getInstance();
                        Map<String, List<LeftoverFile>> rules;
                        // Only the map reference is read under ruleManager.lock; the lookup by
                        // package name runs after the lock is released.
                        synchronized (ruleManager.lock) {
                            rules = ruleManager.pkgRules;
                        }
                        List<LeftoverFile> files = rules.get(packageName);
                        ArrayList<String> paths = new ArrayList<>();
                        if (files != null) {
                            for (LeftoverFile file : files) {
                                // Each rule path is appended to the external storage root, and
                                // only paths present on disk are offered.
                                String path = Environment.getExternalStorageDirectory() + file.path;
                                if (new File(path).exists()) {
                                    paths.add(path);
                                }
                            }
                        }
                        Intent dialogIntent = new Intent(context, DialogAppUninstall.class);
                        // FLAG_ACTIVITY_NEW_TASK is required to start an Activity from a
                        // receiver's non-Activity Context.
                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Falls back to the package name when the app was in neither map.
                        dialogIntent.putExtra("appName", info != null ? info.appName : packageName);
                        String[] array = new String[paths.size()];
                        paths.toArray(array);
                        dialogIntent.putExtra("paths", array);
                        context.startActivity(dialogIntent);
                    }
                }

            } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                InstalledAppsManager installedAppsManager = (InstalledAppsManager) manager;
                String packageName = intent.getDataString();
                if (packageName != null) {
                    // Strips the "package:" scheme
                    if (packageName.contains(":")) {
                        packageName = packageName.split(":")[1];
                    }
                    PackageManager packageManager = context.getPackageManager();
                    try {
                        // Throws NameNotFoundException if the package is already gone; the catch
                        // below prints it and nothing is added.
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                        AppInfo info = installedAppsManager.createAppInfo(packageInfo, packageManager);
                        if (info != null) {
                            if (info.isSystem) {
                                installedAppsManager.systemApps.put(packageName, info);
                            } else {
                                installedAppsManager.userApps.put(packageName, info);
                            }
                            // Before API 26, onAppAdded waits for the asynchronous size result
                            // through SingleSizeCallback; from 26 the stats are read in place and
                            // listeners are told at once.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                installedAppsManager.requestPackageSize(info, new SingleSizeCallback(installedAppsManager, info), context);
                            } else {
                                Boolean granted = PermissionUtils.hasUsageStatsPermission(context);
                                installedAppsManager.queryStorageStats(info, granted, context);
                                for (AppListener listener : installedAppsManager.listeners) {
                                    listener.onAppAdded(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    public static class PackageSizeObserver extends IPackageStatsObserver.Stub {

        public interface SizeCallback {
            void onComplete();
        }

        public SizeCallback callback;
        public AppInfo info;

        public PackageSizeObserver(SizeCallback callback, AppInfo info) {
            this.callback = callback;
            this.info = info;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            long size = 0;
            // appSize holds the code size alone, while totalSize below also counts cache and data.
            info.appSize = pStats.codeSize;
            // totalSize receives cache + data + code, e.g. 2 + 10 + 30 MB gives 42 MB.
            size += pStats.cacheSize;
            size += pStats.dataSize;
            size += pStats.codeSize;
            info.totalSize = size;
            // Called after both fields are set, so the callback sees the new sizes.
            callback.onComplete();
        }
    }
}
