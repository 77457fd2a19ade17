package clean.boost.app.viruse;

import java.util.List;
import java.util.Map;

import clean.boost.app.App;

import model.VirusItem;

/**
 * Links VirusController.Callback to one VirusesActivity, held by a strong reference.
 */
public class VirusesCallback implements VirusController.Callback {
    public final VirusesActivity activity;

    public VirusesCallback(VirusesActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands the scanned apps, their labels and the threats to the screen, then lets it start the
     * icon loop once the network steps are done too.
     */
    @Override
    public void onScanFinished(List<VirusItem> apps, Map<String, String> labels, List<VirusItem> threats) {
        activity.scanApps = apps;
        activity.labelCache.putAll(labels);
        App.instance.virusItems = threats;
        activity.hasData = true;
        activity.initScanViews();
    }
}
