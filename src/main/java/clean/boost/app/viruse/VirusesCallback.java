package clean.boost.app.viruse;

/**
 * Links VirusController.Callback to one VirusesActivity, held by a strong reference.
 */
public class VirusesCallback implements VirusController.Callback {
    public final VirusesActivity activity;

    public VirusesCallback(VirusesActivity activity) {
        this.activity = activity;
    }
}
