/*
 * An animator listener that finishes the DialogAppUninstall activity when its animation ends. The
 * adapter supplies empty versions of the other callbacks.
 */
package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import clean.boost.app.main.view.DialogAppUninstall;

/**
 * Closes the uninstall reminder once the "cleaned" layout has grown in.
 */
public class UninstallDismissListener extends AnimatorListenerAdapter {

    public final DialogAppUninstall activity;

    public UninstallDismissListener(DialogAppUninstall activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also reached after a cancel, because a cancelled Animator still reports its end.
        activity.finish();
    }
}
