/*
 * Holds the state one scan shares between VirusScanTask's background loop and its main-thread
 * delivery, so setting cancelled stops both the loop and the posted result.
 */
package clean.boost.app.viruse;

import java.util.List;
import java.util.Map;

import model.VirusItem;

/**
 * Shared state of one virus scan: the screen it reports to, its callback, and the cancel flag the
 * screen sets when it is destroyed.
 */
public class VirusController {

    /**
     * Receives the scan result on the main thread.
     */
    public interface Callback {
        void onScanFinished(List<VirusItem> apps, Map<String, String> labels, List<VirusItem> threats);
    }

    public final VirusesActivity activity;
    public Callback callback;
    /**
     * Volatile because the screen writes it on the main thread while the scan thread reads it
     * between packages.
     */
    public volatile boolean cancelled = false;

    public VirusController(VirusesActivity activity) {
        this.activity = activity;
    }
}
