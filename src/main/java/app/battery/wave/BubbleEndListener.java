/*
 * Finishes a burst: it removes the particles from the wave view, redraws it so they disappear, and
 * then, through the window view's listener, posts message 1 to the host's handler. The callback
 * must be a BatteryWindowView.WaveCallback for the listener to be reached.
 */
package app.battery.wave;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.notification2.KillProgressListener;

public class BubbleEndListener extends AnimatorListenerAdapter {

    public final BubbleWaveView.Callback callback;
    public final BubbleWaveView wave;

    public BubbleEndListener(BubbleWaveView wave, BubbleWaveView.Callback callback) {
        this.wave = wave;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.wave.bubbles.remove(animation);
        // Clearing the whole list drops every registered burst, not only the one that ended.
        this.wave.bubbles.clear();
        this.wave.invalidate();
        if (this.callback != null) {
            // A callback of any other type throws ClassCastException here.
            BatteryWindowView.Listener mListener = ((BatteryWindowView.WaveCallback) this.callback).getView().listener;
            if (mListener != null) {
                KillProgressListener mKillProgressListener = (KillProgressListener) mListener;
                mKillProgressListener.host.handler.sendEmptyMessageAtTime(1, 200L);
            }
        }
    }
}
