/*
 * Calls onFinished on the manager's listener as read at run time, with no null check of its own.
 */
package app.junk.scan2;

public class NotifyFinishedTask implements Runnable {
    public final JunkCleaner manager;

    @Override
    public void run() {
        manager.listener.onFinished();
    }

    public NotifyFinishedTask(JunkCleaner junkCleaner) {
        manager = junkCleaner;
    }
}
