// Stand-in for the ads SDK: no ad ever fills, but every callback the screens wait on still fires.
package app.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import adcallback.AdCallback;

/**
 * One ad placement. Loading tries each ad id of the callback in turn; none fills, so once all
 * are tried the callback hears onAdFailed and then onAdClosed on the main thread. Showing an ad
 * that is not loaded reports onAdClosed so the screen goes on.
 */
public class AdSlot {
    public final String placement;
    public final AdCallback callback;
    public int retryIndex;
    public int mode;
    public Object adSource;
    public boolean loading;
    public boolean destroyed;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AdSlot(String placement, AdCallback callback) {
        this.placement = placement;
        this.callback = callback;
    }

    public void loadAd(Context context) {
        if (loading) {
            return;
        }
        // A destroyed slot may be loaded again (the lock-screen service reuses its slot).
        destroyed = false;
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                tryNext();
            }
        });
    }

    /** Drops any loaded ad and loads again from the first id. */
    public void restart(Context context) {
        adSource = null;
        loading = false;
        retryIndex = 0;
        loadAd(context);
    }

    public void tryNext() {
        if (destroyed) {
            return;
        }
        ArrayList<String> ids = callback != null ? callback.getAdIds() : null;
        int count = ids != null ? ids.size() : 0;
        // No network serves these ids: every attempt comes back empty.
        retryIndex = count;
        loading = false;
        if (callback != null) {
            callback.onAdFailed();
            // The placement is over without an ad: screens waiting for the close go on, unless
            // the owner dropped the slot on the failure.
            if (!destroyed) {
                callback.onAdClosed();
            }
        }
    }

    public boolean isLoaded() {
        return !destroyed && adSource != null;
    }

    public void show(Activity activity) {
        if (destroyed || callback == null) {
            return;
        }
        if (adSource == null) {
            callback.onAdClosed();
            return;
        }
        callback.onAdShown();
    }

    public void destroy() {
        destroyed = true;
        loading = false;
        adSource = null;
        handler.removeCallbacksAndMessages(null);
    }
}
