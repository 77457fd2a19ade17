/*
 * When run, opens LockAppListActivity with a "FROM" extra marking the pattern screen, unless
 * appFrom is 1. It finishes the keyboard activity in both cases.
 */
package app.lock.listener;

import android.content.Intent;

import clean.boost.app.applock.activity.KeyboardActivity;
import clean.boost.app.applock.activity.LockAppListActivity;

public class KeyboardFinishTask implements Runnable {

    public final KeyboardActivity activity;

    public KeyboardFinishTask(KeyboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // jump to app list
        if (activity.appFrom != 1) {
            Intent intent = new Intent(activity, LockAppListActivity.class);
            intent.putExtra("FROM", "FROM_PATTERN");
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
