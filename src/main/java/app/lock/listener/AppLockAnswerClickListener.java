/*
 * Opens AnswerActivity from the app-lock menu, with a "from" extra marking AppLockActivity as the
 * caller, then closes the menu popup.
 */
package app.lock.listener;

import android.content.Intent;
import android.view.View;

import clean.boost.app.applock.activity.AnswerActivity;
import clean.boost.app.applock.activity.AppLockActivity;

public class AppLockAnswerClickListener implements View.OnClickListener {

    public final AppLockActivity activity;

    public AppLockAnswerClickListener(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AnswerActivity.class);
        intent.putExtra("from", "form_AppLockActivity");
        activity.startActivity(intent);
        activity.menuPopup.dismiss();
    }
}
