/*
 * Relays banner ad events and app events to the banner mediation listener, passing the stored
 * adapter with each event. Load failure, opening, leaving the app and clicks go to single-letter
 * methods of f1_2, so the listener must be an f1_2 instance. Closing and app events go straight to
 * the AdCallbackProxy in its o field after a main-thread check. A RemoteException is logged and
 * not rethrown. Unlike AdListenerAdapter, onAdOpened is forwarded here.
 */
package app.ads.adapter;

import android.os.RemoteException;

import app.ads.core.AdListenerBase;
import app.ads.core.AdLoadError;
import app.ads.events.AppEventListener;
import app.ads.internal.AdCallbackProxy;
import app.ads.internal.AdListenerCompat;
import app.ads.mediation.BannerListener;
import app.ads.util.Logger;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.f1_2;

/** Internal class, used to intercept ad event callbacks. */
public final class BannerAdListenerAdapter extends AdListenerBase
    implements AppEventListener, AdListenerCompat {

  public final AbstractAdViewAdapter adapter;
  public final BannerListener listener;

  public BannerAdListenerAdapter(
      AbstractAdViewAdapter abstractAdViewAdapter, BannerListener bannerListener) {
    adapter = abstractAdViewAdapter;
    listener = bannerListener;
  }

  // AdListenerBase implementation.

  @Override
  public void onAdClosed() {
    // The cast comes before the thread check, so a listener of the wrong type fails with
    // ClassCastException even on the main thread.
    f1_2 bridge = (f1_2) listener;
    Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
    Logger.info("Adapter called onAdClosed.");
    try {
      ((AdCallbackProxy) bridge.o).onAdClosed();
    } catch (RemoteException e) {
      Logger.warn("#007 Could not call remote method.", e);
    }
  }

  @Override
  public void onAdFailedToLoad(AdLoadError error) {
    ((f1_2) listener).i(adapter, error);
  }

  @Override
  public void onAdOpened() {
    ((f1_2) listener).p(adapter);
  }

  @Override
  public void onAdLeftApplication() {
    ((f1_2) listener).s(adapter);
  }

  @Override
  public void onAdClicked() {
    ((f1_2) listener).a(adapter);
  }

  // AppEventListener implementation.

  @Override
  public void onAppEvent(String id, String data) {
    // id and data reach the proxy unchanged and without a null check, under the same thread rule
    // and error handling as onAdClosed.
    f1_2 bridge = (f1_2) listener;
    Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
    Logger.info("Adapter called onAppEvent.");
    try {
      ((AdCallbackProxy) bridge.o).onAppEvent(id, data);
    } catch (RemoteException e) {
      Logger.warn("#007 Could not call remote method.", e);
    }
  }
}
