/*
 * Keeps the main screen's locked-app count current by passing counts from app-lock events to the
 * status helper.
 */
package app.listener;

import app.settingmodel.AppInfo;
import applock.AppLockManager;

import clean.boost.app.main.MainActivity;

import java.util.List;

public class JunkScanListener implements AppLockManager.LockCallback {

    public final MainActivity activity;

    public JunkScanListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAppsLoaded(List<AppInfo> lockedApps, List<AppInfo> unlockedApps) {
        // Only the locked list's size is used; the unlocked list is ignored.
        activity.statusHelper.updateLockContent(lockedApps.size());
    }

    @Override
    public void onAppAdded(AppInfo appInfo) {
        // Changes to unlocked apps leave the count alone. For locked ones, the full count is
        // reread from the shared manager's list instead of being kept here.
        if (appInfo.isLocked) {
            activity.statusHelper.updateLockContent(
                    AppLockManager.getInstance(activity).lockedList.size()
            );
        }
    }

    @Override
    public void onAppRemoved(AppInfo appInfo) {
        if (appInfo.isLocked) {
            activity.statusHelper.updateLockContent(
                    AppLockManager.getInstance(activity).lockedList.size()
            );
        }
    }
}
