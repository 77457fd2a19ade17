/*
 * Opens KeyboardActivity with "do" set to 1 from the item popup, clears the activity's
 * pendingForOS flag and dismisses the popup. AppLockKeyboardClickListener opens the same screen
 * with "do" set to 2.
 */
package app.lock.listener;

import android.content.Intent;
import android.view.View;

import clean.boost.app.applock.activity.KeyboardActivity;
import clean.boost.app.applock.activity.LockAppListActivity;

import app.ui.ItemPopup;

public class LockAppListKeyboardClickListener implements View.OnClickListener {
    public final LockAppListActivity activity;
    public final ItemPopup dialog;

    public LockAppListKeyboardClickListener(LockAppListActivity activity, ItemPopup dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, KeyboardActivity.class);
        intent.putExtra("do", 1);
        activity.startActivity(intent);
        activity.pendingForOS = false;
        dialog.dismiss();
    }
}
