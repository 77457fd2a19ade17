/*
 * Starts the shake and burst sequence once the animation it listens to ends. It first cancels the
 * wave view's own animator if that is running. It then runs a short animator that shakes the view
 * through ShakeUpdateListener and hands over to BubbleBitmapListener for the burst.
 */
package app.battery.wave;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

public class WaveStartListener implements Animator.AnimatorListener {

    public final View view;
    public final BubbleWaveView.Callback callback;
    public final BubbleWaveView wave;

    public void onAnimationCancel(Animator anim) {
    }

    public void onAnimationRepeat(Animator anim) {
    }

    public void onAnimationStart(Animator animation) {
    }

    public WaveStartListener(BubbleWaveView wave, final View view, BubbleWaveView.Callback callback) {
        this.wave = wave;
        this.view = view;
        this.callback = callback;
    }

    public void onAnimationEnd(Animator animation) {
        if ((wave.animator != null) && (wave.animator.isRunning())) {
            wave.animator.cancel();
        }
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(100);
        // Six repeats make seven 100 ms passes, about 700 ms of shaking; the end callback fires
        // once, after the last pass.
        mValueAnimator.setRepeatCount(6);
        mValueAnimator.addUpdateListener(new ShakeUpdateListener(wave, view));
        mValueAnimator.addListener(new BubbleBitmapListener(wave, view, callback));
        mValueAnimator.start();
    }

}
