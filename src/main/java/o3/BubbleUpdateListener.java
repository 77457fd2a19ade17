/*
 * Turns the animated fraction into a paint alpha for one slot and redraws, for example 0.5 gives
 * (int)(0.5 × 255) = 127. It does nothing while the slot is still null.
 */
package o3;

import android.animation.ValueAnimator;

import clean.boost.app.battery.view.BubbleAddView;

/**
 * Fades one bubble of BubbleAddView in and out with its animator's 0 to 1 to 0 value.
 */
public class BubbleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final BubbleAddView view;
    public final int index;

    public BubbleUpdateListener(BubbleAddView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        BubbleAddView.BubbleInfo bubble = view.bubbles[index];
        // Slots stay null until the view has a size.
        if (bubble != null) {
            // The animated value is cast to float, so the animator has to produce Float values;
            // any other type throws ClassCastException.
            bubble.alpha = (int) ((float) animation.getAnimatedValue() * 255);
            view.invalidate();
        }
    }
}
