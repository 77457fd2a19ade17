/*
 * Opens AnswerActivity from the keyboard screen's menu, closes the popup, and finishes the
 * keyboard activity so that it leaves the back stack.
 */
package app.lock.listener;

import android.content.Intent;
import android.view.View;

import clean.boost.app.applock.activity.AnswerActivity;
import clean.boost.app.applock.activity.KeyboardActivity;

public class KeyboardAnswerClickListener implements View.OnClickListener {

    public final KeyboardActivity activity;

    public KeyboardAnswerClickListener(KeyboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AnswerActivity.class);
        activity.startActivity(intent);
        activity.menuPopup.dismiss();
        activity.finish();
    }
}
