/*
 * Feeds the splash screen's ad loader with its container, ad names and layouts, and sends the user
 * on when the ad closes.
 */
package app.listener;

import android.widget.FrameLayout;

import clean.boost.app.main.SplashNActivity;

import com.speedoptimize.tool.clean.R;

import adconfig.AdConfig;

import adtype.AdTypeNames;

import adcallback.AdCallback;

import java.util.ArrayList;

public class SplashAdProvider extends AdCallback {

    public final SplashNActivity activity;

    @Override
    public FrameLayout getContainer() {
        return activity.adContainer;
    }

    @Override
    public AdConfig getAdConfig() {
        return null;
    }

    @Override
    public boolean onAdLoaded(String placementId, Object ad, String prefix) {
        // Returning true accepts every loaded ad with no further checks.
        return true;
    }

    @Override
    public int getLayoutRes(String adKey) {
        // The key prefix picks one of two native layouts. Any other key gets 0, meaning no layout.
        if (adKey.startsWith("f_n_")) {
            return R.layout.layout_fb_spalsh_ad;
        } else if (adKey.startsWith("a_n_")) {
            return R.layout.layout_admob_spalsh_ad;
        }
        return 0;
    }

    @Override
    public ArrayList<String> getAdIds() {
        // Names for ad types 1, 2 and 3, kept in that order.
        ArrayList<String> adNames = new ArrayList<>();
        adNames.add(AdTypeNames.nameOf(1));
        adNames.add(AdTypeNames.nameOf(2));
        adNames.add(AdTypeNames.nameOf(3));
        return adNames;
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClosed() {
        // Closing the ad leads to the same next step as the splash click listener.
        activity.goNext();
    }

    public SplashAdProvider(SplashNActivity activity) {

        this.activity = activity;
    }
}
