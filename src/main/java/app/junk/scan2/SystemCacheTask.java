/*
 * Scanner with task id 2 that measures app caches in two ways for each installed package: by
 * walking the package's path rules under each storage root, including regex wildcard segments, and
 * by asking the system for the package's cache size. Paths found on disk go through addAppJunk,
 * while system sizes become PendingResultCallback items and are added to totalSize. On API 26 and
 * up the sizes come from StorageStatsManager; below that, a hidden PackageManager method is called
 * by reflection and the scan waits on a latch for its binder callback. After the last package the
 * items are posted as one group, unless the scan was cancelled.
 */
package app.junk.scan2;

import android.annotation.SuppressLint;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import clean.boost.app.App;

import com.speedoptimize.tool.clean.R;

import app.imageutil.PermissionUtils;

import app.junk.scan.JunkFileInfo;
import app.junk.scan.PendingResultCallback;

import app.settingmodel.AppInfo;

import app.util.RegexUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemCacheTask extends BaseJunkScanner {

    /**
     * Maps a package name to its path rules; CacheLoadTask fills it from the rule table, and it
     * starts empty.
     */
    public Map<String, List<app.cache.CacheRule>> rulesByPackage;
    /**
     * Both managers are fetched on first use by collectStorageStats and reused for the rest of the
     * scan.
     */
    public StorageStatsManager storageStatsManager ;
    public StorageManager storageManager;
    /**
     * Running total in bytes of system-reported cache sizes; CacheLoadTask creates a new instance
     * for each load, so it starts at zero.
     */
    public long totalSize;

    @Override
    public void run() {
        super.run();
        // The app map stays locked for the whole pass, including the size queries.
        synchronized (packageEntries) {
            PackageManager packageManager = context.getPackageManager();

            Set<PendingResultCallback> items = new HashSet<>();
            Iterator<Map.Entry<String, AppInfo>> iterator = packageEntries.entrySet().iterator();

            // a cancelled scan leaves without posting its results
            scan:
            while (true) {
                if (!iterator.hasNext()) {
                    if (items.size() > 0) {
                        JunkFileInfo results = new JunkFileInfo(1, context.getString(R.string.junk_system_cache), context.getString(R.string.junk_system_cache), totalSize, true, true, items);
                        results.index = 1;
                        results.titleRes = R.string.junk_system_cache;
                        postResult(results);
                    }
                    break;
                }
                Map.Entry<String, AppInfo> entry = iterator.next();
                String key = entry.getKey();
                if (cancelled.get()) {
                    break;
                }

                // Blank package names are skipped. The key is trimmed only for the rule lookup;
                // size queries use the untrimmed key.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                key = key.trim();
                if (entry.getKey() == null) continue;
                List<app.cache.CacheRule> currentRules = rulesByPackage.get(key);
                if(currentRules!=null){
                    for (app.cache.CacheRule currentRule : currentRules) {
                        for (String rootPath : rootPaths) {
                            if(cancelled.get()){
                                break scan;
                            }
                            String appName = entry.getValue().appName;
                            // The rule's key is replaced by the app's label and keeps its old
                            // value only when the label is empty.
                            if(TextUtils.isEmpty(appName)){
                                appName = currentRule.key;
                            }
                            currentRule.key=appName;
                            String fullPath = rootPath + currentRule.path;
                            // A level 0 rule names one concrete path below the root. If that path
                            // is excluded, the rule is dropped for the remaining roots as well as
                            // this one.
                            if (currentRule.level == 0) {
                                if (isExcluded(rootPath + currentRule.path)) {
                                    break;
                                }
                                reportScanning(currentRule.path);
                                File file = new File(fullPath);
                                if (file.exists()) {
                                    addAppJunk(file, appName, currentRule.pkg, currentRule.kind == 1);
                                }
                            } else {
                                // Rules of other levels are scanned only when the path contains a
                                // /<<< wildcard segment; otherwise they add nothing here.
                                if (currentRule.path.contains("/<<<")) {
                                    try {
                                        scanWildcardPath(rootPath, currentRule.path, currentRule, appName);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    }
                }
                // Packages in the skip set still have their rule paths scanned; only the system
                // size query is left out.
                if (!RegexUtils.getSkippedPackages().contains(entry.getKey())) {
                    queryPackageSize(packageManager, items, entry);
                }
            }
        }
        finish();
    }


    /**
     * Runs once per package and returns only after that package's size is in. The user id is the
     * uid divided by 100000, so uid 1010123 gives user 10. A reflective failure, such as the
     * hidden method being absent, is caught, and the package gets no size entry.
     */
    @SuppressLint("PrivateApi")
    public final void queryPackageSize(PackageManager packageManager, Set<PendingResultCallback> items, Map.Entry<String, AppInfo> entry) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                collectStorageStats(items, entry);
            }else {
                PackageStatsObserver observer = new PackageStatsObserver(items, entry);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Method method = packageManager.getClass().getDeclaredMethod("getPackageSizeInfoAsUser",
                            String.class, int.class, IPackageStatsObserver.class);
                    method.invoke(packageManager, entry.getKey(), android.os.Process.myUid() / 100000, observer);
                } else {
                    Method method = packageManager.getClass().getDeclaredMethod("getPackageSizeInfo",
                            String.class, int.class,IPackageStatsObserver.class);
                    method.invoke(packageManager, entry.getKey(), android.os.Process.myUid() / 100000, observer);
                }
                
                // Waiting here makes the callback finish its writes to items and totalSize before
                // the next package. Because countDown happens before await returns, those writes
                // are visible to this thread.
                observer.done.await();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing without usage-stats access. For each storage volume it queries the package's
     * cache bytes, subtracts the size of the package's external cache directory, and adds one item
     * whatever the result, zero included.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void collectStorageStats(Set<PendingResultCallback> items, Map.Entry<String, AppInfo> entry) {
        if (!PermissionUtils.hasUsageStatsPermission(App.instance)) {
            return;
        }
        int uid = -1;
        if(storageStatsManager==null){
            storageStatsManager = (StorageStatsManager) App.instance.getSystemService(Context.STORAGE_STATS_SERVICE);
        }
        if(storageManager==null){
            storageManager = (StorageManager) App.instance.getSystemService(Context.STORAGE_SERVICE);
        }
        if(storageManager==null){
            return;
        }

        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            UUID uuid;
            String storageUuidStr = volume.getUuid();
            // A volume with no UUID string is the primary one and is addressed by UUID_DEFAULT.
            if (storageUuidStr == null) {
                uuid = StorageManager.UUID_DEFAULT;
            } else {
                uuid = UUID.fromString(storageUuidStr);
            }
            String pkg = entry.getKey();
            // If the package is not found, uid keeps its previous value, which is -1 on the first
            // volume.
            try {
                uid = App.instance.getPackageManager()
                        .getApplicationInfo(pkg, PackageManager.GET_META_DATA).uid;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                long cacheSize = storageStatsManager.queryStatsForUid(uuid,uid ).getCacheBytes();

                PendingResultCallback pendingResultCallback = new PendingResultCallback(0);
             
                pendingResultCallback.source = entry.getValue().appName;
                pendingResultCallback.argument = entry.getKey();
                try {
                    // The other package's path is built by putting its name in place of this app's
                    // package name in this app's own external cache path, so
                    // .../Android/data/<this package>/cache becomes .../Android/data/<pkg>/cache.
                    // Any failure here, such as a null cache dir, leaves the full size in place.
                    String internalCache = context.getExternalCacheDir().getAbsolutePath().replace(context.getPackageName(), (String) pendingResultCallback.argument);
                    File cacheFile = new File(internalCache);
                    long internalsize = sizeOf(cacheFile);
                    cacheSize = cacheSize - internalsize;
                } catch (Exception e){
                    e.printStackTrace();
                }

                pendingResultCallback.token = cacheSize;
                
                items.add(pendingResultCallback);
                
                totalSize += cacheSize;
                
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    

    /**
     * Receives one size report from the system call used below API 26, and shares the scan's items
     * set and totalSize with the scanning thread.
     */
    public class PackageStatsObserver extends IPackageStatsObserver.Stub {

        public Set<PendingResultCallback> items;
        public Map.Entry<String, AppInfo> entry;
        public final CountDownLatch done = new CountDownLatch(1);

        @SuppressLint("NewApi")
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            try {
                // Internal and external cache sizes are added together. Only a positive total on a
                // scan that is not cancelled becomes an item, but totalSize takes the sum in every
                // case.
                long cacheSize = pStats.cacheSize + pStats.externalCacheSize;
                if (cacheSize > 0) {
                    PendingResultCallback pendingResultCallback = new PendingResultCallback(0);

                    pendingResultCallback.source = entry.getValue().appName;
                    pendingResultCallback.argument = entry.getKey();

                    pendingResultCallback.token = cacheSize;

                    if (!cancelled.get()) {
                        items.add(pendingResultCallback);
                        reportScanning(entry.getKey());
                    }

                }

                totalSize += cacheSize;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Counting down in finally releases the waiting scan thread even when building the
                // item throws.
                done.countDown();
            }
        }

        public PackageStatsObserver(Set<PendingResultCallback> items, Map.Entry<String, AppInfo> entry) {
            super();
            this.entry = entry;
            this.items = items;
        }
    }

    /**
     * Expects currentPath to contain /<<< (both callers check this) and splits it as
     * dir/<<<regex[/rest]. With prefix /storage/emulated/0 and path
     * /Android/data/<<<^com\.x/cache, it lists /storage/emulated/0/Android/data and, for each
     * entry whose name the regex finds, checks <entry>/cache. A rest that holds another /<<<
     * recurses with the matched entry as the new prefix; a match with no rest is skipped, so only
     * paths below a match are collected.
     */
    public final void scanWildcardPath(String fullPathPre, String currentPath, app.cache.CacheRule currentRule, String appName) {

        String[] split = currentPath.split("/<<<", 2);

        String dirPart = split[0];// directory before the wildcard
        String rest = split[1];// pattern and the rest of the path
        File nextFile = new File(fullPathPre + dirPart);
        if (!nextFile.exists()) {
            return;
        }
        File[] files = null;
        try {
            // An out-of-memory error while listing is treated like an empty directory.
            files = nextFile.listFiles();
        } catch (OutOfMemoryError oom) {
        }

        if (files==null||files.length == 0) {
            return;
        }

        String[] parts = rest.split("/", 2);
        String namePattern = parts[0];// pattern for the entry names
        String subPath = null;
        if(parts.length==2){
           subPath = parts[1];// path below a matching entry
        }
        Pattern pattern = Pattern.compile(namePattern);
        for (File file : files) {
            if(cancelled.get()){
                return;
            }
            if (file != null && file.exists()) {
                Matcher matcher = pattern.matcher(file.getName());
                // find accepts a match anywhere in the name, so a pattern without anchors also
                // matches names that merely contain it.
                if (matcher.find()) {
                    if(subPath==null){
                        continue;
                    }
                    if(subPath.contains("/<<<")){
                        scanWildcardPath(file.getAbsolutePath(), ("/"+subPath), currentRule, appName);
                    }else{
                        File end = new File(file.getAbsolutePath() + File.separator + subPath);
                        // Unlike a level 0 rule in run, an excluded path here skips only this
                        // entry.
                        if(isExcluded(end.getAbsolutePath())){
                            continue;
                        }
                        reportScanning(end.getAbsolutePath());
                        if (end.exists()) {
                            addAppJunk(end, appName, currentRule.pkg, currentRule.kind==1);
                        }
                    }
                }
            }
        }
    }


    public SystemCacheTask(Context context) {
        super(context);
        taskId = 2;
        this.rulesByPackage = new HashMap<>();
    }
}
