/*
 * Looks up one work spec by id and, when it exists and needs tracking, stores it in the foreground
 * processor's t under that id, adds it to u, and passes u to v.b, all while holding the
 * processor's lock object q.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import model.WorkSpec;
import model.WorkSpecDaoImpl;

public class ForegroundUpdater implements Runnable {
    public final androidx.work.impl.foreground.a_2 foregroundProcessor;
    public final WorkDatabase workDatabase;
    public final String workSpecId;

    public ForegroundUpdater(androidx.work.impl.foreground.a_2 foregroundProcessor, WorkDatabase workDatabase, String workSpecId) {
        this.foregroundProcessor = foregroundProcessor;
        this.workDatabase = workDatabase;
        this.workSpecId = workSpecId;
    }

    public void run() {
        WorkSpec workSpec = ((WorkSpecDaoImpl) this.workDatabase.q()).getWorkSpec(this.workSpecId);
        if (workSpec != null && workSpec.needsTracking()) {
            // The put, add and hand-off of u run inside one block on q, so no other block
            // synchronized on q can run between them.
            synchronized (this.foregroundProcessor.q) {
                this.foregroundProcessor.t.put(this.workSpecId, workSpec);
                this.foregroundProcessor.u.add(workSpec);
                androidx.work.impl.foreground.a_2 processor = this.foregroundProcessor;
                processor.v.b(processor.u);
            }
        }
    }
}
