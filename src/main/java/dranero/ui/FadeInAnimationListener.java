/*
 * Runs the next stage once the animation it listens to ends: it swaps the big circle for the small
 * one and fades the small circle and reImage in together. It then hands off to
 * ItemAnimationListener, which starts the bubble stage.
 */
package dranero.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import clean.boost.app.optimize.activity.DraneRoActivity;

public class FadeInAnimationListener implements Animator.AnimatorListener {
    public final DraneRoActivity activity;

    public FadeInAnimationListener(final DraneRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animator animation) {

    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // GONE rather than INVISIBLE, so the big circle also stops taking layout space.
        activity.bigCircle.setVisibility(View.GONE);
        activity.smallCircle.setVisibility(View.VISIBLE);

        // Fade the small circle and its companion view in together
        AnimatorSet set = new AnimatorSet();
        // Both views start at half opacity and reach full opacity, so they brighten from 0.5 to
        // 1.0 over the 500 ms set.
        ObjectAnimator circleAnimator = ObjectAnimator.ofFloat(activity.smallCircle, "alpha", 0.5F, 1.0F);
        ObjectAnimator viewAnimator = ObjectAnimator.ofFloat(activity.reImage, "alpha", 0.5F, 1.0F);
        set.setDuration(500L);
        set.play(circleAnimator).with(viewAnimator);
        set.start();
        // The listener is registered on the set just started; its onAnimationEnd starts the
        // bubbles when the fade completes.
        set.addListener(new ItemAnimationListener(activity));
    }

    @Override
    public void onAnimationCancel(final Animator animation) {

    }

    @Override
    public void onAnimationRepeat(final Animator animation) {

    }
}
