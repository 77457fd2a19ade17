/*
 * Static helpers around the lock preferences and the lock service and screens. They read the
 * password and lock state, start MyAppLockService, build the security-question strings and pick
 * which lock screen to open. Each preference read goes through LockPrefs bound to the application
 * context.
 */
package applock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.analytics.AnalyticsHelper;

import clean.boost.app.App;
import clean.boost.app.applock.MyAppLockService;
import clean.boost.app.applock.activity.FirstAppLockActivity;
import clean.boost.app.applock.activity.KeyboardActivity;

import com.speedoptimize.tool.clean.R;

public class AppLockUtils {

    public static String getPassword() {
        // null when no password has been stored.
        return LockPrefs.getInstance(App.instance.getApplicationContext()).prefs.getString("lockPassword",null);
    }

    /**
     * "Unset" means the lockOpen key was never written, which differs from it being written as
     * false.
     */
    public static boolean isLockUnset() {
        return !LockPrefs.getInstance(App.instance.getApplicationContext()).prefs.contains("lockOpen");
    }

    /**
     * false both when the key is absent and when it is stored as false.
     */
    public static boolean isLockOpen() {
        return LockPrefs.getInstance(App.instance.getApplicationContext()).prefs.getBoolean("lockOpen",false);
    }

    public static void startLockService()  {
        // On O and later the service starts through startForegroundService. A failure there is
        // logged, not thrown. The older startService branch has no guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                AnalyticsHelper.logEvent("Start App Lock Service");
                App.instance.startForegroundService(new Intent(App.instance, MyAppLockService.class));
            }catch (Exception e) {
                AnalyticsHelper.logEvent("启动App Lock Service崩溃");
            }
        } else {
            App.instance.startService(new Intent(App.instance, MyAppLockService.class));
        }
    }

    /**
     * Resolved from the given context on each call, always in this fixed order of four.
     */
    public static String[] getSecurityQuestions(Context context) {
        return new String[]{
                context.getString(R.string.what_color),
                context.getString(R.string.what_father_name),
                context.getString(R.string.what_mother_name),
                context.getString(R.string.when_birthday)
        };
    }


    public static void openLockScreen(Context context) {
        Intent intent;
        // When the lock is off, the first-time setup screen opens. Otherwise the keyboard screen
        // opens with extra do=2.
        if (!isLockOpen()) {
            intent = new Intent(context, FirstAppLockActivity.class);
        } else {
            intent = new Intent(context, KeyboardActivity.class);
            intent.putExtra("do", 2);
        }
        context.startActivity(intent);
    }

}
