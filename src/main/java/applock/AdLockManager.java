/*
 * Holds one AdSlot for the app-lock screen, created under the slot key "APL", and connects its
 * callback to fields on this object. The callback supplies a layout for keys starting with "a_n_",
 * the container held in adContainer, the APP_LOCK config and a one-entry id list. On a successful
 * load it clears adLoading, records lastAdTime and broadcasts an ad-loaded action through the
 * application context given to getInstance.
 */
package applock;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.speedoptimize.tool.clean.R;

import adcallback.AdCallback;
import adconfig.AdConfig;
import app.ads.manager.AdSlot;
import adtype.AdTypeNames;

import java.util.ArrayList;

public class AdLockManager {

    /**
     * Created on the first synchronized getInstance call and reused after that.
     */
    public static AdLockManager instance;
    /**
     * getContainer reads this when it is called, so the slot gets whatever view is assigned then.
     * It stays null until a caller sets it.
     */
    public FrameLayout adContainer;
    public AdSlot adLoader;

    /**
     * Cleared when a load succeeds and when it fails.
     */
    public boolean adLoading = false;
    /**
     * Wall-clock milliseconds of the last successful load, or 0 if no load has succeeded.
     */
    public long lastAdTime = 0;

    public static synchronized AdLockManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the static instance holds no activity.
            instance = new AdLockManager(context.getApplicationContext());
        }
        return instance;
    }

    public AdLockManager(Context context) {
        adLoader = new AdSlot("APL",new AdCallback() {
            @Override
            public int getLayoutRes(String key) {
                if (key.startsWith("a_n_")) {
                    return R.layout.view_lock_ad;
                }
                // Keys without the prefix get 0, meaning no layout resource.
                return 0;
            }

            @Override
            public boolean onAdLoaded(String key, Object ad, String source) {
                adLoading = false;
                context.sendBroadcast(new Intent("com.speedoptimize.tool.clean.ACTION_AD_LOADED"));
                lastAdTime = System.currentTimeMillis();
                return true;
            }

            @Override
            public void onAdFailed() {
                adLoading = false;
            }

            @Override
            public FrameLayout getContainer() {
                return adContainer;
            }

            @Override
            public AdConfig getAdConfig() {
                return AdConfig.APP_LOCK;
            }

            @Override
            public ArrayList<String> getAdIds() {
                ArrayList<String> list = new ArrayList<>();
                list.add(AdTypeNames.nameOf(1));
                return list;
            }
        });
    }

}
