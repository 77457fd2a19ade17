/*
 * Reads this app's own version code through PackageInfoCompat, which gives the long version code
 * on every API level.
 */
package common;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * Version of the running app, compared with the promo config's version code.
 */
public class AppInfo {

    /**
     * The installed version code of this package, or 0 when the package manager cannot tell.
     */
    public static long getVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is below any positive version code, so a comparison against one treats this
            // install as older.
            return 0;
        }
    }
}
