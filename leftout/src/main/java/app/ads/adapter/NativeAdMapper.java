/*
 * Fills the mapper's asset fields from a native ad, which must be a NativeAdAdapter. Each text
 * asset, the star rating, the image and the video controller is read from the adapter's delegate
 * in its own try block. A RemoteException on one asset is therefore logged, leaves that field
 * null, and lets the remaining assets still load. The icon and images are copied straight from the
 * adapter's fields without remote calls, and both override flags are set to true.
 */
package app.ads.adapter;

import android.os.RemoteException;
import android.view.View;

import app.ads.internal.NativeAdAdapter;
import app.ads.mediation.NativeAdMapperBase;
import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.PatternDrawable;
import app.ads.nativead.ViewRegistry;
import app.ads.util.Logger;
import app.ads.wrapper.ImageHandle;
import app.ads.wrapper.ImageWrapper;

import java.util.Map;

/** Copies the assets of a native ad into the mapper's fields. */
public final class NativeAdMapper extends NativeAdMapperBase {

  public NativeAdMapper(PatternDrawable nativeAd) {
    // Throws ClassCastException for any other PatternDrawable implementation.
    NativeAdAdapter adAdapter = (NativeAdAdapter) nativeAd;
    // Stays null unless the delegate returns a non-null image handle and the call does not fail.
    Object imageObject = null;
    String headlineText;
    try {
      headlineText = adAdapter.delegate.getHeadline();
    } catch (RemoteException e) {
      Logger.error("", e);
      headlineText = null;
    }
    headline = headlineText;
    icon = adAdapter.icon;
    String bodyText;
    try {
      bodyText = adAdapter.delegate.getBody();
    } catch (RemoteException e) {
      Logger.error("", e);
      bodyText = null;
    }
    body = bodyText;
    images = adAdapter.images;
    String callToActionText;
    try {
      callToActionText = adAdapter.delegate.getCallToAction();
    } catch (RemoteException e) {
      Logger.error("", e);
      callToActionText = null;
    }
    callToAction = callToActionText;
    String advertiserText;
    try {
      advertiserText = adAdapter.delegate.getAdvertiser();
    } catch (RemoteException e) {
      Logger.error("", e);
      advertiserText = null;
    }
    advertiser = advertiserText;
    // Boxed so that the -1.0 sentinel and a failed call both become null, while a real value such
    // as 4.5 is kept as 4.5.
    Double rating;
    try {
      double value = adAdapter.delegate.getStarRating();
      // -1.0 means the ad has no rating.
      if (value != -1.0) {
        rating = value;
      } else {
        rating = null;
      }
    } catch (RemoteException e) {
      Logger.error("", e);
      rating = null;
    }
    starRating = rating;
    String storeText;
    try {
      storeText = adAdapter.delegate.getStore();
    } catch (RemoteException e) {
      Logger.error("", e);
      storeText = null;
    }
    store = storeText;
    String priceText;
    try {
      priceText = adAdapter.delegate.getPrice();
    } catch (RemoteException e) {
      Logger.error("", e);
      priceText = null;
    }
    price = priceText;
    try {
      ImageHandle handle = adAdapter.delegate.getImage();
      if (handle != null) {
        imageObject = ImageWrapper.unwrap(handle);
      }
    } catch (RemoteException e) {
      Logger.error("", e);
    }
    image = imageObject;
    overrideClickHandling = true;
    overrideImpressionRecording = true;
    try {
      // getVideoController is called once to test and once to pass on. videoController is assigned
      // the adapter's own controller in every case, even when the delegate has none or the call
      // threw.
      if (adAdapter.delegate.getVideoController() != null) {
        adAdapter.videoController.setDelegate(adAdapter.delegate.getVideoController());
      }
    } catch (RemoteException e) {
      Logger.error("Exception occurred while getting video controller", e);
    }
    videoController = adAdapter.videoController;
  }

  @Override
  public final void trackView(
      View view, Map<String, View> clickableAssetViews, Map<String, View> nonclickableAssetViews) {
    // A NativeAdContainer view, or any view already present in ViewRegistry.viewMap, makes
    // trackView throw (throw null raises a NullPointerException). Any other view returns without
    // effect.
    if (view instanceof NativeAdContainer) {
      throw null;
    }
    if (ViewRegistry.viewMap.get(view) != null) {
      throw null;
    }
  }
}
