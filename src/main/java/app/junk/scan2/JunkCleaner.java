/*
 * Process-wide scan coordinator that the scanners report back to. Results are merged into per-type
 * JunkGroupMerger entries under resultLock, and running tasks are kept in a map keyed by task id
 * under taskLock. Listener callbacks for progress and per-type completion are posted through
 * TaskExecutor, and typeFlags lets each type's completion fire at most once per instance.
 */
package app.junk.scan2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import app.junk.scan.JunkGroupMerger;
import app.junk.scan.SelectableItem;
import app.junk.scan.JunkFileInfo;

import task.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class JunkCleaner implements BaseJunkScanner.Callback {

    @SuppressLint("StaticFieldLeak")
    public static JunkCleaner instance;

    public final SparseBooleanArray typeFlags = new SparseBooleanArray();

    /**
     * Keyed by result type; deliverResult drops any item whose type has no merger here.
     */
    public SparseArray<JunkGroupMerger> results = new SparseArray<>();
    public final Object resultLock = new Object();
    public AtomicBoolean running = new AtomicBoolean(false);
    
    public JunkScanListener listener;
    public Context context;
    public boolean finished = false;
    public SparseArray<BaseJunkScanner> tasks = new SparseArray<>();
    public final Object taskLock = new Object();

    public JunkCleaner(Context context) {
        this.context = context;
        // one flag per scanner task id
        synchronized (typeFlags) {
            typeFlags.put(4, false);
            typeFlags.put(1,false);
            typeFlags.put(3,false);
            typeFlags.put(2,false);
        }
    }
    
    /**
     * Returns false only when results is null; an item whose type has no merger is dropped but
     * still reported as accepted.
     */
    @Override
    public final boolean deliverResult(SelectableItem<JunkFileInfo> result) {
        synchronized (resultLock) {
            SparseArray<JunkGroupMerger> currentResults = results;
            if(currentResults!=null){
                JunkGroupMerger junkGroupMerger = currentResults.get(result.value.type);
                if (junkGroupMerger!=null){
                    junkGroupMerger.mergeItem(result);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sums whatever groups exist at call time, without taking resultLock.
     */
    public long totalSize() {
        long total = 0;
        for (int i = 0; i < results.size(); i++) {
            JunkGroupMerger merger = results.valueAt(i);
            total += merger.summary.totalSize;
        }
        return total;
    }

    /**
     * Uses the application context so the static instance does not hold on to an activity.
     */
    public static JunkCleaner getInstance(Context context) {
        if(instance==null) {
            synchronized (JunkCleaner.class) {
                if(instance==null){
                    instance=new JunkCleaner(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    /**
     * When task ids 1 and 3 are both gone from the map, types 3 and 2 are reported finished; type
     * 1 needs ids 1, 2 and 3 all gone. Type 4 is not reported by this method.
     */
    public final void updateFlags() {
        synchronized (taskLock) {
            if (tasks.get(1) == null && tasks.get(3) == null) {
                markTypeFinished(3);
                markTypeFinished(2);
            }

            if (tasks.get(1) == null && tasks.get(2) == null && tasks.get(3) == null) {
                markTypeFinished(1);
            }

        }
    }
    

    public final void notifyProgress(final int type) {
        if (listener != null) {
            // The listener is checked again when the posted task runs, since it may be cleared in
            // between, and the size is computed at that moment, not at call time.
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(type, totalSize());
                    }
                }
            });
        }
    }
    
    /**
     * Only the first call for a type does anything. The flag is set even when no listener is
     * attached, so a listener attached later never gets that type's event.
     */
    public final void markTypeFinished(final int type) {
        if (!typeFlags.get(type)) {
            if (listener != null) {
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        JunkScanListener current = listener;
                        if (current != null) {
                            current.onStateChanged(type);
                        }
                    }
                });
            }

            typeFlags.put(type, true);
        }
    }
}
