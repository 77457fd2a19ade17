/*
 * Bound to one bubble slot: every repeat of that slot's animator calls initBubble with the same
 * index, so the bubble takes a new place at the start of each cycle.
 */
package o3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import clean.boost.app.battery.view.BubbleAddView;

/**
 * Gives a bubble of BubbleAddView a new random place each time its animator repeats.
 */
public class BubbleAnimatorListener extends AnimatorListenerAdapter {

    public final BubbleAddView view;
    public final int index;

    public BubbleAnimatorListener(BubbleAddView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        view.initBubble(index);
    }
}
