/*
 * Asks the system to free storage while sparing the external cache folders of the packages from
 * RegexUtils.getPackageNames. Those folders are renamed to cache1 first. Then
 * PackageManager.freeStorageAndNotify is invoked through reflection. The observer's completion
 * callback renames each cache1 back to cache.
 */
package app.cleanup2;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;

import app.util.RegexUtils;

import java.io.File;

public class StorageFreeTask implements Runnable {
    public final Context context;

    public StorageFreeTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Rename the listed packages' cache folders to "cache1" while storage is freed, then rename them back.
        try {
            // When external storage is not mounted, the renaming is skipped but the storage
            // request below still runs.
            if (Environment.getExternalStorageState().equals("mounted")) {
                File sdcard = Environment.getExternalStorageDirectory();
                for (String packageName : RegexUtils.getPackageNames()) {
                    File file = new File(sdcard.getAbsolutePath() + File.separator + "Android/data" + File.separator + packageName + "/cache");
                    // Only existing directories are renamed. renameTo's boolean result is ignored,
                    // so a failed rename goes unreported.
                    if (file.exists() && file.isDirectory()) {
                        File target = new File(sdcard.getAbsolutePath() + File.separator + "Android/data" + File.separator + packageName + "/cache1");
                        file.renameTo(target);
                    }
                }
            }
        } catch (Exception ignore) {
        }
        PackageManager packageManager = this.context.getPackageManager();
        try {
            // The method is looked up by name on the runtime class, with a long and an
            // IPackageDataObserver parameter. Long.MAX_VALUE asks for as much space as can be
            // freed. Any lookup or invocation exception is printed below.
            packageManager.getClass().getMethod("freeStorageAndNotify", new Class[]{Long.TYPE, IPackageDataObserver.class}).invoke(packageManager, new Object[]{Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String removedPackage, boolean succeeded) {
                    try {
                        if (Environment.getExternalStorageState().equals("mounted")) {
                            File sdcard = Environment.getExternalStorageDirectory();
                            for (String packageName : RegexUtils.getPackageNames()) {
                                File file = new File(sdcard.getAbsolutePath() + File.separator + "Android/data" + File.separator + packageName + "/cache1");
                                if (file.exists() && file.isDirectory()) {
                                    File target = new File(sdcard.getAbsolutePath() + File.separator + "Android/data" + File.separator + packageName + "/cache");
                                    file.renameTo(target);
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
