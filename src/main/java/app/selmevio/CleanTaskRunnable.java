/*
 * Deletes each node of a list in list order between the listener's onStart and onEnd calls; the
 * SharedInstanceHolder argument is not kept.
 */
package app.selmevio;

import app.cleanup2.CleanCallback;

import java.util.List;

public class CleanTaskRunnable implements Runnable {
    public final CleanCallback listener;
    public final List items;

    public CleanTaskRunnable(SharedInstanceHolder sharedInstanceHolder, CleanCallback cleanListener, List nodes) {
        listener = cleanListener;
        items = nodes;
    }

    @Override
    public void run() {
        listener.onStart();
        // Every element must be a JunkNode; any other element throws ClassCastException before
        // onEnd is reached.
        for (JunkNode node : (List<JunkNode>) items) {
            node.delete();
        }
        listener.onEnd();
    }
}
