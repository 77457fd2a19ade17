// Stand-in for the ads SDK: no ad ever fills, but every callback the screens wait on still fires.
package adcallback;

import android.widget.FrameLayout;

import java.util.ArrayList;

import adconfig.AdConfig;

/**
 * Hooks an ad slot calls; every hook has an empty default.
 */
public abstract class AdCallback {
    /** Ad unit ids to try, in order. */
    public ArrayList<String> getAdIds() {
        return new ArrayList<>();
    }

    public AdConfig getAdConfig() {
        return null;
    }

    /** Layout of a native ad for the given id. */
    public int getLayoutRes(String adId) {
        return 0;
    }

    /** Where a native ad is shown. */
    public FrameLayout getContainer() {
        return null;
    }

    /** An ad was loaded; return whether to keep it. */
    public boolean onAdLoaded(String adId, Object ad, String source) {
        return false;
    }

    public void onAdShown() {
    }

    public void onAdClosed() {
    }

    public void onAdFailed() {
    }

    /** The ad was clicked; return whether the click was handled. */
    public boolean onAdClicked(String adId, String source) {
        return false;
    }
}
