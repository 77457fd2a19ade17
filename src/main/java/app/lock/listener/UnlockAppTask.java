/*
 * Runnable that takes one package name, removes it from AppLockManager's locked set, clears the
 * selected flag on its rows in both lists, and then saves. The save comes last so that the stored
 * set reflects the removal.
 */
package app.lock.listener;

import app.settingmodel.AppInfo;

import applock.AppLockManager;

import clean.boost.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes one package off the lock ("don't lock" on the lock screen): drops it from the stored set,
 * unticks its row in the lock lists and saves the set.
 */
public class UnlockAppTask implements Runnable {

    public final String packageName;

    public UnlockAppTask(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run() {
        AppLockManager manager = AppLockManager.getInstance(App.instance);
        manager.getLockedApps().remove(packageName);
        // Both lists are copied into one new list so they can be walked together without changing
        // either list's membership.
        List<AppInfo> all = new ArrayList<>(manager.lockedList);
        all.addAll(manager.unlockedList);
        for (AppInfo appInfo : all) {
            if (packageName != null && packageName.equals(appInfo.packageName)) {
                appInfo.setSelected(false);
            }
        }
        manager.saveLockedApps();
    }
}
