/*
 * Opens KeyboardActivity from the app-lock menu with "do" set to 2 and the caller marked in
 * "from". It starts the activity for a result under request code 1024, which the activity's result
 * handling must match, then closes the popup.
 */
package app.lock.listener;

import android.content.Intent;
import android.view.View;

import clean.boost.app.applock.activity.AppLockActivity;
import clean.boost.app.applock.activity.KeyboardActivity;

public class AppLockKeyboardClickListener implements View.OnClickListener {

    public final AppLockActivity activity;

    public AppLockKeyboardClickListener(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, KeyboardActivity.class);
        intent.putExtra("from", "form_AppLockActivity");
        intent.putExtra("do", 2);
        activity.startActivityForResult(intent, 1024);
        activity.menuPopup.dismiss();
    }
}
