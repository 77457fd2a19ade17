/*
 * Holds metadata for one installed app. Changing its selected flag also adds the package to, or
 * removes it from, the locked-app collection of the AppLockManager singleton, so selection and
 * locking stay in step.
 */
package app.settingmodel;

import applock.AppLockManager;

import clean.boost.app.App;

public class AppInfo
{
    public Long firstInstallTime;
    public Long lastUpdateTime;

    public int uid;
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // packageName must be set before this call, or the default empty string is what gets added
        // to or removed from the locked apps.
        if (selected){
            AppLockManager.getInstance(App.instance).getLockedApps().add(packageName);
        }else{
            AppLockManager.getInstance(App.instance).getLockedApps().remove(packageName);
        }
      // The flag is stored only after the locked-app collection has changed, so an exception there
      // leaves the flag unchanged.
      this.selected = selected;
    }

    public Boolean selected;

    public Boolean isLocked;
    public Boolean isHidden;
    public Boolean isFavorite;
    public Boolean isSystem;
    public String sourceDir;
    public String versionName;
    public java.util.UUID uuid;
    public String packageName;
    public String appName;
    public long apkSize;
    public long appSize;
    public long totalSize;

    /**
     * Minus one marks unknown times, sizes and uid; the Boolean fields start false so getSelected
     * never unboxes null.
     */
    public AppInfo() {
        this.selected = false;
        this.isLocked = false;
        this.isHidden = false;
        this.isFavorite = false;
        this.isSystem = false;
        this.totalSize = -1L;
        this.appSize = -1L;
        this.apkSize = -1L;
        // versionName is a string, so its unknown marker is the text "-1" rather than a number.
        this.versionName = "-1";
        this.sourceDir = "";
        this.uid = -1;
        this.uuid = null;
        this.packageName = "";
        this.appName = "Unkown";
        this.firstInstallTime = 0L;
        this.lastUpdateTime = 0L;
    }
}
