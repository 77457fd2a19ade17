/*
 * Runnable that puts one request onto the queue's network queue; if that put is interrupted, the
 * request is not queued and the thread's interrupt flag is set again so code further up can still
 * see it.
 */
package app.net;

public class CacheWriteTask implements Runnable {

    public final RequestQueue queue;
    public final Request<?> request;

    public CacheWriteTask(RequestQueue queue, Request<?> request) {
        this.queue = queue;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            this.queue.networkQueue.put(request);
        } catch (InterruptedException e) {
            // Restore the interrupt flag.
            Thread.currentThread().interrupt();
        }
    }

}
