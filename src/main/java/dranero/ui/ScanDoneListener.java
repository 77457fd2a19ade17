package dranero.ui;

import android.animation.Animator;

import clean.boost.app.optimize.activity.DraneRoActivity;

/**
 * Ends the bubble stage: when the bubble animation it listens to finishes, it hides the bubbles
 * via setBubblesVisible(false). Start, cancel and repeat are ignored.
 */
public class ScanDoneListener implements Animator.AnimatorListener {
    public final DraneRoActivity activity;

    public ScanDoneListener(final DraneRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animator animation) {

    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // Runs once for each bubble set it was added to; a cancelled set leaves the bubbles
        // visible.
        activity.setBubblesVisible(false);
    }

    @Override
    public void onAnimationCancel(final Animator animation) {

    }

    @Override
    public void onAnimationRepeat(final Animator animation) {

    }
}
