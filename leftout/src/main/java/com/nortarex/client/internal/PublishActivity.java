/*
 * Forwards every lifecycle callback, touch, back press and finish to an ActivityDelegate that is
 * created in onCreate. The delegate gets the callbacks object, whose methods call Activity's own
 * implementations. So the delegate decides when and whether the framework versions run. The
 * missing-super lint warning is suppressed because super is only reached through callbacks.
 */
package com.nortarex.client.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.nortarex.client.ActivityCallbacks;
import com.nortarex.client.ActivityDelegate;

/**
 * Activity whose lifecycle is handled by a delegate; the callbacks below
 * give the delegate access to the framework implementations.
 */
@SuppressLint("MissingSuperCall")
public class PublishActivity extends Activity {
  /**
   * PublishActivity.super reaches Activity's implementations directly; calling this.onStart() and
   * the like would go back through the delegate and recurse.
   */
  private final ActivityCallbacks callbacks = new ActivityCallbacks() {

    @Override
    public final void onStart() {
      PublishActivity.super.onStart();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
      PublishActivity.super.onConfigurationChanged(config);
    }

    @Override
    public final void onCreate(Bundle state) {
      PublishActivity.super.onCreate(state);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
      return PublishActivity.super.onTouchEvent(event);
    }

    @Override
    public final void onPause() {
      PublishActivity.super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
      PublishActivity.super.onSaveInstanceState(state);
    }

    @Override
    public final void onResume() {
      PublishActivity.super.onResume();
    }

    @Override
    public final void finish() {
      PublishActivity.super.finish();
    }

    @Override
    public final void onDestroy() {
      PublishActivity.super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
      PublishActivity.super.onBackPressed();
    }

  };

  /**
   * Set in onCreate; every override below dereferences it, so all of them rely on onCreate having
   * run first.
   */
  private ActivityCallbacks delegate;

  @Override
  public void finish() {
    delegate.finish();
  }

  @Override
  public void onBackPressed() {
    delegate.onBackPressed();
  }

  @Override
  public void onConfigurationChanged(Configuration config) {
    delegate.onConfigurationChanged(config);
  }

  @Override
  protected void onCreate(Bundle state) {
    // The delegate must end up calling callbacks.onCreate, because Activity throws
    // SuperNotCalledException if super.onCreate is never reached.
    delegate = new ActivityDelegate(this, callbacks);
    delegate.onCreate(state);
  }

  @Override
  protected void onDestroy() {
    delegate.onDestroy();
  }

  @Override
  public void onPause() {
    delegate.onPause();
  }

  @Override
  public void onResume() {
    delegate.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle state) {
    delegate.onSaveInstanceState(state);
  }

  @Override
  public void onStart() {
    delegate.onStart();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The delegate's return value tells the framework whether the touch was consumed.
    return delegate.onTouchEvent(event);
  }
}
