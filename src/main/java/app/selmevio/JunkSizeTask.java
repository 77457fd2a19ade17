package app.selmevio;

import android.util.SparseArray;

// Reports the summed size of all junk groups to the callback.
public class JunkSizeTask implements Runnable {
    public final UnsupportedStub callback;
    public final SparseArray groups;
    public final JunkScanner scanner;

    public JunkSizeTask(JunkScanner junkScanner, UnsupportedStub callback, SparseArray groups) {
        this.scanner = junkScanner;
        this.callback = callback;
        this.groups = groups;
    }

    @Override
    public void run() {
        // Reads the groups when the task runs, so sizes added after posting are still included.
        this.callback.reportSize(this.scanner.getTotalSize(this.groups));
    }
}
