/*
 * logEvent ignores both its arguments; it only checks whether debug logging is enabled for its tag
 * before writing a fixed message.
 */
package crashlytics;

import android.os.Bundle;
import android.util.Log;

/**
 * 事件不会上报，只输出一条调试日志
 * */
public class CrashlyticsAnalyticsListener {
    // 参数未使用
    public CrashlyticsAnalyticsListener(int i) {
    }

    public void logEvent(String name, Bundle params) {
        if ((Log.isLoggable("FirebaseCrashlytics", Log.DEBUG))) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }
}
