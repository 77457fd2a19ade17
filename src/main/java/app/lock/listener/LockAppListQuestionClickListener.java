/*
 * Opens SettingQuestionActivity from the lock list's item popup, clears the activity's
 * pendingForOS flag and dismisses the popup.
 */
package app.lock.listener;

import android.content.Intent;
import android.view.View;

import clean.boost.app.applock.activity.LockAppListActivity;
import clean.boost.app.applock.activity.SettingQuestionActivity;

import app.ui.ItemPopup;

public class LockAppListQuestionClickListener implements View.OnClickListener {

    public final LockAppListActivity activity;
    public final ItemPopup dialog;

    public LockAppListQuestionClickListener(LockAppListActivity activity, ItemPopup dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingQuestionActivity.class);
        activity.startActivity(intent);
        activity.pendingForOS = false;
        dialog.dismiss();
    }
}
