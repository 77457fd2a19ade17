/*
 * Runnable that, when run, logs a debug line under the tracker's tag and passes its work
 * definition to the tracker's scheduler to be scheduled.
 */
package app.work4;

import app.work3.Logger;

import workmodel.WorkDefinition;

public class DelayedWorkRunnable implements Runnable {
    public final DelayedWorkTracker tracker;
    public final WorkDefinition work;

    public DelayedWorkRunnable(DelayedWorkTracker tracker, WorkDefinition work) {
        this.tracker = tracker;
        this.work = work;
    }

    @Override
    public void run() {
        Logger.get().debug(DelayedWorkTracker.TAG, String.format("Scheduling work %s", this.work.id));
        this.tracker.scheduler.schedule(this.work);
    }
}
