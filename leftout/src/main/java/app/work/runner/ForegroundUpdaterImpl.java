/*
 * Moves a running work item into the foreground without blocking the caller. setForegroundAsync
 * returns a SettableFuture at once and queues a Runnable on the task executor's background
 * executor. That Runnable reads the work spec state through the WorkSpecDao taken from the
 * WorkDatabase at construction. It then passes the id and WorkInputData to the processor's
 * startForeground and starts the service Intent built by SystemForegroundDispatcher.b. Any
 * Throwable on that path fails the future; otherwise the future completes with null.
 */
package app.work.runner;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.f_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

import concurrent.ListenableFuture;

import app.work.ForegroundProcessor;

import futures.SettableFuture;

import taskexecutor.TaskExecutor;
import taskexecutor.TaskExecutorImpl;

import app.work3.ForegroundUpdater;
import app.work3.Logger;
import app.work3.WorkInputData;

import workimpl.WorkProcessor;

import workspec.WorkSpecDao;
import workspec.WorkSpecDaoImpl;

import java.util.UUID;

/**
 * An implementation of {@link ForegroundUpdater} that moves work to the foreground
 * through the {@link WorkProcessor}.
 *
 */
public class ForegroundUpdaterImpl implements ForegroundUpdater {
    private static final String TAG = Logger.createTag("WMFgUpdater");

    /**
     * Taken once from the database in the constructor, and cast to WorkSpecDaoImpl where getState
     * is called.
     */
    public final WorkSpecDao workSpecDao;
    public final TaskExecutor taskExecutor;
    public final ForegroundProcessor processor;

    public ForegroundUpdaterImpl(@NonNull WorkDatabase workDatabase,
                                 @NonNull ForegroundProcessor foregroundProcessor,
                                 @NonNull TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
        this.processor = foregroundProcessor;
        workSpecDao = workDatabase.workSpecDao();
    }

    @NonNull
    @Override
    public ListenableFuture<Void> setForegroundAsync(@NonNull final Context context,
                                             @NonNull final UUID id,
                                             @NonNull final WorkInputData foregroundInfo) {

        final SettableFuture<Void> future = new SettableFuture<>();
        Runnable work =  new Runnable() {
            @Override
            public void run() {
                try {
                    // A future cancelled before the Runnable runs skips all of the work but still
                    // falls through to future.set(null) below.
                    if (!future.isCancelled()) {
                        String workSpecId = id.toString();
                        f_2 state = ((WorkSpecDaoImpl) workSpecDao).getState(workSpecId);
                        // A missing state, or one for which b() returns true, throws here, so
                        // neither the processor nor the service is touched and the caller receives
                        // the IllegalStateException through the future.
                        if (state == null || state.b()) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must "
                                    + "complete before a ListenableWorker signals completion of "
                                    + "work by returning an instance of Result.");
                        }
                        ((WorkProcessor) processor).startForeground(workSpecId, foregroundInfo);
                        // Built only after processor.startForeground has returned, from the same
                        // id and WorkInputData, and passed straight to startService.
                        Intent intent = SystemForegroundDispatcher.b(
                                context,
                                workSpecId,
                                foregroundInfo);
                        context.startService(intent);
                    }
                    future.set(null);
                } catch(Throwable throwable) {
                    // Catching Throwable, not just Exception, means failures in the DAO, the
                    // processor or startService also fail the future instead of escaping the
                    // executor thread.
                    future.setException(throwable);
                }
            }
        };
        ((TaskExecutorImpl) taskExecutor).backgroundExecutor.execute(work);
        return future;
    }
}
