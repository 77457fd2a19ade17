/*
 * Stops one work item by id inside a single WorkDatabase transaction. It first checks, under the
 * processor's lock, whether the id is in foregroundWorkMap. When stopInForeground is set it calls
 * stopForegroundWork; otherwise it resets a RUNNING spec that is not in the foreground to ENQUEUED
 * and then calls stopWork. The processor's boolean result is logged, and the transaction is marked
 * successful only if every step returned without throwing.
 */
package app.work.runner;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.work.f_2;
import androidx.work.impl.WorkDatabase;

import app.work3.Logger;

import workimpl.WorkManagerImpl;
import workimpl.WorkProcessor;

import workspec.WorkSpecDao;
import workspec.WorkSpecDaoImpl;

/**
 * A {@link Runnable} that stops the work with the given id.
 */
public class StopWorkRunnable implements Runnable {

    public static final String TAG = Logger.createTag("StopWorkRunnable");

    public final WorkManagerImpl workManagerImpl;
    public final String workSpecId;
    public final boolean stopInForeground;

    public StopWorkRunnable(@NonNull WorkManagerImpl workManagerImpl,
                            @NonNull String workSpecId,
                            boolean stopInForeground) {
        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
        this.stopInForeground = stopInForeground;
    }

    @WorkerThread
    @Override
    public void run() {
        WorkDatabase workDatabase = workManagerImpl.workDatabase;
        WorkProcessor processor = workManagerImpl.processor;
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        workDatabase.beginTransaction();
        try {
            boolean isEnqueued;
            boolean isCurrentForegroundWork;
            String id = workSpecId;
            // foregroundWorkMap is read only while holding processor.lock, and only a boolean
            // snapshot taken before any stop call leaves the block.
            synchronized (processor.lock) {
                isCurrentForegroundWork = processor.foregroundWorkMap.containsKey(id);
            }
            if (stopInForeground) {
                // Stop the work as foreground work.
                isEnqueued = workManagerImpl.processor.stopForegroundWork(workSpecId);
            } else {
                if (!isCurrentForegroundWork) {
                    // If the Worker is not in the foreground, and the associated WorkSpec
                    // is set to RUNNING, put it back to ENQUEUED.
                    WorkSpecDaoImpl workSpecDaoImpl = (WorkSpecDaoImpl) workSpecDao;
                    // The state check and the ENQUEUED write both happen inside the open
                    // transaction, so they commit with the rest or roll back if stopWork throws.
                    if (workSpecDaoImpl.getState(workSpecId) == f_2.RUNNING) {
                        workSpecDaoImpl.setState(f_2.ENQUEUED, workSpecId);
                    }
                }
                isEnqueued = workManagerImpl.processor.stopWork(workSpecId);
            }
            Logger.get().log(TAG,
                    String.format(
                            "StopWorkRunnable for %s; Processor.stopWork = %s",
                            workSpecId,
                            isEnqueued));
            // Reached only when nothing above threw; without this call, endTransaction in the
            // finally block rolls back the ENQUEUED reset.
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
    }
}
