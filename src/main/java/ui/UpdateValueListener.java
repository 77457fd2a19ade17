/*
 * A per-frame listener that scales the activity's totalSize by the animator's current value and
 * writes the formatted result into valueView.
 */
package ui;

import android.animation.ValueAnimator;

import clean.boost.app.main.view.DialogAppUninstall;

import format.SizeFormatter;

/**
 * Counts the leftover size shown in the uninstall reminder down to zero as the animated fraction
 * falls from 1 to 0.
 */
public class UpdateValueListener implements ValueAnimator.AnimatorUpdateListener {

    public final DialogAppUninstall activity;

    public UpdateValueListener(DialogAppUninstall activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce floats; this cast fails for an int animator.
        float fraction = (float) animation.getAnimatedValue();
        // E.g. totalSize 5120 at 0.5 shows 2560 bytes. The cast truncates, so 0.09 of 10 shows 0.
        long size = (long) (activity.totalSize * fraction);
        activity.valueView.setText(SizeFormatter.formatSize(activity, size));
    }
}
