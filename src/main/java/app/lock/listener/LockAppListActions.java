/*
 * Handles the permission-flow events for the lock app list. Dismissing the flow acts as a back
 * press. Granting everything may show the finish dialog and always starts the lock service. The
 * two permission clicks open the matching settings screens.
 */
package app.lock.listener;

import android.content.Intent;

import clean.boost.app.applock.activity.LockAppListActivity;
import clean.boost.app.base.util.AutoUtil;

import app.ui.FinishDialog;

import applock.AppLockUtils;

import permission.ActionTask;

public class LockAppListActions extends ActionTask {
    public final LockAppListActivity activity;

    public LockAppListActions(LockAppListActivity activity) {
        // The 1 is passed unchanged to ActionTask.
        super(1);
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.onBackPressed();
    }

    @Override
    public void onAllGranted() {
        // The finish dialog shows only while no lock has been set up yet, but the lock service is
        // started either way.
        if (activity.lockUnset) {
            new FinishDialog(activity).show();
        }
        AppLockUtils.startLockService();
    }

    @Override
    public void onWindowClick() {
        AutoUtil.launch(activity);
    }

    @Override
    public void onUsageClick() {
        Intent intent = new Intent(activity, AutoUtil.class);
        intent.putExtra("permissionType", 4);
        // AutoUtil is started as an activity with permissionType 4, and its result returns under
        // request code 4.
        activity.startActivityForResult(intent, 4);
    }
}
