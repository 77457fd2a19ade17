/*
 * Permission callbacks for BatteryUseActivity. The accessibility and window prompts both lead to
 * AutoUtil. Once every permission is granted, it marks the scan finished and disables the kill
 * button, and it starts killing only if accessibility is already ready.
 */
package app.battery;

import android.content.Intent;

import clean.boost.app.base.util.AutoUtil;
import clean.boost.app.battery.activity.BatteryUseActivity;

import permission.ActionTask;

public class BatteryPermissionCallback extends ActionTask {
    public final BatteryUseActivity activity;

    public BatteryPermissionCallback(BatteryUseActivity batteryUseAct) {
        super(1);
        this.activity = batteryUseAct;
    }

    @Override
    public void onAccessibilityClick() {
        Intent intent = new Intent(this.activity, AutoUtil.class);
        intent.putExtra("permissionType", 1);
        // The permissionType extra and request code 1 travel with the intent, so the result comes
        // back to the activity's onActivityResult.
        this.activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onWindowClick() {
        AutoUtil.launch(this.activity);
    }

    @Override
    public void onAllGranted() {
        this.activity.killAll = false;
        this.activity.scanFinished = true;
        this.activity.killText.setEnabled(false);
        // When accessibility is not ready, no killing starts here, but killText stays disabled and
        // scanFinished stays true.
        if (this.activity.accessibilityReady) {
            this.activity.startKilling();
        }
    }
}
