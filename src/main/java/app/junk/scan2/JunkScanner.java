/*
 * Scans storage roots for leftover and cache files and reports each find through postResult. run
 * works in fixed phases: rule paths from rulesByPath under each root, entries loaded by
 * ScanConfigLoader, package-pattern folders and hashed cache folders checked against
 * packageEntries, residual-rule folders whose app patterns match no package, and the thumbnail
 * folder. Once cancelled, later phases still execute, but postResult drops what they find.
 * Completion is gated by doneFlags: run sets the done bit and a delayed task sets the other, and
 * only when both are set does finish release the task.
 */
package app.junk.scan2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.speedoptimize.tool.clean.R;

import app.imageutil.ResidualScanUtil;
import app.imageutil.StorageInfo;
import app.junk.scan.JunkFileInfo;
import app.junk.scan.ScanConfig;
import app.cache.PathRule;
import app.settingmodel.AppInfo;
import app.util.RegexUtils;
import task.TaskExecutor;
import util.ScanConfigLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class JunkScanner extends BaseJunkScanner {
    // Bit 2 is set when the scan is done, bit 1 when the delay has elapsed; finish() needs both.
    public int doneFlags = 0;
    public List<String> extraPaths;
    /**
     * Keys are relative paths appended directly to each root path; values are the rules that label
     * what is found there.
     */
    public Map<String, PathRule> rulesByPath;

    // Returns true when the scan was cancelled.
    public final boolean scanCacheFiles(String prefix, File[] files) {
        // Each entry whose name matches the 32-hex-digit pattern and is not a key in
        // packageEntries is rebuilt as prefix/name. If that path is non-empty and not excluded, it
        // is posted as a selected type 2 item at index 4; every other entry is skipped.
        for (File cacheFile : files) {
            if (this.cancelled.get()) {
                return true;
            }
            if (cacheFile != null && cacheFile.exists()) {
                String pkg = cacheFile.getName();
                if (!TextUtils.isEmpty(pkg) && RegexUtils.matches("com.[0-9a-f]{32}", pkg) && !matchesKnownPackage(pkg)) {
                    String fullPath = prefix + File.separator + pkg;
                    File cacheDir = new File(fullPath);
                    if (cacheDir.exists() && !isExcluded(cacheDir.getAbsolutePath()) && !isEmptyDir(cacheDir.getAbsolutePath())) {
                        HashSet<String> paths = new HashSet<>();
                        reportScanning(pkg);
                        collectPaths(cacheDir, paths);
                        // A directory carries the full collected path set and its recursive size,
                        // while a plain file carries only its own length and path.
                        if (cacheDir.isDirectory()) {
                            cacheDir.getAbsolutePath();
                            String desc = this.context.getString(R.string.junk_useless_game_cache);
                            JunkFileInfo info = new JunkFileInfo(2, sizeOf(cacheDir), this.context.getString(R.string.junk_customscan_title), desc, true, true, paths);
                            info.index = 4;
                            postResult(info);
                        } else {
                            cacheDir.getAbsolutePath();
                            String desc = this.context.getString(R.string.junk_useless_game_cache);
                            JunkFileInfo info = new JunkFileInfo(2, this.context.getString(R.string.junk_customscan_title), desc, cacheDir.length(), true, true, cacheDir.getAbsolutePath());
                            info.index = 4;
                            postResult(info);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds paths under parentPath to result. When filesOnly is true, subdirectories are neither
     * added nor entered, so only direct files count. When false, every subdirectory is added and
     * walked with filesOnly false.
     */
    public final void collectFiles(Set<String> result, String parentPath, ScanConfig config, boolean filesOnly) {
        // Checked on every recursive call, so a cancel stops the walk at the next directory.
        if (this.cancelled.get()) {
            return;
        }
        File dir = new File(parentPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] children;
        try {
            // Errors while listing end this level quietly, keeping paths already added to result.
            children = dir.listFiles();
        } catch (OutOfMemoryError | StackOverflowError e) {
            return;
        }
        if (children != null && children.length > 0) {
            for (File child : children) {
                if (this.cancelled.get()) {
                    return;
                }
                if (child != null && child.exists()) {
                    if (child.isDirectory()) {
                        if (!filesOnly) {
                            result.add(child.getAbsolutePath());
                            collectFiles(result, child.getAbsolutePath(), config, false);
                        }
                    } else if (config.enabled || (config.includedExtensions != null && config.includedExtensions.size() > 0 && config.includedExtensions.contains(child.getName().lastIndexOf(".") != -1 && child.getName().lastIndexOf(".") != 0 ? child.getName().substring(child.getName().lastIndexOf(".") + 1) : ""))) {
                        // A file is kept when config.enabled is set, or when its extension is in
                        // includedExtensions. The extension is the text after the last dot, or ""
                        // when there is no dot or the last dot is the first character: "a.tar.gz"
                        // gives "gz", while ".nomedia" and "README" both give "".
                        result.add(child.getAbsolutePath());
                    }
                }
            }
        }
    }

    public JunkScanner(Context context) {
        super(context);
        new ArrayList<>();
        this.rulesByPath = new HashMap<>();
        new ConcurrentHashMap<>();
        // Identifies this scanner in the owning cleaner's task table, so finish removes entry 1.
        this.taskId = 1;
    }

    @Override
    public void finish() {
        // Proceeds only when both bits are set. Within this class, bit 1 is set only by the
        // delayed task scheduled at the end of run, so the call made right after scanning returns
        // early and the real finish comes about 10 seconds later.
        if ((this.doneFlags & 2) > 0 && (this.doneFlags & 1) > 0) {
            super.finish();
        }
    }

    @Override
    public void run() {
        // Waits on the rule manager's lock before any rules are read.
        super.run();
        HashSet<String> tmpPaths;
        for (Map.Entry<String, PathRule> entry : this.rulesByPath.entrySet()) {
            String rulePath = entry.getKey();
            for (String rootPath : this.rootPaths) {
                // A cancel breaks only this inner loop; the outer loop keeps iterating but does no
                // further work.
                if (!this.cancelled.get()) {
                    // Root and key are joined with no separator: root "/sdcard" and key
                    // "/app/cache" give "/sdcard/app/cache".
                    String fullPath = rootPath + rulePath;
                    if (!isExcluded(fullPath)) {
                        File file = new File(fullPath);
                        if (file.exists()) {
                            HashSet<String> paths = new HashSet<>();
                            reportScanning(fullPath);
                            PathRule rule = this.rulesByPath.get(rulePath);
                            if (rule != null) {
                                // A directory is posted with every nested path from collectPaths,
                                // and a plain file is posted alone.
                                if (file.isDirectory()) {
                                    collectPaths(file, paths);
                                    addCustomDir(paths, file, rule);
                                } else {
                                    addCustomFile(file, rule);
                                }
                            }
                        }
                    }
                } else {
                    break;
                }
            }
        }
        // Any exception from loading or scanning abandons the whole config phase without posting.
        try {
            // All config entries feed one shared path set and one size total, so this phase posts
            // at most one combined item.
            ArrayList<ScanConfig> configs = ScanConfigLoader.load(this.context);
            if (configs.size() > 0) {
                tmpPaths = new HashSet<>();
                long dirSize = 0;
                Iterator<ScanConfig> it = configs.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (this.cancelled.get()) {
                            break;
                        }
                        ScanConfig config = it.next();
                        if (config != null && !TextUtils.isEmpty(config.path)) {
                            File dir = new File(config.path);
                            if (dir.exists()) {
                                // Adds the entry's full sizeOf whether or not collectFiles keeps
                                // all its children; for example, entries of 5 MB and 2 MB give a
                                // dirSize of 7 MB.
                                long newSize = dirSize + sizeOf(dir);
                                if (dir.isDirectory()) {
                                    // A false recursive flag means filesOnly, so only direct files
                                    // that pass the extension filter are kept; followLinks also
                                    // adds the directory path itself.
                                    collectFiles(tmpPaths, config.path, config, !config.recursive);
                                    if (config.followLinks) {
                                        tmpPaths.add(config.path);
                                    }
                                    dirSize = newSize;
                                } else {
                                    tmpPaths.add(config.path);
                                    dirSize = newSize;
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (tmpPaths.size() > 0) {
                    // One combined item at index 41, using the custom-scan title.
                    JunkFileInfo info = new JunkFileInfo(2, dirSize, null, this.context.getString(R.string.junk_customscan_title), true, true, tmpPaths);
                    info.index = 41;
                    info.titleRes = R.string.junk_customscan_title;
                    postResult(info);
                }
            }
        } catch (Exception e) {
        }
        boolean hasQQGame = false;
        boolean hasMSystem = false;
        // The packageEntries lock is held for this whole phase, including all the file walking
        // below, so other writers to the table wait until it ends.
        synchronized (this.packageEntries) {
            for (Map.Entry<String, AppInfo> entry : this.packageEntries.entrySet()) {
                String pkgName = entry.getKey();
                // Three package patterns drive this loop. The first adds a fixed temp folder under
                // every root as app junk when that folder is non-empty and not excluded. The other
                // two only set flags that the per-root loop reads.
                if (RegexUtils.matches("com.degoo.android(.*)", pkgName)) {
                    for (String root : this.rootPaths) {
                        File degooDir = new File(root + File.separator + "DegooGame/.tmp");
                        if (degooDir.exists() && degooDir.isDirectory() && !isEmptyDir(degooDir.getAbsolutePath()) && !isExcluded(degooDir.getAbsolutePath())) {
                            addAppJunk(degooDir, entry.getValue().appName, pkgName, true);
                        }
                    }
                } else if (RegexUtils.matches("com.tencent.qqgame(.*)", pkgName) || RegexUtils.matches("com.qqgame(.*)", pkgName)) {
                    hasQQGame = true;
                } else if (RegexUtils.matches("com.mobisystems(.*)", pkgName)) {
                    hasMSystem = true;
                }
            }
            for (String root : this.rootPaths) {
                if (hasQQGame) {
                    File qqDir = new File(root + File.separator + "/tencent/QQGame");
                    if (qqDir.exists() && qqDir.isDirectory()) {
                        File[] gameDirs = qqDir.listFiles();
                        if (gameDirs != null) {
                            for (File gameDir : gameDirs) {
                                if (gameDir != null && gameDir.isDirectory()) {
                                    // A game folder counts as residual when the package name built
                                    // from a fixed prefix plus the folder name is not a key in
                                    // packageEntries.
                                    String gPkg = "com.qqgame." + gameDir.getName();
                                    if (!this.packageEntries.keySet().contains(gPkg) && !isEmptyDir(gameDir.getAbsolutePath()) && !isExcluded(gameDir.getAbsolutePath())) {
                                        reportScanning(gameDir.getAbsolutePath());
                                        long size = sizeOf(gameDir);
                                        postFileItem(gameDir, this.context.getResources().getString(R.string.junk_qq_game_residual), this.context.getResources().getString(R.string.junk_qq_game_residual), size);
                                    }
                                }
                            }
                        }
                    }
                }
                if (hasMSystem) {
                    File mFile = new File(root + "/.Mobile Systems");
                    if (mFile.exists() && mFile.isDirectory() && !isEmptyDir(mFile.getAbsolutePath()) && !isExcluded(mFile.getAbsolutePath())) {
                        File[] files = mFile.listFiles();
                        if (files != null && files.length > 0) {
                            for (File child : files) {
                                // Posts only the non-empty, non-excluded subfolders whose names
                                // match the same package pattern as the flag.
                                if (child != null && child.exists() && child.isDirectory() && !isEmptyDir(child.getAbsolutePath()) && !isExcluded(child.getAbsolutePath()) && RegexUtils.matches("com.mobisystems(.*)", child.getName())) {
                                    reportScanning(child.getAbsolutePath());
                                    postFileItem(child, "sb", "sb", sizeOf(child));
                                }
                            }
                        }
                    }
                }
                try {
                    // Scans two fixed cache folders under each root, and a true result from
                    // scanCacheFiles means cancelled and stops the root loop. A missing or empty
                    // first folder still lets the second one be scanned, and an exception skips
                    // only this root's cache folders.
                    File[] cacheDirs = listChildren(new File(root + File.separator + "data/build"));
                    if (cacheDirs != null && scanCacheFiles(root + File.separator + "data/build", cacheDirs)) {
                        break;
                    }
                    File[] systemCacheDirs = listChildren(new File(root + File.separator + "system/data"));
                    if (systemCacheDirs == null) {
                        continue;
                    }
                    if (scanCacheFiles(root + File.separator + "system/data", systemCacheDirs)) {
                        break;
                    }
                } catch (Exception e) {
                }
            }
        }
        try {
            // Each key is a path relative to the roots, mapped to pairs of app pattern and label;
            // any exception ends the phase and skips the remaining rules.
            ArrayMap<String, Map<String, String>> map = (ArrayMap) ResidualScanUtil.buildRuleMap(this.context);
            for (String relativePath : map.keySet()) {
                for (String root : this.rootPaths) {
                    File dir = new File(root + relativePath);
                    if (dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath()) && !isExcluded(dir.getAbsolutePath())) {
                        String label = null;
                        int matchNum = 0;
                        Map<String, String> confs = map.get(relativePath);
                        Iterator<String> ruleIt = confs.keySet().iterator();
                        // Counts matches between every app pattern and every package key; label
                        // ends up as the value of the last pattern visited.
                        while (true) {
                            if (!ruleIt.hasNext()) {
                                break;
                            }
                            String appReg = ruleIt.next();
                            label = confs.get(appReg);
                            for (String install : this.packageEntries.keySet()) {
                                if (RegexUtils.matches(appReg, install)) {
                                    matchNum++;
                                }
                            }
                        }
                        // A folder is reported only when no package key matches any of its
                        // patterns: a matchNum of 0 posts it as a type 3 item under that label.
                        if (matchNum == 0) {
                            reportScanning(dir.getAbsolutePath());
                            postFileItem(dir, label, label, sizeOf(dir));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        tmpPaths = new HashSet<>();
        // Only one path is checked: the hidden thumbnails folder inside the public DCIM directory.
        tmpPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + ".thumbnails");
        for (String path : tmpPaths) {
            if (!this.cancelled.get()) {
                File thumbDir = new File(path);
                if (thumbDir.exists() && thumbDir.isDirectory()) {
                    try {
                        File[] files = thumbDir.listFiles();
                        if (files != null && files.length > 0) {
                            reportScanning(path);
                            long size = sizeOf(thumbDir);
                            long availableSize = StorageInfo.getAvailableStorageBytes();
                            // Caps the reported size at two-thirds of free storage, dividing first
                            // with integers: 100 free bytes gives 100/3 = 33, times 2 = 66.
                            if (size > (availableSize / 3) * 2) {
                                size = (availableSize / 3) * 2;
                            }
                            JunkFileInfo info = new JunkFileInfo(2, null, this.context.getString(R.string.junk_thumbnails_folder), size, true, true, thumbDir.getAbsolutePath());
                            // Index 3 with the thumbnails title, posted as a checked type 2 item.
                            info.index = 3;
                            info.titleRes = R.string.junk_thumbnails_folder;
                            postResult(info);
                        }
                    } catch (OutOfMemoryError e) {
                    }
                }
            } else {
                break;
            }
        }
        // Marks the scan phases as done; finish still waits for bit 1.
        this.doneFlags |= 2;
        finish();
        // After 10 seconds this sets bit 1, unless it is already set, and calls finish, which now
        // proceeds because bit 2 was set before scheduling.
        TaskExecutor.get().scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if ((JunkScanner.this.doneFlags & 1) == 0) {
                    JunkScanner.this.doneFlags |= 1;
                    JunkScanner.this.finish();
                }
            }
        }, 10000, TimeUnit.MILLISECONDS);
    }

    public final void postFileItem(File file, String appName, String desc, long size) {
        // A type 3 item, which postResult always delivers selected.
        postResult(new JunkFileInfo(3, appName, desc, size, true, true, file.getPath()));
    }

    /**
     * Adds a file's own path; for a directory, adds every nested path and then the directory
     * itself, so children come before parents. A missing path adds nothing, and an
     * OutOfMemoryError while listing leaves that directory's own path out.
     */
    public final void collectPaths(File parent, Set<String> result) {
        if (this.cancelled.get()) {
            return;
        }
        if (parent.exists()) {
            if (parent.isFile()) {
                result.add(parent.getAbsolutePath());
                return;
            }
            try {
                File[] files = parent.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        collectPaths(child, result);
                    }
                }
                result.add(parent.getAbsolutePath());
            } catch (OutOfMemoryError e) {
            }
        }
    }

    /**
     * Returns null for a missing path, an unlistable one, an empty directory or an
     * OutOfMemoryError, so callers need only a null check.
     */
    public final File[] listChildren(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            File[] cacheDirs = file.listFiles();
            if (cacheDirs == null || cacheDirs.length == 0) {
                return null;
            }
            return cacheDirs;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
