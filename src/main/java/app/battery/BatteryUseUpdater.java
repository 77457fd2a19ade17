/*
 * Relays every onSelectionChanged callback to BatteryUseActivity.refreshSelected, keeping no state
 * beyond the activity reference.
 */
package app.battery;

import clean.boost.app.battery.activity.BatteryUseActivity;

import listener.CleanStateListener;

public class BatteryUseUpdater implements CleanStateListener {
    public final BatteryUseActivity activity;

    public BatteryUseUpdater(BatteryUseActivity batteryUseAct) {
        this.activity = batteryUseAct;
    }

    @Override
    public void onSelectionChanged() {
        this.activity.refreshSelected();
    }
}
