/*
 * Chains animations: when the animation it listens to ends, it starts the AnimatorSet given at
 * construction. Starting that set is its only effect.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import clean.boost.app.message.MessageListActivity;

public class StartSetOnEndListener extends AnimatorListenerAdapter {
    public final AnimatorSet animatorSet;

    public StartSetOnEndListener(MessageListActivity activity, AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.animatorSet.start();
    }
}
