/*
 * Ends a scan by clearing JunkCleaner's running flag and, when a listener is set, reporting the
 * summed size of all result groups.
 */
package app.junk.scan2;

public class CompleteTask implements Runnable {
    public final JunkCleaner manager;

    @Override
    public void run() {
        manager.running.set(false);
        JunkScanListener listener = manager.listener;
        if(listener!=null){
            listener.onTotalSize(manager.totalSize());
        }
    }

    public CompleteTask(JunkCleaner junkCleaner) {
        manager = junkCleaner;
    }
}
