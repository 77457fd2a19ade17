/*
 * Sizes the permission screen's back layout from its current width and sets the activity's
 * heightAdjusted flag, so later runs of the same task change nothing.
 */
package app.dialog;

import android.view.ViewGroup;

import clean.boost.app.message.MessagePermissionActivity;

public class ResizeHeightRunnable implements Runnable {
    public final MessagePermissionActivity activity;

    public ResizeHeightRunnable(MessagePermissionActivity messagePermissionActivity) {
        activity = messagePermissionActivity;
    }

    // Sets the layout's height to 1.375 times its width, once.
    @Override
    public void run() {
        if (!(activity.heightAdjusted)) {
            // A width of 400 px gives 550; fractions are truncated, so 401 px gives 551. A layout
            // that has no width yet gets height 0 and is still marked as adjusted.
            int height = (int) (activity.backLayout.getWidth() * 1.375f);
            ViewGroup.LayoutParams layoutParams = this.activity.backLayout.getLayoutParams();
            layoutParams.height = height;
            this.activity.backLayout.setLayoutParams(layoutParams);
            this.activity.heightAdjusted = true;
        }

    }
}
