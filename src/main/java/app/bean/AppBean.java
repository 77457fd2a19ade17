/*
 * Holds one installed app's package, name, APK path, size and check state, with equality by
 * package name and a sort order that lists checked apps first.
 */
package app.bean;

import java.io.Serializable;

public class AppBean implements Serializable, Comparable {
    public String packageName;
    public String appName;
    public String apkPath;
    public boolean checked;
    public long size;
    public AppGroup.GroupState state = AppGroup.GroupState.DRAINING;
    public AppBean() {}

    /**
     * 排序
     */
    @Override
    public int compareTo(Object o) {
        // Checked apps sort before unchecked ones, then by appName; e.g. checked "Zed" precedes
        // unchecked "App", and if either name is null the two compare equal.
        AppBean other = (AppBean) o;
        int value = 0;
        if (checked != other.checked) {
            return checked ? -1 : 1;
        }

        if (this.appName != null && other.appName != null) {
            value = this.appName.compareTo(other.appName);
        }
        return value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof AppBean)) {
            return false;
        }
        AppBean appBean = (AppBean) obj;

        // Only packageName decides equality; a null packageName equals nothing.
        if (this.packageName != null && this.packageName.equals(appBean.packageName)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the prefixed package name, so equal package names give equal hashes, matching
        // equals.
        StringBuilder hash = new StringBuilder("byPkgName");
        hash.append(packageName);
        return hash.toString().hashCode();
    }

    @Override
    public String toString() {
        return "AppBean{" +
                "packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", apkPath='" + apkPath + '\'' +
                ", isChecked=" + checked +
                ", size=" + size +
                '}';
    }

}
