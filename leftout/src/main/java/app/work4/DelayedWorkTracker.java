/*
 * Groups a work scheduler, a task runner and a map from string keys to pending runnables, empty at
 * construction; DelayedWorkRunnable schedules through its scheduler and logs under its tag.
 */
package app.work4;

import tasks.TaskRunner;

import java.util.HashMap;
import java.util.Map;

import app.work3.Logger;

public class DelayedWorkTracker {
    public static final String TAG = Logger.createTag("DelayedWorkTracker");
    public final WorkScheduler scheduler;
    public final Map<String, Runnable> pendingRunnables;
    public final TaskRunner executor;

    public DelayedWorkTracker(WorkScheduler scheduler, TaskRunner executor) {
        this.scheduler = scheduler;
        this.executor = executor;
        this.pendingRunnables = new HashMap<>();
    }
}
