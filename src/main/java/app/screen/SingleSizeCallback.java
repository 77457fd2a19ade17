/*
 * Completion callback for one package's size query after an install; once the observer has stored
 * the sizes, each owner listener gets onAppAdded with that AppInfo.
 */
package app.screen;

import app.settingmodel.AppInfo;

public class SingleSizeCallback implements InstalledAppsManager.PackageSizeObserver.SizeCallback {

    public final InstalledAppsManager owner;
    public final AppInfo info;

    public SingleSizeCallback(InstalledAppsManager owner, AppInfo info){
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onComplete() {
        for (InstalledAppsManager.AppListener listener: owner.listeners) {
            listener.onAppAdded(info);
        }
    }
}
