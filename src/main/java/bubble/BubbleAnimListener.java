/*
 * Listener attached to the big circle's shrink animation. When that animation ends, it reads
 * ResultActivity's public views and itemList and builds one AnimatorSet in which every dot moves
 * and fades at the same time. Each dot starts at translation 0, which is the centre, and ends
 * fully transparent at its BubbleParams target.
 */
package bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import clean.boost.app.result.ResultActivity;

/**
 * When the big circle has shrunk, shows the small circle and scatters the twelve dots from the
 * centre to their BubbleParams targets while they fade out.
 */
public class BubbleAnimListener extends AnimatorListenerAdapter {
    public final ResultActivity activity;

    public BubbleAnimListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.smallCircle.setVisibility(View.VISIBLE);
        activity.setCircleVisibility(true);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (BubbleParams params : activity.itemList) {
            ObjectAnimator x = ObjectAnimator.ofFloat(params.view, "translationX", 0f, params.targetX);
            ObjectAnimator y = ObjectAnimator.ofFloat(params.view, "translationY", 0f, params.targetY);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(params.view, "alpha", 1f, 0f);
            // The first dot's x animator anchors the builder and every later animator joins it
            // through with(), so all of them start together. With an empty itemList, nothing is
            // added to the set.
            if (builder == null) {
                builder = animatorSet.play(x);
            } else {
                builder.with(x);
            }
            builder.with(y).with(alpha);
        }
        // Setting the duration on the set applies 800 ms to every child animator.
        animatorSet.setDuration(800);
        animatorSet.start();
    }
}
