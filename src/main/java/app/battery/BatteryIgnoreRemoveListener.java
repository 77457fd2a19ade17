/*
 * Handles a tap in BatteryIgnoreActivity's list by removing the tapped AppInfo from appList,
 * saving what remains through IgnoreListStore and refreshing the empty view.
 */
package app.battery;

import clean.boost.app.battery.activity.BatteryIgnoreActivity;

import app.adapter.AppIgnoreAdapter;
import store.IgnoreListStore;
import app.settingmodel.AppInfo;

public class BatteryIgnoreRemoveListener implements AppIgnoreAdapter.OnItemClickListener {
    public final BatteryIgnoreActivity activity;

    public BatteryIgnoreRemoveListener(BatteryIgnoreActivity ignoreListAct) {
        this.activity = ignoreListAct;
    }

    @Override
    public void onItemClick(int position, AppInfo appInfo) {
        // List.remove matches by equals. If the item is absent, nothing is removed, but the list
        // is still saved.
        activity.appList.remove(appInfo);
        IgnoreListStore.save(activity.appList);
        activity.updateEmptyView();
    }
}
