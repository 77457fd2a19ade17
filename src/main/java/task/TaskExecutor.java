/*
 * A process-wide holder of three executors, all created together on the first call to get. execute
 * sends work to the cached pool, and post returns results to the main thread. Callers use the two
 * as a pair, as NotificationSettings.loadApps does.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared threads: a background pool for work, a scheduler for delayed work and the main
 * looper for results.
 */
public class TaskExecutor {
    public static TaskExecutor instance;

    /**
     * A cached pool creates threads as needed and reuses idle ones, so tasks do not queue behind
     * one another.
     */
    public final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * One scheduler thread, so delayed tasks run one at a time.
     */
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskExecutor get() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                // Checked again inside the lock, so two threads that both saw null here create
                // only one instance.
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable runnable) {
        get().pool.execute(runnable);
    }

    /** Runs the task on the main thread. */
    public static void post(Runnable runnable) {
        get().mainHandler.post(runnable);
    }
}
