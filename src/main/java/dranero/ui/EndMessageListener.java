/*
 * Sends the activity's handler message code 4 when the animation it listens to finishes; the other
 * callbacks, including cancel, do nothing.
 */
package dranero.ui;

import android.animation.Animator;

import clean.boost.app.optimize.activity.DraneRoActivity;

public class EndMessageListener implements Animator.AnimatorListener {
    public final DraneRoActivity activity;

    public EndMessageListener(final DraneRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animator animation) {

    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // Only a normal end posts the message, so a cancelled animation never triggers the
        // handler's code 4 step.
        activity.handler.sendEmptyMessage(4);
    }

    @Override
    public void onAnimationCancel(final Animator animation) {

    }

    @Override
    public void onAnimationRepeat(final Animator animation) {

    }
}
