/*
 * Asks the system app-ops service for this package's mode on one operation, using reflection on
 * checkOp(int, int, String). Returns -1 when the service, the method or the call fails.
 * getInstance hands out one lazily created shared instance.
 */
package app.imageutil;

import android.content.Context;
import android.os.Binder;

import java.lang.reflect.Method;

public class AppOpsChecker {
    public static AppOpsChecker instance;
    public final int getAppOpMode(Context context) {
        try {
            Object appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = appOpsManager.getClass().getMethod("checkOp",
                    new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            // op 24: system alert window
            return (Integer) checkOp.invoke(appOpsManager, new Object[]{24,
                    Binder.getCallingUid(), context.getPackageName()});
        } catch (Throwable ignore) {
        }
        return -1;
    }
    public static synchronized AppOpsChecker getInstance() {
        if (instance == null) {
            instance = new AppOpsChecker();
        }
        return instance;
    }
}
