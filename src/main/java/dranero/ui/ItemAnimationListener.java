/*
 * Starts the bubble stage after the fade-in: it shows the bubbles, then for each BubbleParams runs
 * a 750 ms set that moves its view to targetX and targetY while fading it out. Each set ends in
 * ScanDoneListener, which hides the bubbles again. Handler message 1 is sent at once, without
 * waiting for the bubbles.
 */
package dranero.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import clean.boost.app.optimize.activity.DraneRoActivity;

import bubble.BubbleParams;

public class ItemAnimationListener implements Animator.AnimatorListener {
    public final DraneRoActivity activity;

    public ItemAnimationListener(final DraneRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animator animation) {

    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        activity.setBubblesVisible(true);

        // Move every bubble to its target position while fading it out
        for (int i = 0; i < activity.bubbleParams.size(); i++) {
            final BubbleParams bubbleParams = activity.bubbleParams.get(i);
            AnimatorSet set = new AnimatorSet();
            // The four keyframes are evenly spaced over the animation's progress: the view stays
            // opaque for the first third, is at 0.5 at two thirds, and is fully transparent at the
            // end.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bubbleParams.view, "alpha", 1.0F, 1.0F, 0.5F, 0.0F);
            // A single value makes the animator start from the view's current translation, so each
            // bubble moves from wherever it is to its target.
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(bubbleParams.view, "translationX", bubbleParams.targetX);
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(bubbleParams.view, "translationY", bubbleParams.targetY);
            set.play(alphaAnimator).with(translationXAnimator).with(translationYAnimator);
            set.setDuration(750L);
            set.start();
            // Every bubble gets its own ScanDoneListener, so setBubblesVisible(false) is called
            // once per bubble. All sets share the same 750 ms duration, so those calls arrive
            // together.
            set.addListener(new ScanDoneListener(activity));
        }

        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onAnimationCancel(final Animator animation) {

    }

    @Override
    public void onAnimationRepeat(final Animator animation) {

    }
}
