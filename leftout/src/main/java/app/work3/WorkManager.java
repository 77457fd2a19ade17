package app.work3;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.work.executor.WorkTaskExecutor;
import app.work.impl.WorkContinuationImpl;
import app.work.impl.WorkManagerImpl;
import app.work.runner.EnqueueRunnable;

import java.util.Collections;
import java.util.List;

@SuppressLint("AddedAbstractMethod")
public abstract class WorkManager {
    /**
     * Enqueues a {@link WorkRequest} for execution.
     *
     * @param workRequest A {@link WorkRequest} for new work
     * @return An {@link OperationHandle} that can be used to determine when the
     * {@link OperationHandle} completes
     */
    public final OperationHandle enqueue(WorkRequest workRequest) {
        List<WorkRequest> requests = Collections.singletonList(workRequest);
        // This assumes the instance is a WorkManagerImpl; any other subclass fails here with
        // ClassCastException.
        WorkManagerImpl workManager = (WorkManagerImpl) this;
        if (requests.isEmpty()) {
            throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
        }
        WorkContinuationImpl continuation = new WorkContinuationImpl(workManager, requests);
        // A fresh continuation runs on the background executor and exposes the runnable's
        // operation as its result.
        if (!continuation.enqueued) {
            EnqueueRunnable runnable = new EnqueueRunnable(continuation);
            ((WorkTaskExecutor) workManager.taskExecutor).backgroundExecutor.execute(runnable);
            continuation.operation = runnable.operation;
        } else {
            Logger.get().warning(WorkContinuationImpl.TAG,
                    String.format("Already enqueued work ids (%s)", TextUtils.join(", ", continuation.ids)));
        }
        // When the work was already enqueued, the operation stored earlier is returned unchanged.
        return continuation.operation;
    }
}
