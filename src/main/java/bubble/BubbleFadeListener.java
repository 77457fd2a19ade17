/*
 * End-of-animation listener that sets ResultActivity's title and content views to VISIBLE. It runs
 * no animation of its own and ignores the animator it is given, so the two views end up shown
 * whatever state the fade left them in.
 */
package bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import clean.boost.app.result.ResultActivity;

/**
 * Makes sure the report title and text stay shown once the text has faded in (the listener is
 * added after the animation started, so only the end is heard).
 */
public class BubbleFadeListener extends AnimatorListenerAdapter {
    public final ResultActivity activity;

    public BubbleFadeListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.titleView.setVisibility(View.VISIBLE);
        activity.contentView.setVisibility(View.VISIBLE);
    }
}
