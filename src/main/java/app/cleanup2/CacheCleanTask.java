/*
 * Works through selected junk entries. An entry whose JunkFileInfo index is 1 launches
 * StorageFreeTask on its own thread. Any other entry has each of its paths, or else its hash,
 * deleted through FileCleaner.
 */
package app.cleanup2;

import clean.boost.app.App;

import app.junk.scan.JunkFileInfo;
import app.junk.scan.SelectableItem;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the selected cleanup entries in order, between the onStart and onEnd callbacks.
 */
public class CacheCleanTask implements Runnable {
    public final FileCleaner cleaner;
    public final CleanCallback callback;
    /**
     * Raw list. Each element must be a SelectableItem whose value is a JunkFileInfo, or the casts
     * in run throw ClassCastException.
     */
    public final List tasks;

    public CacheCleanTask(FileCleaner fileCleaner, CleanCallback cleanCallback, List list) {
        cleaner = fileCleaner;
        callback = cleanCallback;
        tasks = list;
    }

    @Override
    public void run() {
        callback.onStart();
        for (Object task : tasks) {
            SelectableItem selectableItem = (SelectableItem) task;
            // Index 1 frees storage on a separate minimum-priority thread that is not awaited, so
            // onEnd can fire before it finishes.
            if (((JunkFileInfo) selectableItem.value).index == 1) {
                Thread thread = new Thread(new StorageFreeTask(App.instance));
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.start();
            } else {
                FileCleaner fileCleaner = cleaner;
                // A fresh counter for each entry. FileCleaner increments it once per deletion
                // attempt, but nothing here reads it.
                AtomicInteger atomicInteger = new AtomicInteger(0);
                JunkFileInfo junkFileInfo = (JunkFileInfo) selectableItem.value;
                // Throws NullPointerException if no cleaner was supplied, before any file of this
                // entry is touched.
                Objects.requireNonNull(fileCleaner);
                Set<String> set = junkFileInfo.paths;
                // paths takes precedence, and hash serves as a single file path only when paths is
                // null. An empty paths set deletes nothing.
                if (set != null) {
                    for (String path : set) {
                        fileCleaner.deleteIfExists(atomicInteger, new File(path));
                    }
                } else if (junkFileInfo.hash != null) {
                    fileCleaner.deleteIfExists(atomicInteger, new File(junkFileInfo.hash));
                }
            }
        }
        // If a cast or requireNonNull throws inside the loop, the exception leaves run and onEnd
        // is not called.
        callback.onEnd();
    }
}
