package app.selmevio;

import app.cleanup2.CleanCallback;
import clean.boost.app.selmeVio.SelmeVioActivity;

/**
 * Both callbacks do nothing, and the activity is not kept.
 */
public class NoopCleanListener implements CleanCallback {
    public NoopCleanListener(SelmeVioActivity selmeVioActivity) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }
}
