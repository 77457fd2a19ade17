/*
 * Handles a tap in BatteryAddToIgnoreActivity's list by adding the tapped app's package to the
 * activity's ignoredPackages set, storing that set under "battery_ignore_list" and refreshing the
 * empty view.
 */
package app.battery;

import clean.boost.app.battery.activity.BatteryAddToIgnoreActivity;

import app.adapter.AppIgnoreAdapter;
import app.imageutil.PrefsHelper;
import app.settingmodel.AppInfo;

public class BatteryIgnoreAddListener implements AppIgnoreAdapter.OnItemClickListener {
    public final BatteryAddToIgnoreActivity activity;

    public BatteryIgnoreAddListener(BatteryAddToIgnoreActivity ignoreAddAct) {
        this.activity = ignoreAddAct;
    }

    @Override
    public void onItemClick(int position, AppInfo appInfo) {
        activity.ignoredPackages.add(appInfo.packageName);
        PrefsHelper prefs = PrefsHelper.getInstance();
        // The whole set is written on every tap. Adding a package that is already present leaves
        // the set unchanged.
        prefs.editor.putStringSet("battery_ignore_list", activity.ignoredPackages);
        prefs.editor.apply();
        activity.updateEmptyView();
    }
}
