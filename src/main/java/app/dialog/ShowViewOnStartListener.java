/*
 * Makes the permission activity's clean button visible when the animation it is attached to
 * starts; PermissionFadeInListener attaches it to the button's alpha fade-in.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import clean.boost.app.message.MessagePermissionActivity;

public class ShowViewOnStartListener extends AnimatorListenerAdapter {
    public final MessagePermissionActivity activity;

    public ShowViewOnStartListener(MessagePermissionActivity messagePermissionActivity) {
        activity = messagePermissionActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.activity.cleanButton.setVisibility(View.VISIBLE);
    }
}
