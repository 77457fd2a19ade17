/*
 * Wraps a MediaContainer that holds the host view, listener, loader and content flag, and forwards
 * most calls to it. Playback starts at most once per view, and any attached AdHandle is told
 * before the container starts. setTargetView makes another MediaView share this container and
 * become its host, so later content, size queries and playback all act on the target.
 */
package com.nortarex.client.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.nortarex.client.AdLoader;
import com.nortarex.client.AdViewBase;
import com.nortarex.client.MediaContainer;
import com.nortarex.client.MediaListener;

/**
 * A widget for displaying large rich media assets.
 */
public class MediaView extends AdViewBase {

  /**
   * Creates a new MediaView with the given context.
   */
  public MediaView(Context context) {
    super(context);
    initContainer(context);
  }

  /**
   * Creates a new MediaView with the given context and attributes.
   */
  public MediaView(Context context, AttributeSet attr) {
    super(context, attr);
    initContainer(context);
  }

  private void initContainer(Context context) {
    // Both constructors create the container before any other method can run, so mediaHolder is
    // never null afterwards; setTargetView on another view may later replace it.
    mediaHolder = new MediaContainer(context);
  }

  private MediaContainer mediaHolder;

  /**
   * Guards startPlayback and is never reset here, so every call after the first is ignored.
   */
  private boolean started;

  private AdHandle ad;

  /**
   * Starts playback for this asset. No-op if this widget has already started
   * playback.
   */
  @Override
  public final void startPlayback() {
    if (!started) {
      started = true;
      // The ad is optional: with no setAd call, or setAd(null), only the container starts.
      if (ad == null ? false : true) {
        ad.onMediaStart();
      }
      mediaHolder.start();
    }
  }

  /**
   * Sets a listener that receives events from the media of this ad.
   */
  public final void setEventListener(MediaListener callback) {
    mediaHolder.setListener(callback);
  }

  /**
   * Sets the playback state for the media of this ad.
   */
  public final void setPlaybackState(boolean autoplay, boolean mute) {
    mediaHolder.setPlaybackState(autoplay, mute);
  }

  /**
   * Returns the height of this media asset.
   */
  public int getMediaHeight() {
    // Measured size is 0 until the host view has been through a layout pass; after setTargetView
    // it is the target's size.
    return mediaHolder.hostView.getMeasuredHeight();
  }

  /**
   * Returns the width of this media asset.
   */
  public int getMediaWidth() {
    return mediaHolder.hostView.getMeasuredWidth();
  }

  public void setAd(AdHandle ad) {
    this.ad = ad;
  }

  /**
   * Replaces the shown media with the given view, detaching it from its
   * current parent first.
   */
  public void setContent(View content) {
    MediaContainer holder = mediaHolder;
    // A view with a parent cannot be added elsewhere, so it is detached first; note that every
    // child of the old parent is removed, not just this one.
    ViewParent parent = content.getParent();
    if (parent != null && parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeAllViews();
    }
    holder.hostView.removeAllViews();
    // -1 is MATCH_PARENT for width and height, so the content fills the host view.
    holder.hostView.addView(content, new RelativeLayout.LayoutParams(-1, -1));
    holder.hasContent = true;
  }

  public void setLoader(AdLoader loader) {
    mediaHolder.loader = loader;
  }

  /**
   * Shares this view's media container with the target and hosts the media
   * in the target view.
   */
  public void setTargetView(MediaView target) {
    // The target's own container is dropped and both views now share one, so this view's
    // setContent and size getters act on the target.
    target.mediaHolder = this.mediaHolder;
    this.mediaHolder.hostView = target;
  }

}
