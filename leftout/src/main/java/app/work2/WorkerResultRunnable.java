/*
 * Under the lock object in worker.t, calls worker.b() if worker.u is set, and otherwise hands the
 * stored completer to worker.v.m, so the flag test and the chosen call happen under one lock.
 */
package app.work2;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class WorkerResultRunnable  implements Runnable{

  public final xa.a_2 completer;
  public final ConstraintTrackingWorker worker;

  public WorkerResultRunnable(ConstraintTrackingWorker worker, xa.a_2 completer) {
    this.worker = worker;
    this.completer = completer;
  }

  @Override public void run() {
    synchronized(worker.t) {
      if (worker.u) {
        worker.b();
      } else {
        worker.v.m(completer);
      }
    }
  }
}
