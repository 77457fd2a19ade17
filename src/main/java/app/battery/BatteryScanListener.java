package app.battery;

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
        this.activity.usageAdapter.notifyDataSetChanged();
        this.activity.settingView.setVisibility(0);
        this.activity.settingView.setOnClickListener(this.activity);

        // expand initially
        BatteryUseActivity batteryUseActivity = this.activity;
        // Every group is marked expanded before the second refresh, so the list first appears
        // fully open.
        batteryUseActivity.usageAdapter.loaded = true;
        for (Map.Entry<AppGroup.GroupState, AppGroup> entry : batteryUseActivity.groupMap.entrySet()) {
            ((AppGroup) entry.getValue()).expanded = true;
        }
        this.activity.usageAdapter.notifyDataSetChanged();

        // 0 is View.VISIBLE and 4 is View.INVISIBLE: the results show, and the scan image hides
        // but keeps its space.
        this.activity.numberLayout.setVisibility(0);
        this.activity.killText.setVisibility(0);
        this.activity.scanImage.setVisibility(4);
        this.activity.refreshSelected();
    }
}
