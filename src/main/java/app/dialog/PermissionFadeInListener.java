/*
 * When the animation it listens to ends, fades the activity's clean button from transparent to
 * opaque over 500 ms. A ShowViewOnStartListener makes the button visible as the fade starts, so it
 * appears at alpha 0 and never at full opacity first.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import clean.boost.app.message.MessagePermissionActivity;

public class PermissionFadeInListener extends AnimatorListenerAdapter {
    public final MessagePermissionActivity activity;

    public PermissionFadeInListener(MessagePermissionActivity messagePermissionActivity) {
        this.activity = messagePermissionActivity;
    }

    public void onAnimationEnd(Animator animator) {
        MessagePermissionActivity messagePermissionActivity = this.activity;
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(messagePermissionActivity.cleanButton, "alpha", 0.0F, 1.0F).setDuration(500);
        // Added before start() so the visibility change happens on the fade's first frame.
        fadeIn.addListener(new ShowViewOnStartListener(messagePermissionActivity));
        fadeIn.start();
    }
}
