/*
 * Finds leftover and junk files on each storage root and posts each finding through postResult,
 * ending with finish(). First it reads a stored JSON list of package/app-name pairs and keeps the
 * packages that are not in packageEntries. For those packages it checks literal and wildcard paths
 * from packageCacheRules under every root, then checks path-keyed appCacheRules for owners that
 * look uninstalled. Next it lists each root's Android/data folder and reports known cache, log,
 * temp and ad subfolders per package, including folders whose names match fixed package patterns.
 * Last, it walks each root for a limited time and depth, collecting empty folders and
 * .log/.temp/.tmp files that are posted as three summary items.
 */
package app.junk.scan2;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.boost.util.EnginePreferences;
import app.cache.CacheRule;
import app.cache.LeftoverFile;
import app.imageutil.ContextResourceMap;
import app.junk.scan.JunkFileInfo;
import app.settingmodel.AppInfo;
import app.util.RegexUtils;

import clean.boost.app.junk.util.Assistant;

import com.speedoptimize.tool.clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wildcard helpers (matchWildcardPath, collectWildcardResiduals) and scanDirectory are public,
 * but they rely on state that run() prepares, so they are only meaningful when called during
 * run().
 */
public class ResidualScanner extends BaseJunkScanner {

    /**
     * Maps a root-relative path, which may contain "<<<" wildcard segments, to the leftover
     * entries that can own it; run() reads it and never fills it.
     */
    public Map<String, List<LeftoverFile>> appCacheRules = new HashMap<String, List<LeftoverFile>>();
    /**
     * Maps a package name to its cleanup rules: rules with level 0 hold a literal root-relative
     * path, and any other level means the path has a "/<<<" wildcard segment.
     */
    public Map<String, List<CacheRule>> packageCacheRules = new HashMap<String, List<CacheRule>>();
    /**
     * Start time of the final directory walk; scanDirectory stops descending once more than 30000
     * ms have passed since this value.
     */
    public long lastScanTime = 0;
    /**
     * logFiles, tempFiles and emptyFolders are created by run() just before the walk, so
     * scanDirectory throws on these null sets if it is called before that point.
     */
    public Set<String> logFiles;
    public Set<String> tempFiles;
    public Set<String> emptyFolders;

    public ResidualScanner(Context context) {
        super(context);
        // The task id is passed to the base class through its field; its meaning is defined there.
        taskId = 3;
    }

    @Override
    public void run() {
        // The base run() goes first, because everything below reads rootPaths, packageEntries and
        // the cancel flag, which all come from the base class.
        super.run();

        if (!cancelled.get()) {
            // 优先扫描已卸载应用残留
            Map<String, String> unEntries = new HashMap<String, String>();
            // "initial" is the value stored before any residue list exists; both it and an empty
            // string skip parsing, which leaves unEntries empty.
            String storedResidues = EnginePreferences.getInstance(context).preferences.getString("uninstall_residual_Cache", "initial");
            if (!TextUtils.isEmpty(storedResidues) && !storedResidues.equals("initial")) {
                // Any JSON error, such as an entry without a packageName or appName key, ends
                // parsing at that point; pairs read before the error stay in unEntries.
                try {
                    JSONArray array = new JSONArray(storedResidues);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.getJSONObject(j);
                        String packageName = object.getString("packageName");
                        if (!TextUtils.isEmpty(packageName)) {
                            String appName = object.getString("appName");

                            // 卸载但残留
                            if (!packageEntries.containsKey(packageName)) {
                                unEntries.put(packageName, appName);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            // 卸载但残留
            Set<CacheRule> matchedWildcardRules = new HashSet<CacheRule>();
            // The label lets a cancel seen deep inside either inner loop leave all roots at once
            // instead of moving on to the next root.
            rootLoop:
            for (String rootPath : rootPaths) {
                for (Map.Entry<String, String> entry : unEntries.entrySet()) {
                    if (cancelled.get()) {
                        break rootLoop;
                    }
                    String packageName = entry.getKey().trim();
                    String appName = entry.getValue();
                    List<CacheRule> filters = packageCacheRules.get(packageName);
                    if (filters != null) {
                        for (CacheRule rule : filters) {
                            // A level-0 rule is a literal path: it is reported under each root
                            // where it exists. For example, rule path "/foo/cache" under root
                            // "/sdcard" checks "/sdcard/foo/cache".
                            if (rule.level == 0) {
                                if (isExcluded(rootPath + rule.path)) {
                                    continue;
                                }
                                reportScanning(rule.path);
                                File f = new File(rootPath + rule.path);
                                if (!f.exists()) {
                                    continue;
                                }
                                addFileItem(f, packageName, appName);
                            } else {
                                if (isExcluded(rootPath + rule.path)) {
                                    continue;
                                }
                                // matchWildcardPath walks every root itself, so each rule runs once.
                                if (!matchedWildcardRules.add(rule)) {
                                    continue;
                                }
                                try {
                                    matchWildcardPath(rule, packageName, appName);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // This loop runs once per root. The same path keys are retried under every root,
                // and only the copy that exists there is reported.
                for (Map.Entry<String, List<LeftoverFile>> entry : appCacheRules.entrySet()) {
                    if (cancelled.get()) {
                        break rootLoop;
                    }
                    String path = entry.getKey().trim();
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    if (isExcluded(rootPath + path)) {
                        continue;
                    }
                    List<LeftoverFile> list = entry.getValue();
                    if (list == null) {
                        continue;
                    }
                    for (LeftoverFile item : list) {
                        // The first entry whose package is known, or whose app name matches an
                        // installed app, ends the whole list for this path. Entries after it are
                        // not checked, even if they name uninstalled apps.
                        if (matchesKnownPackage(item.packageName)) {
                            break;
                        }
                        if (!TextUtils.isEmpty(item.appName)) {
                            String appName = item.appName.trim().toLowerCase();
                            // appName has already been trimmed and lowercased here, and
                            // isInstalledAppName applies the same normalisation to each installed
                            // name before comparing.
                            if (!TextUtils.isEmpty(appName) && isInstalledAppName(appName)) {
                                break;
                            }
                        }
                        // A wildcard path is expanded for each entry that reaches this point, so
                        // each such entry reports its own matches under its own package and app
                        // name.
                        if (path.contains("<<<")) {
                            collectWildcardResiduals(rootPath, path, item);
                            continue;
                        }
                        File f = new File(rootPath + path);
                        if (f.exists()) {
                            reportScanning(f.getAbsolutePath());
                            addFileItem(f, item.packageName, item.appName);
                            // A literal path is reported once, credited to the first eligible
                            // entry, because the break stops the rest of the list.
                            break;
                        }

                    }
                }
            }
        }
        // 针对混淆包名的应用，使用正则匹配
        for (String root : rootPaths) {
            // This Android/data pass sits outside the earlier cancel check, so it also runs after
            // an early cancel; the only thing that stops it is this per-root test.
            if (cancelled.get()) {
                break;
            }

            // Every child of Android/data is treated as a package folder, and its name is used as
            // the package name for all the lookups below.
            String dataAndroidPath = root + File.separator + "Android/data";
            File data = new File(dataAndroidPath);
            if (data.exists()) {
                File[] files = null;
                try {
                    // If listing a very large folder fails with OutOfMemoryError, only this root
                    // is skipped.
                    files = data.listFiles();
                } catch (OutOfMemoryError e) {
                    continue;
                }
                if (files == null || files.length == 0) {
                    continue;
                }
                for (File f : files) {
                    if (cancelled.get()) {
                        break;
                    }
                    if (f != null && f.exists()) {
                        String packageName = f.getName();
                        // When the name matches, addPatternMatch returns true even if nothing was
                        // reported (an empty or excluded folder), so the folder gets no further
                        // checks.
                        if (addPatternMatch(f, "^com.tencent(.*)-ext", context.getString(R.string.junk_tencent_game_residual))) {
                            continue;
                        }
                        if (addPatternMatch(f, "com.qqgame(.*)-ext", context.getString(R.string.junk_qq_game_residual))) {
                            continue;
                        }
                        // A folder whose name looks like a generated package name, is not a known
                        // package, and is not empty is reported as game cache. Its files and
                        // subfolders are all listed in the posted item.
                        if (RegexUtils.matches("com.[0-9a-f]{32}", packageName)) {
                            if (!matchesKnownPackage(packageName) && f.exists()) {
                                if (isExcluded(f.getAbsolutePath())) {
                                    continue;
                                }
                                boolean isEmptyDir = isEmptyDir(f.getAbsolutePath());
                                if (!isEmptyDir) {
                                    Set<String> set = new HashSet<String>();
                                    reportScanning(packageName);

                                    // collectFiles adds every file and subfolder path below f,
                                    // plus f itself, so deleting the item covers the whole tree.
                                    collectFiles(f, set);
                                    if (f.isDirectory()) {
                                        // A directory is posted with its total size from sizeOf,
                                        // and a plain file with its own length. Both land in
                                        // result group 4 under the custom-scan title.
                                        JunkFileInfo resultItem = new JunkFileInfo(2,
                                                BaseJunkScanner.sizeOf(f), context.getString(R.string.junk_customscan_title),
                                                context.getString(R.string.junk_useless_game_cache),
                                                true, true, set);
                                        resultItem.index = 4;
                                        postResult(resultItem);
                                    } else {
                                        JunkFileInfo resultItem = new JunkFileInfo(2,
                                                context.getString(R.string.junk_customscan_title),
                                                context.getString(R.string.junk_useless_game_cache),
                                                f.length(), true, true, f.getAbsolutePath());
                                        resultItem.index = 4;
                                        postResult(resultItem);
                                    }
                                }
                            }
                        }
                        Context mContext = context;

                        // Maps a path under the package folder to the label for its result. Each
                        // putStringAndGet call returns the label for the key on its left, and it
                        // is also handed this map together with a second path and label.
                        ArrayMap<String, String> cacheFileSuffix = new ArrayMap<String, String>();

                        cacheFileSuffix.put("/cache/__chartboost/CBImagesDirectory", ContextResourceMap.putStringAndGet(mContext, R.string.junk_unity_3d_folder, cacheFileSuffix, "/cache/UnityShaderCache", R.string.junk_image_cache));
                        cacheFileSuffix.put("/cache/uil-images", ContextResourceMap.putStringAndGet(mContext, R.string.junk_video_cache_name, cacheFileSuffix, "/cache/__chartboost/CBVideoDirectory", R.string.junk_image_cache));
                        cacheFileSuffix.put("/cache/.vungle", ContextResourceMap.putStringAndGet(mContext, R.string.junk_cache_name, cacheFileSuffix, "/cache/qmi-plugins", R.string.junk_cache_name));
                        cacheFileSuffix.put("/cache/.VungleCacheDir", mContext.getString(R.string.junk_cache_name));

                        // cache stays true only if none of the listed subfolders exists with
                        // content. If any of them exists and is not empty, the broader /cache
                        // check below is skipped.
                        boolean cache = true;
                        for (Map.Entry<String, String> entry : cacheFileSuffix.entrySet()) {
                            File folder = new File(dataAndroidPath + File.separator + packageName + entry.getKey());
                            if (folder.exists() && !isExcluded(folder.getAbsolutePath())) {
                                if (!isEmptyDir(folder.getAbsolutePath())) {
                                    // Every existing, non-excluded subfolder is reported, even an
                                    // empty one; emptiness only decides whether the /cache
                                    // fallback runs afterwards.
                                    cache = false;
                                }
                                AppInfo appInfo = packageEntries.get(packageName);
                                if (appInfo != null) {
                                    addAppJunk(folder, appInfo.appName, packageName, true);
                                } else {
                                    addFileItem(folder, packageName, null);
                                }
                            }
                        }
                        if (cache) {
                            // isDirectoryNeed decides whether the whole /cache folder is reported;
                            // it turns false for one named package and when a cleanup rule already
                            // covers a large part of that folder.
                            boolean isDirectoryNeed = true;
                            File cache_folder = new File(dataAndroidPath + File.separator + packageName + "/cache");
                            // cachePath has no root prefix, so a rule path such as
                            // "/Android/data/com.foo/cache/img" contains
                            // "Android/data/com.foo/cache" and counts as a match; the comparison
                            // ignores case.
                            String cachePath = "Android/data" + File.separator + packageName + "/cache";
                            if (packageName.toLowerCase().equals("com.ea.game.simcitymobile_row")) {
                                isDirectoryNeed = false;
                            }
                            // 指纹表中已有较大的该缓存目录时不再单独扫描
                            if (!(packageCacheRules.size() == 0)) {
                                if (packageCacheRules.containsKey(packageName)) {
                                    List<CacheRule> filters = packageCacheRules.get(packageName);
                                    for (CacheRule rule : filters) {
                                        String path = rule.path;
                                        // 清理表中路径
                                        if (path.toLowerCase().contains(cachePath.toLowerCase())) {
                                            long size = 0L;
                                            File cachefile = new File(root + path);
                                            if (cachefile.exists()) {
                                                if (cachefile.isDirectory()) {
                                                    try {
                                                        size = Assistant.getInstance().getSize(cachefile.getAbsolutePath());
                                                    } catch (Throwable e) {
                                                    }
                                                    // Only a matching rule whose directory measures more
                                                    // than 4096 bytes suppresses the /cache report.
                                                    // Smaller or missing rule folders, and sizes that
                                                    // fail to compute (left at 0), keep it.
                                                    if (size > 1024 * 4) {
                                                        isDirectoryNeed = false;
                                                        break;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                            if (isDirectoryNeed) {
                                if (cache_folder.exists() && !isExcluded(cache_folder.getAbsolutePath())) {
                                    AppInfo appInfo = packageEntries.get(packageName);
                                    if (appInfo != null) {
                                        // An installed app's /cache is skipped when the package is
                                        // on the cache whitelist. A folder with no matching
                                        // installed app is always reported through addFileItem
                                        // with a null app name.
                                        if (!(RegexUtils.getCacheWhitelist().contains(packageName))) {
                                            addAppJunk(cache_folder, appInfo.appName, packageName, true);
                                        }
                                    } else {
                                        addFileItem(cache_folder, packageName, null);
                                    }
                                }
                            }
                        }

                        // Packages matching this pattern only get their files/repository and
                        // files/bundle folders checked; the generic fileSuffix table below is
                        // skipped for them.
                        if (RegexUtils.matches("com.tabtale(.*)", packageName)) {
                            File repository = new File(dataAndroidPath + File.separator + packageName + "/files/repository");
                            if (repository.exists()) {
                                if (isExcluded(repository.getAbsolutePath())) {
                                    // This continue moves on to the next package folder, so an
                                    // excluded repository folder also stops the bundle check
                                    // below.
                                    continue;
                                }
                                AppInfo appInfo = packageEntries.get(packageName);
                                if (appInfo != null) {
                                    addAppJunk(repository, appInfo.appName, packageName, true);
                                } else {
                                    addFileItem(repository, packageName, null);
                                }
                            }

                            File bundle = new File(dataAndroidPath + File.separator + packageName + "/files/bundle");
                            if (bundle.exists() && !isExcluded(bundle.getAbsolutePath())) {
                                AppInfo appInfo = packageEntries.get(packageName);
                                if (appInfo != null) {
                                    addAppJunk(bundle, appInfo.appName, packageName, true);
                                } else {
                                    addFileItem(bundle, packageName, null);
                                }
                            }

                        } else {
                            // Each pattern is tested with find(), so it can match anywhere in the
                            // name, and an unescaped '.' matches any character. The first hit is
                            // enough.
                            boolean isJunk = false;
                            List<String> patterns = new ArrayList<String>();
                            patterns.add("com.mobisystems(.*)");
                            patterns.add("com.tp.android(.*)");
                            patterns.add("com.g6677.android(.*)");
                            patterns.add("com.degoo.android(.*)");
                            patterns.add("com.tabtale(.*)");
                            patterns.add("com.libiitech(.*)");
                            patterns.add("com.doodlejoy.studio(.*)");
                            for (String pattern : patterns) {
                                Pattern pattern2 = Pattern.compile(pattern);
                                Matcher m = pattern2.matcher(packageName);
                                if (m.find()) {
                                    isJunk = true;
                                    break;
                                }
                            }
                            if (isJunk) {
                                File files_cache = new File(dataAndroidPath + File.separator + packageName + "/files/cache");
                                if (files_cache.exists() && !isExcluded(files_cache.getAbsolutePath())) {
                                    AppInfo appInfo = packageEntries.get(packageName);
                                    if (appInfo != null) {
                                        addAppJunk(files_cache, appInfo.appName, packageName, true);
                                    } else {
                                        addFileItem(files_cache, packageName, null);
                                    }
                                }
                            }

                            Context mContext2 = context;

                            ArrayMap<String, String> fileSuffix = new ArrayMap<String, String>();

                            // Same layout as cacheFileSuffix: each entry maps a subpath under the
                            // package folder to its label, and every existing, non-excluded entry
                            // is reported, whether or not the app is installed.
                            fileSuffix.put("/files/al", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_game_cache, fileSuffix, "/files/shader", R.string.junk_cache_name));
                            fileSuffix.put("/files/cache/__chartboost/images", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_cache_name, fileSuffix, "/files/cache/.fcaches", R.string.junk_image_cache));
                            fileSuffix.put("/files/baidu/tempdata", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_cache_name, fileSuffix, "/files/yume_android_sdk", R.string.junk_baidu_cache));
                            fileSuffix.put("/files/tbslog", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_logFiles, fileSuffix, "/files/tnetlogs", R.string.junk_logFiles));
                            fileSuffix.put("/files/awcn_strategy", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_audio_cache, fileSuffix, "/files/yunva_audio", R.string.junk_cache_name));
                            fileSuffix.put("/files/temp", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_cache_name, fileSuffix, "/files/yunva_sql", R.string.junk_tempFiles));
                            fileSuffix.put("/files/imageCache", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_ad_cache, fileSuffix, "/files/ads", R.string.junk_image_cache));
                            fileSuffix.put("/files/.vungle", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_logFiles, fileSuffix, "/files/logs", R.string.junk_cache_name));
                            fileSuffix.put("/files/log", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_ad_cache, fileSuffix, "/files/ad", R.string.junk_logFiles));
                            fileSuffix.put("/files/crashLogs", ContextResourceMap.putStringAndGet(mContext2, R.string.crash_log, fileSuffix, "/files/crashLog", R.string.crash_log));
                            fileSuffix.put("/files/dcsdk", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_unity_3d_folder, fileSuffix, "/files/unitycache/temp", R.string.junk_cache_name));
                            fileSuffix.put("/files/MiPushLog", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_cache_name, fileSuffix, "/files/.fcaches", R.string.junk_logFiles));
                            fileSuffix.put("/files/.temp", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_cache_name, fileSuffix, "/files/debug", R.string.junk_tempFiles));
                            fileSuffix.put("/files/HouseAds", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_tempFiles, fileSuffix, "/files/KsdkTemp", R.string.junk_ad_cache));
                            fileSuffix.put("/temp", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_ad_cache, fileSuffix, "/files/LoopMeAds", R.string.junk_tempFiles));
                            fileSuffix.put("/debug", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_tempFiles, fileSuffix, "/testdata", R.string.debug_cache));
                            fileSuffix.put("/lilith_sdk/log", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_baidu_cache, fileSuffix, "/BaiduMapSDKNew/Cache", R.string.junk_logFiles));
                            fileSuffix.put("/files/.mobvista700", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_ad_cache, fileSuffix, "/files/Movies/.Mobvista.VC", R.string.junk_ad_cache));
                            fileSuffix.put("/files/.mono", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_cache_name, fileSuffix, "/files/Trust", R.string.junk_cache_name));
                            fileSuffix.put("/files/xlog", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_cache_name, fileSuffix, "/files/CA", R.string.junk_logFiles));
                            fileSuffix.put("/Crash", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_logFiles, fileSuffix, "/logs", R.string.crash_log));
                            fileSuffix.put("/files/crashinfo", ContextResourceMap.putStringAndGet(mContext2, R.string.junk_tempFiles, fileSuffix, "/tmp", R.string.crash_log));
                            fileSuffix.put("/files/koala_analysis", mContext2.getString(R.string.junk_cache_name));

                            // ArrayMap iterates in key order rather than insertion order, so
                            // reports come out in that order; a repeated key would keep only one
                            // label.
                            for (Map.Entry<String, String> entry : fileSuffix.entrySet()) {
                                File folder = new File(dataAndroidPath + File.separator + packageName + entry.getKey());
                                if (folder.exists() && !isExcluded(folder.getAbsolutePath())) {
                                    AppInfo appInfo = packageEntries.get(packageName);
                                    if (appInfo != null) {
                                        addAppJunk(folder, appInfo.appName, packageName, true);
                                    } else {
                                        addFileItem(folder, packageName, null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // These sets are created here and nowhere else, so scanDirectory must run only after this
        // point in run().
        emptyFolders = new HashSet<>();
        logFiles = new HashSet<>();
        tempFiles = new HashSet<>();

        {
            // This marks the start of the 30-second budget that scanDirectory checks. The budget
            // is shared across all roots, so a slow first root can leave little or no time for the
            // rest.
            lastScanTime = System.currentTimeMillis();
        }
        emptyFolders.clear();
        logFiles.clear();
        tempFiles.clear();
        // This is only set when a cancel is seen between roots; a cancel seen inside scanDirectory
        // just cuts that walk short.
        boolean cancelledDuringScan = false;
        for (String path : rootPaths) {
            if (cancelled.get()) {
                cancelledDuringScan = true;
                break;
            }
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            if (isExcluded(path)) {
                continue;
            }
            // Android/data was handled above, so a root inside it is not walked again; the check
            // is case-insensitive.
            if (path.toLowerCase().contains("android/data")) {
                continue;
            }
            File file = new File(path);
            if (!file.exists()) {
                continue;
            }
            if (!file.isDirectory()) {
                continue;
            }
            try {
                // An empty root counts as an empty folder itself. It gets no depth or ignore-list
                // checks, because scanDirectory never sees it.
                if (file.listFiles() == null || file.listFiles().length == 0) {
                    reportScanning(path);
                    emptyFolders.add(path);
                    continue;
                }
                scanDirectory(file);
            } catch (OutOfMemoryError e) {

            }
        }

        // 扫描被取消时不上报汇总结果
        if (!cancelledDuringScan) {
            // Empty folders are posted together as one item in group 2, with their sizes added up
            // through sizeOf; paths that have since disappeared add nothing.
            if (emptyFolders.size() > 0) {
                long totalSize = 0L;
                for (String p : emptyFolders) {
                    File f = new File(p);
                    if (f.exists()) {
                        totalSize += BaseJunkScanner.sizeOf(f);
                    }
                }
                JunkFileInfo resultItem = new JunkFileInfo(2, totalSize, null,
                        context.getResources().getString(R.string.junk_empty_folder),
                        true, true, emptyFolders);
                resultItem.index = 2;
                resultItem.titleRes = R.string.junk_empty_folder;
                postResult(resultItem);
            }
            if (logFiles.size() > 0) {
                long totalSize = 0L;
                for (String p : logFiles) {
                    File f = new File(p);
                    if (f.exists()) {
                        // Log and temp entries are plain files, so File.length() is enough here.
                        // Log files go to group 6 and temp files to group 7.
                        totalSize += f.length();
                    }
                }
                JunkFileInfo resultItem = new JunkFileInfo(2, totalSize, null,
                        context.getResources().getString(R.string.junk_logFiles),
                        true, true, logFiles);
                resultItem.index = 6;
                resultItem.titleRes = R.string.junk_logFiles;
                postResult(resultItem);
            }
            if (tempFiles.size() > 0) {
                long totalSize = 0L;
                for (String p : tempFiles) {
                    File f = new File(p);
                    if (f.exists()) {
                        totalSize += f.length();
                    }
                }
                JunkFileInfo resultItem = new JunkFileInfo(2, totalSize, null,
                        context.getResources().getString(R.string.junk_tempFiles),
                        true, true, tempFiles);
                resultItem.index = 7;
                resultItem.titleRes = R.string.junk_tempFiles;
                resultItem.size = totalSize;
                postResult(resultItem);
            }
        }
        // finish() runs on every path through run(), including after a cancel, so the base class
        // always gets its end signal.
        finish();
    }

    /**
     * Walks a tree depth-first: files are sorted into logFiles or tempFiles by case-sensitive
     * suffix, and empty directories that are not ignored go into emptyFolders.
     */
    public final void scanDirectory(final File dir) {
        if (cancelled.get()) {
            return;
        }
        // The walk is limited to 30000 ms from lastScanTime; once that is exceeded, every pending
        // call returns at once.
        if (System.currentTimeMillis() - lastScanTime > 30000) {
            return;
        }
        // Files are sorted before the depth test, so a file one level below the deepest allowed
        // directory is still sorted. A file ending in ".LOG" matches none of the suffixes.
        if (!dir.isDirectory()) {
            String abPath = dir.getAbsolutePath();
            if (abPath.endsWith(".log")) {
                logFiles.add(dir.getAbsolutePath());
            } else if (abPath.endsWith(".temp")) {
                tempFiles.add(dir.getAbsolutePath());
            } else if (abPath.endsWith(".tmp")) {
                tempFiles.add(dir.getAbsolutePath());
            }
            return;
        }
        // pathDepth returns 0 only when it fails, so any directory whose depth cannot be worked
        // out is skipped.
        if (pathDepth(dir) == 0) {
            return;
        }
        // 深度超过6级的不清理
        if (pathDepth(dir) > 6) {
            // With root "/sdcard", "/sdcard/a/b/c/d/e" has depth 6 and is walked, while
            // "/sdcard/a/b/c/d/e/f" has depth 7 and is not.
            return;
        }
        try {
            File[] files = dir.listFiles();
            {
                // A null listing, as for an unreadable folder, is treated the same as an empty
                // folder.
                if (files == null || files.length == 0) {
                    // 这些目录即使为空也不作为空文件夹上报
                    ArrayList<String> ignoreMore = new ArrayList<String>();
                    ignoreMore.add("/tencent/mobileQQ/diskcache");
                    ignoreMore.add("/tencent/QQjp/diskcache");
                    ignoreMore.add("/tencent/MobileQQi/diskcache");
                    ignoreMore.add("/tencent/QQLite/diskcache/");
                    ignoreMore.add("/tencent/blob/mqq");
                    boolean ignored = false;
                    for (String im : ignoreMore) {
                        if (dir.getAbsolutePath().toLowerCase().contains(im.toLowerCase())) {
                            ignored = true;
                            break;
                        }
                    }
                    if (ignored) {
                        return;
                    }
                    if (isExcluded(dir.getAbsolutePath())) {
                        return;
                    }

                    // Empty folders under Android/data are never reported by this walk, even when
                    // the root itself lies above Android/data.
                    if (dir.getAbsolutePath().toLowerCase().contains("android/data")) {
                        return;
                    }

                    reportScanning(dir.getAbsolutePath());
                    emptyFolders.add(dir.getAbsolutePath());
                    return;
                }
            }
            // The cancel and time checks are repeated before each child, so a long listing stops
            // promptly instead of after finishing the whole folder.
            for (File f : files) {
                if (cancelled.get()) {
                    return;
                }
                if (System.currentTimeMillis() - lastScanTime > 30000) {
                    return;
                }
                if (f != null && f.exists()) {
                    if (f.getName().equals(".")) {
                        continue;
                    }
                    if (f.getName().equals("..")) {
                        continue;
                    }
                    // Recursion depth is limited by the depth check above rather than by this
                    // loop.
                    scanDirectory(f);
                }
            }
        } catch (OutOfMemoryError e) {

        }

    }

    /**
     * Counts the parts left after removing the first root contained in the path and splitting on
     * the separator. The leading separator yields an empty first part that is also counted, so
     * "/sdcard/a/b" with root "/sdcard" gives "/a/b", which splits into three parts.
     */
    public final int pathDepth(File f) {
        try {
            int depth = 0;
            String filPath = f.getAbsolutePath();
            List<String> roots = rootPaths;
            if (roots != null) {
                for (String root : roots) {
                    // The first matching root wins, and its length is cut from the front of the
                    // path, so this assumes the root is a prefix and not just somewhere inside the
                    // path.
                    if (filPath.contains(root)) {
                        filPath = filPath.substring(root.length());
                        break;
                    }
                }
            }
            // File.separator is used as a regular expression here. Splitting an empty string gives
            // one part, so a root itself measures 1, not 0.
            String[] s = filPath.split(File.separator);
            int size = s.length;
            depth = size;
            return depth;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning 0 makes scanDirectory skip the directory.
            return 0;
        }
    }

    /**
     * Posts a single leftover item in group 3 with the size from sizeOf; the path is f.getPath(),
     * which keeps whatever form the caller built it in.
     */
    public final void addFileItem(File f, String packageName, String appName) {
        long size = BaseJunkScanner.sizeOf(f);
        String path = f.getPath();
        JunkFileInfo resultItem = new JunkFileInfo(3, packageName, appName, size,
                true, true, path);
        postResult(resultItem);
    }

    /**
     * Walks a tree and adds each file's path, and each directory's path after its contents, to the
     * set. It stops quietly on cancel or OutOfMemoryError and keeps whatever was added so far.
     */
    public final void collectFiles(File f, Set<String> set) {
        if (cancelled.get()) {
            return;
        }
        if (!f.exists()) {
            return;
        }
        if (f.isFile()) {
            set.add(f.getAbsolutePath());
            return;
        }
        try {
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                for (File sub : files) {
                    collectFiles(sub, set);
                }
            }
            // The directory itself is added even when it is empty or could not be listed.
            set.add(f.getAbsolutePath());
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * 匹配含 /<<< 通配段的规则路径，通配段用同级目录名替换
     */
    public final void matchWildcardPath(CacheRule rule, String packageName, String appName) {
        // Expands a packageCacheRules path in which a segment starting with "<<<" is a regular
        // expression for sibling folder names; every root is searched here, which is why run()
        // calls this only once per rule.
        if (cancelled.get()) {
            return;
        }
        if (!rule.path.contains("/<<<")) {
            return;
        }
        String root = rule.path.substring(0, rule.path.indexOf("/<<<"));
        String[] basePs = rule.path.split("/");
        for (String rootPath : rootPaths) {
            if (cancelled.get()) {
                break;
            }
            File rootFile = new File(rootPath + root);
            if (!rootFile.exists()) {
                continue;
            }
            File[] sameLevelFiles = null;
            try {
                sameLevelFiles = rootFile.listFiles();
            } catch (OutOfMemoryError e) {
                continue;
            }
            if (sameLevelFiles == null || sameLevelFiles.length == 0) {
                continue;
            }
            for (File file : sameLevelFiles) {
                if (cancelled.get()) {
                    break;
                }
                if (file == null || !file.exists()) {
                    continue;
                }
                // The candidate path is made relative by cutting off the first entry in rootPaths
                // that it contains, so it can be matched against the relative pattern built below.
                String filePath = file.getAbsolutePath();
                try {
                    for (String item : rootPaths) {
                        if (filePath.contains(item)) {
                            filePath = filePath.substring(item.length());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < basePs.length; i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(basePs[i])) {
                        sb.append("/" + basePs[i]);
                    }
                    if (basePs[i].startsWith("<<<")) {
                        break;
                    }
                }
                // The "<<<" marker is removed and the rest is used as a regex with find(), so
                // "/Android/data/com\.foo.*" matches the relative path
                // "/Android/data/com.foo.bar".
                Pattern pattern = Pattern.compile(sb.toString().replace("<<<", ""));
                Matcher m = pattern.matcher(filePath);
                if (m.find()) {
                    StringBuilder extendsPath = new StringBuilder();
                    // Every segment starting with "<<<" is replaced by the matched child's name,
                    // not only the first one. Empty split parts stay null and are skipped when the
                    // path is joined.
                    String[] cPs = new String[basePs.length];
                    for (int i = 0; i < basePs.length; i++) {
                        if (cancelled.get()) {
                            return;
                        }
                        if (!TextUtils.isEmpty(basePs[i])) {
                            if (basePs[i].startsWith("<<<")) {
                                cPs[i] = file.getName();
                            } else {
                                cPs[i] = basePs[i];
                            }
                        }
                    }
                    for (String subPs : cPs) {
                        if (!TextUtils.isEmpty(subPs)) {
                            extendsPath.append("/" + subPs);
                        }
                    }
                    // "/Android/data/com.foo.bar/cache" is checked under the root being listed and
                    // reported only if it exists.
                    File target = new File(rootPath + extendsPath.toString());
                    if (target.exists()) {
                        addFileItem(target, packageName, appName);
                    }
                }
            }
        }
    }

    /**
     * 匹配通配符路径：/<<< 之前为父目录，之后第一段为匹配子目录名的正则，其余为子路径（可再含 /<<<）
     */
    public final void collectWildcardResiduals(String rootPath, String wildcardPath, LeftoverFile item) {
        // Splits off everything before the first "/<<<" as the literal parent folder. A path such
        // as "/games/<<<^save\d+$/cache" gives parent "/games" and remainder "^save\d+$/cache".
        String[] parts = wildcardPath.split("/<<<", 2);
        String parentPath = parts[0];
        String remainingPath = parts[1];

        // 检查父目录是否存在
        File parentDir = new File(rootPath + parentPath);
        if (!parentDir.exists()) {
            return;
        }

        File[] files = null;
        try {
            files = parentDir.listFiles();
        } catch (OutOfMemoryError e) {
        }
        if (files == null || files.length == 0) {
            return;
        }

        // The first segment of the remainder is the regex for child names, and what follows is a
        // subpath; here that gives pattern "^save\d+$" and subpath "cache".
        String[] parts2 = remainingPath.split("/", 2);
        String pattern = parts2[0];
        String subPath = parts2.length == 2 ? parts2[1] : null;

        Pattern rule = Pattern.compile(pattern);
        for (File file : files) {
            if (cancelled.get()) {
                break;
            }
            if (file == null || !file.exists()) {
                continue;
            }

            // A child "save1" matches through find(), so the candidate becomes
            // "<parent>/save1/cache"; with no subpath, the matched child itself is the candidate.
            if (rule.matcher(file.getName()).find()) {
                // When the subpath holds another "/<<<", the matched child becomes the new root
                // and the subpath is expanded one level further. For example, "b/<<<y/c" is
                // retried as "/b/<<<y/c" under the child.
                if (subPath == null || !subPath.contains("/<<<")) {
                    // 执行最终匹配
                    if (subPath != null) {
                        file = new File(file.getAbsolutePath() + File.separator + subPath);
                    }
                    if (isExcluded(file.getAbsolutePath())) {
                        continue;
                    }
                    reportScanning(file.getAbsolutePath());
                    if (file.exists()) {
                        addFileItem(file, item.packageName, item.appName);
                    }
                } else {
                    // 递归进入下一层
                    collectWildcardResiduals(file.getAbsolutePath(), "/" + subPath, item);
                }
            }
        }
    }

    /**
     * Expects appName already trimmed and lowercased; each installed name is normalised the same
     * way, and entries with a null name are skipped.
     */
    private boolean isInstalledAppName(String appName) {
        for (AppInfo info : packageEntries.values()) {
            if (info != null && info.appName != null && appName.equals(info.appName.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 目录名匹配正则时按残留上报，返回是否匹配
     */
    public final boolean addPatternMatch(File file, String pattern, String tag) {
        // Reports a non-empty, non-excluded folder whose name matches the pattern, and returns
        // true on any name match. Regex or file errors make it return false, which lets the caller
        // go on with its other checks.
        String fileName = file.getName();
        try {
            if (RegexUtils.matches(pattern, fileName)) {
                if (file.isDirectory()) {
                    if (!isEmptyDir(file.getAbsolutePath()) && !isExcluded(file.getAbsolutePath())) {
                        // Drops the last four characters, so "com.tencent.foo-ext" becomes
                        // "com.tencent.foo", the name reported when an installed app is found.
                        String newPackageName = fileName.substring(0, fileName.length() - 4);
                        // The lookup uses the full folder name, suffix included. When it finds
                        // nothing, the folder is reported with the given tag as both package name
                        // and app name.
                        AppInfo appInfo = packageEntries.get(fileName);
                        if (appInfo != null) {
                            addAppJunk(file, appInfo.appName, newPackageName, true);
                        } else {
                            reportScanning(file.getAbsolutePath());
                            addFileItem(file, tag, tag);
                        }
                    }
                }
                // True is returned even when nothing was reported because the folder was empty,
                // excluded or not a directory.
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
