/*
 * Relays native ad events from the AdListenerBase callbacks to the native mediation listener,
 * passing the stored adapter with each event. Every forwarding callback casts the listener to
 * f1_2, so the NativeListener given to the constructor must be an f1_2 instance or a
 * ClassCastException follows. onAdClosed instead checks the main thread, logs, and calls
 * onAdClosed on the AdCallbackProxy held in the bridge's o field.
 */
package app.ads.adapter;

import android.os.RemoteException;

import app.ads.core.AdListenerBase;
import app.ads.core.AdLoadError;
import app.ads.internal.AdCallbackProxy;
import app.ads.mediation.NativeListener;
import app.ads.nativead.CustomAd;
import app.ads.nativead.PatternDrawable;
import app.ads.util.Logger;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.f1_2;

/** Internal class, used to intercept ad event callbacks. */
public final class AdListenerAdapter extends AdListenerBase
    implements PatternDrawable.Listener, CustomAd.ClickCallback, CustomAd.ImpressionCallback {
  /**
   * Passed as the first argument with each forwarded event.
   */
  public final AbstractAdViewAdapter adapter;
  public final NativeListener listener;

  public AdListenerAdapter(
      AbstractAdViewAdapter abstractAdViewAdapter, NativeListener nativeListener) {
    adapter = abstractAdViewAdapter;
    listener = nativeListener;
  }

  // AdListenerBase implementation.

  @Override
  public void onAdClosed() {
    f1_2 bridge = (f1_2) listener;
    // Runs before the remote call, so a close reported off the main thread never reaches the
    // proxy.
    Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
    Logger.info("Adapter called onAdClosed.");
    try {
      ((AdCallbackProxy) bridge.o).onAdClosed();
    } catch (RemoteException e) {
      // Logged and dropped, so a failed remote call does not propagate to the caller of
      // onAdClosed.
      Logger.warn("#007 Could not call remote method.", e);
    }
  }

  @Override
  public void onAdFailedToLoad(AdLoadError error) {
    ((f1_2) listener).l(adapter, error);
  }

  @Override
  public void onAdImpression() {
    ((f1_2) listener).n(adapter);
  }

  @Override
  public void onAdOpened() {}

  @Override
  public void onAdLeftApplication() {
    ((f1_2) listener).u(adapter);
  }

  @Override
  public void onAdClicked() {
    ((f1_2) listener).c(adapter);
  }
}
