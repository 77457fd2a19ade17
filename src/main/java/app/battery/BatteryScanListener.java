/*
 * Runs when the scan view reports the end of its scan. It refreshes BatteryUseActivity's usage
 * list, shows the settings button, marks the adapter loaded and expands every app group. It then
 * swaps the scan image for the result counters and kill button, and finally recounts the
 * selection.
 */
package app.battery;

import android.view.View;

import clean.boost.app.battery.activity.BatteryUseActivity;
import clean.boost.app.battery.view.ScanCommonView;

import app.bean.AppGroup;

import java.util.Map;

public class BatteryScanListener implements ScanCommonView.ScanFinishListener {
    public final BatteryUseActivity activity;

    public BatteryScanListener(BatteryUseActivity batteryUseAct) {
        this.activity = batteryUseAct;
    }

    @Override
    public void onScanFinished() {
        // This first notify draws the finished data before any group is expanded.
        this.activity.usageAdapter.notifyDataSetChanged();
        this.activity.settingView.setVisibility(View.VISIBLE);
        this.activity.settingView.setOnClickListener(this.activity);

        // expand initially
        BatteryUseActivity batteryUseActivity = this.activity;
        // The adapter is flagged loaded, and every group in groupMap is opened before the second
        // notify, so the list is redrawn fully expanded.
        batteryUseActivity.usageAdapter.loaded = true;
        for (Map.Entry<AppGroup.GroupState, AppGroup> entry : batteryUseActivity.groupMap.entrySet()) {
            entry.getValue().expanded = true;
        }
        this.activity.usageAdapter.notifyDataSetChanged();

        // The results show, and the scan image hides but keeps its space.
        this.activity.numberLayout.setVisibility(View.VISIBLE);
        this.activity.killText.setVisibility(View.VISIBLE);
        this.activity.scanImage.setVisibility(View.INVISIBLE);
        // The selection is recounted last, once the counters and kill button are visible.
        this.activity.refreshSelected();
    }
}
