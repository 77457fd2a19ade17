package app.ads.adapter;

import app.ads.core.AdLoadError;
import app.ads.interstitial.InterstitialAd;
import app.ads.interstitial.InterstitialLoadCallback;
import app.ads.mediation.InterstitialListener;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.f1_2;

/**
 * Internal class, used to intercept ad event callbacks. On load it stores the interstitial ad on
 * the adapter and attaches an {@link app.ads.adapter.InterstitialEventAdapter} to it.
 */
public final class InterstitialLoadAdapter extends InterstitialLoadCallback {
  /**
   * The listener must be an f1_2, because both callbacks cast it.
   */
  public final AbstractAdViewAdapter adapter;
  public final InterstitialListener listener;

  public InterstitialLoadAdapter(
      AbstractAdViewAdapter abstractAdViewAdapter, InterstitialListener listener) {
    adapter = abstractAdViewAdapter;
    this.listener = listener;
  }

  @Override
  public void onAdFailedToLoad(AdLoadError adError) {
    ((f1_2) listener).k(adapter, adError);
  }

  @Override
  public void onAdLoaded(Object loadedAd) {
    // The loaded object must be an InterstitialAd.
    InterstitialAd mInterstitialAd = (InterstitialAd) loadedAd;
    // The ad is stored and given its callback before the listener hears of the load, so both are
    // in place when the listener reacts.
    adapter.mInterstitialAd = mInterstitialAd;
    mInterstitialAd.setFullScreenContentCallback(new InterstitialEventAdapter(adapter, listener));
    ((f1_2) listener).q(adapter);
  }
}
