/*
 * An animator listener that finishes the DialogAppInstall activity when its animation ends. Only
 * onAnimationEnd is overridden; the adapter supplies empty versions of the rest.
 */
package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import clean.boost.app.main.view.DialogAppInstall;

/**
 * Closes the install reminder once the "locked" layout has grown in.
 */
public class InstallDismissListener extends AnimatorListenerAdapter {

    public final DialogAppInstall activity;

    public InstallDismissListener(DialogAppInstall activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also reached after a cancel, because a cancelled Animator still reports its end.
        activity.finish();
    }
}
