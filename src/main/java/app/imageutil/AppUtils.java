/*
 * Static helpers around the package manager and preferences: labels, icons and bitmaps for
 * packages, lists of packages to leave alone, and launch, settings and uninstall intents.
 * Temperature-unit and reminder flags are stored through PrefsHelper. Lookups that fail fall back
 * to the package name, a default icon, a fallback bitmap or a partial list instead of throwing.
 */
package app.imageutil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import app.guide.AppWhitelist;

import clean.boost.app.App;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppUtils {
    public static int celsiusToFahrenheit(int celsius) {
        // Float math, then truncation toward zero: 25 gives 77, and -1 gives 30.2, which is stored
        // as 30.
        return (int) ((((float) celsius) * 9.0f) / 5.0f + 32.0f);
    }

    /**
     * Falls back to the package name itself when the package is not installed.
     */
    public static String getAppLabel(String packageName, PackageManager packageManager) {
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException unused) {
            return packageName;
        }
    }

    /**
     * Renders a drawable to a bitmap, and returns the launcher bitmap from resources whenever the
     * drawable can't be converted.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below API 26 every drawable is assumed to be a BitmapDrawable. Any other type
                // throws ClassCastException, which the catch turns into the fallback bitmap.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            if (drawable instanceof AdaptiveIconDrawable) {
                Drawable[] drawableArr = {((AdaptiveIconDrawable) drawable).getBackground(), ((AdaptiveIconDrawable) drawable).getForeground()};
                LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
                // The background is drawn under the foreground at the layer's intrinsic size. An
                // intrinsic size of zero or less makes createBitmap throw, which lands in the
                // fallback.
                Bitmap createBitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);
                return createBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached on API 26 and later by drawables that are neither bitmaps nor adaptive
        // icons.
        return BitmapFactory.decodeResource(App.instance.getResources(), R.mipmap.ic_sys_launcher);
    }

    public static synchronized Drawable getAppIcon(Context context, String packageName) {
        Drawable applicationIcon;
        synchronized (AppUtils.class) {
            try {
                // Any failure, not only a missing package, gives the platform default app icon.
                applicationIcon = context.getApplicationContext().getPackageManager().getApplicationIcon(context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0));
            } catch (Exception e) {
                applicationIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
            }
        }
        return applicationIcon;
    }

    /**
     * Same result as the PackageManager overload, using the context's package manager.
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    // 1 for Fahrenheit, 3 otherwise
    public static int getTempUnit() {
        // A missing preference counts as Fahrenheit. Any stored value other than "f" gives 3.
        return PrefsHelper.getInstance().prefs.getString("sp_temp_unit", "f").equals("f") ? 1 : 3;
    }

    /**
     * Collects packages whose FLAG_SYSTEM bit is set and that are not in
     * AppWhitelist.systemPackages. An exception partway through returns whatever was gathered so
     * far.
     */
    public static List<String> getNonSystemPackages(Context context) {
        ArrayList arrayList = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        try {
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            List asList = Arrays.asList(AppWhitelist.systemPackages);
            for (int i = 0; i < installedPackages.size(); i++) {
                ApplicationInfo applicationInfo = installedPackages.get(i).applicationInfo;
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 && !asList.contains(applicationInfo.packageName)) {
                    arrayList.add(applicationInfo.packageName);
                }
            }
        } catch (Exception unused) {
        }
        return arrayList;
    }

    /**
     * Builds a mutable list of packages to spare: the home and default arrays, the current home
     * activity's package and each installed input method's package. Duplicates are not removed.
     * BatteryAppClassifier casts the result to ArrayList and appends to it.
     */
    public static List<String> getWhitelistPackages(Context context) {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(Arrays.asList(AppWhitelist.homePackages));
        arrayList.addAll(Arrays.asList(AppWhitelist.defaultPackages));
        String launcherPackage = null;
        if (context != null) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            try {
                ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, 0);
                // Skips a null resolution and the framework package "android", so only a concrete
                // launcher package is added.
                if (!(resolveActivity == null || resolveActivity.activityInfo == null || resolveActivity.activityInfo.packageName.equals("android"))) {
                    launcherPackage = resolveActivity.activityInfo.packageName;
                }
            } catch (Exception unused) {
            }
        }
        if (launcherPackage != null) {
            arrayList.add(launcherPackage);
        }
        try {
            // With a null context this throws; the exception is caught and the list is returned
            // without input methods.
            List inputMethodList = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).getInputMethodList();
            if (inputMethodList != null) {
                for (int i = 0; i < inputMethodList.size(); i++) {
                    arrayList.add(((InputMethodInfo) inputMethodList.get(i)).getPackageName());
                }
            }
        } catch (Exception unused2) {
        }
        return arrayList;
    }

    public static boolean isInstallReminderEnabled() {
        // Both reminder flags read as enabled until they are set otherwise.
        return PrefsHelper.getInstance().prefs.getBoolean("sp_apk_install_reminder", true);
    }

    public static boolean isUninstallReminderEnabled() {
        return PrefsHelper.getInstance().prefs.getBoolean("sp_apk_uninstall_reminder", true);
    }

    /**
     * Scans every launcher activity. If several belong to the package, the last one listed wins.
     */
    public static void launchApp(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            List queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            String className = null;
            for (int i = 0; i < queryIntentActivities.size(); i++) {
                ResolveInfo resolveInfo = (ResolveInfo) queryIntentActivities.get(i);
                if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                    className = resolveInfo.activityInfo.name;
                }
            }
            // When no launcher activity matched, className is still null, building or starting the
            // intent fails inside the try, and nothing launches.
            ComponentName componentName = new ComponentName(packageName, className);
            Intent launchIntent = new Intent();
            launchIntent.setComponent(componentName);
            // Needed when the context is not an Activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openAppSettings(Activity activity, String packageName) {
        Intent intent = new Intent();
        // No animation, matching the overridePendingTransition(0, 0) below. The result arrives
        // with request code 1024.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package:" data with the given name selects which app's details page opens.
        intent.setData(Uri.fromParts("package", packageName, null));
        activity.startActivityForResult(intent, 1024);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Saved with apply, so the value is readable at once from the same preferences while the write
     * to disk happens asynchronously.
     */
    public static void setInstallReminder(boolean enabled) {
        PrefsHelper instance = PrefsHelper.getInstance();
        instance.editor.putBoolean("sp_apk_install_reminder", enabled);
        instance.editor.apply();
    }

    public static void setTempUnit(int unit) {
        // Only 1 maps to "f". Every other unit is stored as "c", which getTempUnit reads back as
        // 3.
        if (unit == 1) {
            PrefsHelper instance = PrefsHelper.getInstance();
            instance.editor.putString("sp_temp_unit", "f");
            instance.editor.apply();
            return;
        }
        PrefsHelper instance2 = PrefsHelper.getInstance();
        instance2.editor.putString("sp_temp_unit", "c");
        instance2.editor.apply();
    }

    public static void setUninstallReminder(boolean enabled) {
        PrefsHelper instance = PrefsHelper.getInstance();
        instance.editor.putBoolean("sp_apk_uninstall_reminder", enabled);
        instance.editor.apply();
    }

    public static void uninstallApp(Activity activity, String packageName) {
        Uri fromParts = Uri.fromParts("package", packageName, null);
        // Uses the fixed request code 200. Unlike uninstallAppForResult, a failure to start the
        // activity is not caught here.
        Intent intent = new Intent("android.intent.action.DELETE", fromParts);
        intent.putExtra("pkg", packageName);
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Same delete intent with a caller-chosen request code; any exception from starting it is
     * ignored.
     */
    public static void uninstallAppForResult(Activity activity, String packageName, int requestCode) {
        try {
            Uri fromParts = Uri.fromParts("package", packageName, null);
            Intent intent = new Intent("android.intent.action.DELETE", fromParts);
            intent.putExtra("pkg", packageName);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception unused) {
        }
    }
}
