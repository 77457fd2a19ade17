package app.imageutil;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Objects;

import accessibility.AccessibilityController;
import androidx.core.content.ContextCompat;
import rom.RomChecker;

/**
 * Helper class for checking and requesting app permissions.
 * All methods are static utility functions.
 */
public class PermissionUtils {

	/**
	 * Opens system settings for "All files access" permission (Android 11+).
	 *
	 * @param activity    current activity
	 * @param requestCode request code for activityResult, or -999 to start without result
	 */
	public static void requestAllFilesAccess(Activity activity, int requestCode) {
		// The settings action used here exists only from API 30, so on older devices this method
		// does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// NO_HISTORY keeps the settings screen off the back stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			// -999 means no result is wanted. Any other value is the code to match in
			// onActivityResult.
			if (requestCode != -999) {
				activity.startActivityForResult(intent, requestCode);
			} else {
				activity.startActivity(intent);
			}
			// 0, 0 suppresses the transition animation for the settings launch.
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Checks if our accessibility service is enabled in system settings.
	 *
	 * @param context application context
	 * @return true if the accessibility service is active
	 */
	public static boolean isAccessibilityServiceEnabled(Context context) {
		// Throws NullPointerException if the controller singleton is absent, before any setting is
		// read.
		Objects.requireNonNull(AccessibilityController.getInstance());
		try {
			// getInt throws SettingNotFoundException when the key is missing. The catch below
			// turns that, and any other failure, into false.
			int enabled = Settings.Secure.getInt(context.getContentResolver(),
					android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
			if (enabled == 1) {
				String services = Settings.Secure.getString(context.getContentResolver(),
						android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
				// This is a substring test: both strings must appear somewhere in the
				// colon-separated list, not necessarily in the same entry.
				if (services != null && services.contains("SKService")
						&& services.contains(context.getPackageName())) {
					return true;
				}
			}
		} catch (final Exception e) {
		}
		return false;
	}

	/**
	 * Checks if the app has "All files access" permission (Android 11+).
	 * Always returns true on API < 30.
	 *
	 * @param context application context
	 * @return true if permission is granted
	 */
	public static boolean hasAllFilesAccess(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return Environment.isExternalStorageManager();
		}
		return true;
	}

	/**
	 * Checks if the app has overlay permission.
	 * Below API 23 it asks AppOpsChecker on ROMs that RomChecker reports,
	 * otherwise checks the overlay app op by reflection on Huawei devices.
	 *
	 * @param context application context
	 * @return true if overlay permission is granted
	 */
	public static boolean hasOverlayPermission(Context context) {
		// Throws if the checker singleton is absent, even on API 23+ where it is never consulted.
		AppOpsChecker checker = AppOpsChecker.getInstance();
		Objects.requireNonNull(checker);
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= Build.VERSION_CODES.M) {
			// On API 23+ this is the only check, and a false result falls through to return false.
			if (Settings.canDrawOverlays(context)) {
				return true;
			}
		} else {
			if (sdk >= Build.VERSION_CODES.M) {
				return true;
			}
			if (RomChecker.isCustomRom()) {
				if (RomChecker.isCustomRom()) {
					try {
						// Any other result or an exception counts as not granted.
						if (checker.getAppOpMode(context) == AppOpsManager.MODE_ALLOWED) {
							return true;
						}
					} catch (Exception e) {
					}
				}
			} else {
				boolean huawei = false;
				try {
					// If build.prop cannot be read, the flag stays false and only
					// Build.MANUFACTURER decides.
					BufferedReader reader = new BufferedReader(new FileReader(new File("/system/build.prop")));
					String line;
					while ((line = reader.readLine()) != null) {
						if (line.contains("ro.build.version.emui")
								|| line.contains("ro.product.manufacturer=HUAWEI")) {
							huawei = true;
							break;
						}
					}
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Devices matched by neither source are assumed to have the permission.
				if (!huawei && !Build.MANUFACTURER.contains("HUAWEI")) {
					return true;
				}
				AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				try {
					// checkOp(int, int, String) is hidden, so it is called by reflection; op 24 is the system alert window op
					Integer mode = (Integer) AppOpsManager.class
							.getDeclaredMethod("checkOp", int.class, int.class, String.class)
							.invoke(appOps, 24, Binder.getCallingUid(), context.getPackageName());
					// Only MODE_ALLOWED counts. Any other mode or a reflection failure returns
					// false.
					if (mode.intValue() == AppOpsManager.MODE_ALLOWED) {
						return true;
					}
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	/**
	 * Checks {@code WRITE_EXTERNAL_STORAGE} permission.
	 *
	 * @param context application context
	 * @return true if permission is granted
	 */
	public static boolean hasWriteStoragePermission(Context context) {
		return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Checks if the app has Usage Access permission (AppOps GET_USAGE_STATS).
	 * Always returns true below API 21.
	 *
	 * @param context application context
	 * @return true if usage stats permission is granted
	 */
	public static boolean hasUsageStatsPermission(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			if (appOps != null) {
				// checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
				// MODE_DEFAULT is treated as not granted.
				return appOps.checkOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
						android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
			}
		}
		// Also reached when the AppOpsManager service is unavailable.
		return true;
	}

	/**
	 * Unified storage permission check.
	 * Delegates to {@link #hasAllFilesAccess} on API 30+, to {@link #hasWriteStoragePermission} on older.
	 *
	 * @param context application context
	 * @return true if appropriate storage permission is granted
	 */
	public static boolean hasStoragePermission(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return hasAllFilesAccess(context);
		}
		return hasWriteStoragePermission(context);
	}

	/**
	 * Checks if the app has Notification Listener permission.
	 *
	 * @param context application context
	 * @return true if notification listener access is granted
	 */
	public static boolean isNotificationListenerEnabled(Context context) {
		String packageName = context.getPackageName();
		String listeners = Settings.Secure.getString(
				context.getContentResolver(),
				"enabled_notification_listeners");
		if (!TextUtils.isEmpty(listeners)) {
			// The setting holds flattened component names joined by ':', e.g. "a.b/.L1:c.d/.L2".
			String[] listenerArray = listeners.split(":");
			for (String item : listenerArray) {
				// unflattenFromString returns null for malformed entries, which are skipped. Any
				// listener component of this package counts.
				ComponentName cn = ComponentName.unflattenFromString(item);
				if (cn != null && TextUtils.equals(packageName, cn.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}
}
