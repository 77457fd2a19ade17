/*
 * Base logic shared by junk scanners: it sizes files, tests paths against an exclusion list and a
 * package table, and wraps finds in JunkFileInfo records. Finds flow through postResult to the
 * owning JunkCleaner, which handles them by type, while reportScanning forwards the current path
 * to the cleaner's listener; once cancelled is set, both do nothing. A subclass's run should call
 * this run first, so scanning starts only after the rule manager's lock is free. It should call
 * finish at the end, so the cleaner drops this task and, when no tasks remain, posts completion.
 */
package app.junk.scan2;

import android.content.Context;
import android.text.TextUtils;

import clean.boost.app.junk.util.Assistant;

import com.speedoptimize.tool.clean.R;

import app.cache.CacheRuleManager;
import app.cache.PathRule;
import app.junk.scan.JunkFileInfo;
import app.junk.scan.JunkGroupMerger;
import app.junk.scan.SelectableItem;
import app.settingmodel.AppInfo;
import task.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseJunkScanner implements Runnable {
    public Context context;
    /**
     * Once true, postResult and reportScanning ignore every call, and the subclass loops stop
     * early.
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Must be a JunkCleaner, because postResult, reportScanning and finish cast it to that class;
     * when null, nothing is reported or finished.
     */
    public Callback owner;
    /**
     * Exact-path exclusion list read by isExcluded; null excludes nothing.
     */
    public List<String> ignoredPaths;
    /**
     * Storage roots that subclass scans put in front of their relative paths.
     */
    public List<String> rootPaths = new ArrayList();
    public final Map<String, AppInfo> packageEntries = new HashMap();
    /**
     * Key under which the owning JunkCleaner tracks this scanner in its tasks table; finish
     * removes it.
     */
    public int taskId = 0;

    public BaseJunkScanner(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 for null and for any Throwable thrown by the sizing helper. A plain file is sized
     * with File.length(); anything else, including a missing path, is sized by Assistant.
     */
    public static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        try {
            return Assistant.getInstance().getSize(file.getPath());
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public void run() {
        // Waits until the rule manager releases its lock.
        synchronized (CacheRuleManager.getInstance().lock) {
        }
    }

    /**
     * Builds a type 1 record that uses checked for both flags. A directory is posted only when it
     * has at least one child, and a plain file only when its size is above 0; an OutOfMemoryError
     * while listing drops the item.
     */
    public void addAppJunk(File file, String appName, String pkgName, boolean checked) {
        if (TextUtils.isEmpty(appName)) {
            appName = "Application";
        }
        long size = sizeOf(file);
        JunkFileInfo junkFileInfo = new JunkFileInfo(1, pkgName, appName, size, checked, checked, file.getAbsolutePath());
        if (file.isDirectory()) {
            try {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    postResult(junkFileInfo);
                    return;
                }
                return;
            } catch (OutOfMemoryError e) {
                return;
            }
        }
        if (size > 0) {
            postResult(junkFileInfo);
        }
    }

    /**
     * Posts one custom-rule file as a type 2 item at index 4, with both flags true, sized by its
     * length and carrying the rule's value.
     */
    public void addCustomFile(File file, PathRule pathRule) {
        JunkFileInfo junkFileInfo = new JunkFileInfo(2, this.context.getString(R.string.junk_customscan_title), pathRule.value, file.length(), true, true, file.getAbsolutePath());
        junkFileInfo.index = 4;
        postResult(junkFileInfo);
    }

    /**
     * Directory form of addCustomFile: the record carries the whole set of collected paths and the
     * directory's total size from sizeOf.
     */
    public void addCustomDir(Set<String> set, File file, PathRule pathRule) {
        JunkFileInfo junkFileInfo = new JunkFileInfo(2, sizeOf(file), this.context.getString(R.string.junk_customscan_title), pathRule.value, true, true, set);
        junkFileInfo.index = 4;
        postResult(junkFileInfo);
    }

    /**
     * A name without '+' is looked up as an exact key. A name with '+' is split and each trimmed
     * part is looked up, and one hit is enough. Example: "a.x + b.y" splits into "a.x " and "
     * b.y", which are trimmed to "a.x" and "b.y", so it matches if either is a key.
     */
    public boolean matchesKnownPackage(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (!name.contains("+")) {
            return this.packageEntries.containsKey(name);
        }
        String[] parts = name.split("\\+");
        int length = parts.length;
        int i = 0;
        while (i < length) {
            String part = parts[i];
            if (TextUtils.isEmpty(part) || !this.packageEntries.containsKey(part.trim())) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the path lists no entries, cannot be listed (listFiles returns null, as for a
     * missing path or a plain file), or listing runs out of memory.
     */
    public boolean isEmptyDir(String path) {
        boolean empty = true;
        try {
            File[] listFiles = new File(path).listFiles();
            if (listFiles != null && listFiles.length != 0) {
                empty = false;
            }
            return empty;
        } catch (OutOfMemoryError e) {
            return true;
        }
    }

    /**
     * Exact string comparison, so a path inside an excluded directory is not itself excluded.
     */
    public boolean isExcluded(String path) {
        return this.ignoredPaths != null && this.ignoredPaths.contains(path);
    }

    public void reportScanning(String path) {
        if (!this.cancelled.get() && this.owner != null) {
            JunkCleaner junkCleaner = (JunkCleaner) this.owner;
            JunkScanListener junkScanListener = junkCleaner.listener;
            if (junkScanListener != null) {
                junkScanListener.onPath(path);
            }
        }
    }

    /**
     * Routes by type. Type 3 is always delivered selected. Type 2 is delivered only when
     * isChecked. Type 4 is delivered unselected. Type 1 is delivered selected unless its index is
     * 1. Each of these types then calls notifyProgress, and any other type is ignored.
     */
    public void postResult(JunkFileInfo info) {
        if (!this.cancelled.get() && this.owner != null) {
            JunkCleaner junkCleaner = (JunkCleaner) this.owner;
            if (info.type == 3) {
                SelectableItem<JunkFileInfo> item = new SelectableItem<>();
                item.value = info;
                item.selected = true;
                junkCleaner.deliverResult(item);
                junkCleaner.notifyProgress(info.type);
            } else if (info.type == 2) {
                if (info.isChecked) {
                    SelectableItem<JunkFileInfo> item = new SelectableItem<>();
                    item.value = info;
                    item.selected = true;
                    junkCleaner.deliverResult(item);
                }
                junkCleaner.notifyProgress(info.type);
            } else if (info.type == 1) {
                SelectableItem<JunkFileInfo> item = new SelectableItem<>();
                item.value = info;
                item.selected = true;
                if (item.value.index == 1) {
                    // Index 1 items are relabelled as the system cache entry and inserted at
                    // position 0 of the results group for their type. This skips deliverResult,
                    // and the item's size is added to the group total.
                    item.value.path = junkCleaner.context.getString(R.string.junk_system_cache);
                    item.value.name = junkCleaner.context.getString(R.string.junk_system_cache);
                    item.value.titleRes = R.string.junk_system_cache;
                    // Holding resultLock keeps the total update and the insert together against
                    // other writers; if results or the group is absent, the item is dropped.
                    synchronized (junkCleaner.resultLock) {
                        if (junkCleaner.results != null) {
                            JunkGroupMerger junkGroupMerger = junkCleaner.results.get(item.value.type);
                            if (junkGroupMerger != null && junkGroupMerger.groups.size() >= 0) {
                                junkGroupMerger.summary.totalSize += item.value.size;
                                junkGroupMerger.groups.add(0, item);
                            }
                        }
                    }
                } else {
                    junkCleaner.deliverResult(item);
                }
                junkCleaner.notifyProgress(info.type);
            } else if (info.type == 4) {
                SelectableItem<JunkFileInfo> item = new SelectableItem<>();
                item.value = info;
                item.selected = false;
                junkCleaner.deliverResult(item);
                junkCleaner.notifyProgress(info.type);
            }
        }
    }

    /**
     * Removes this taskId under taskLock and refreshes the cleaner's flags. The last task to leave
     * posts CompleteTask if a listener exists; a repeat call finds the id gone and does nothing.
     */
    public void finish() {
        if (this.owner != null) {
            JunkCleaner junkCleaner = (JunkCleaner) this.owner;
            int id = this.taskId;
            synchronized (junkCleaner.taskLock) {
                if (junkCleaner.tasks.get(id) != null) {
                    junkCleaner.tasks.remove(id);
                    junkCleaner.updateFlags();
                    if (junkCleaner.tasks.size() == 0 && junkCleaner.listener != null) {
                        TaskExecutor.post(new CompleteTask(junkCleaner));
                    }
                }
            }
        }
    }

    /**
     * Declares only deliverResult, but the methods above also use JunkCleaner members, so owner
     * must be that class.
     */
    public interface Callback {
        boolean deliverResult(SelectableItem<JunkFileInfo> result);
    }
}
