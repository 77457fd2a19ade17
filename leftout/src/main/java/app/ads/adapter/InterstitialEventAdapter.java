package app.ads.adapter;

import app.ads.core.FullScreenCallback;
import app.ads.mediation.InterstitialListener;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.f1_2;

/**
 * Internal class, used to intercept ad event callbacks when the interstitial ad has dismissed full
 * screen content or shown full screen content.
 */
public final class InterstitialEventAdapter extends FullScreenCallback {
  /**
   * The listener must be an f1_2. Each full-screen event is forwarded together with the adapter.
   */
  public final AbstractAdViewAdapter adapter;
  public final InterstitialListener listener;

  public InterstitialEventAdapter(
      AbstractAdViewAdapter abstractAdViewAdapter, InterstitialListener listener) {
    adapter = abstractAdViewAdapter;
    this.listener = listener;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    ((f1_2) listener).g(adapter);
  }

  @Override
  public void onAdShowedFullScreenContent() {
    ((f1_2) listener).t(adapter);
  }
}
