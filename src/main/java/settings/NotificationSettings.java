/*
 * Keeps one process-wide instance, created by getInstance, which starts the background app scan at
 * once. The allowed list lives in prefs under KEY_ALLOWED. Until the first save,
 * getAllowedPackages computes a default from launchable system apps. updateApp writes the whole
 * list back, so the first edit also fixes that default in storage. loadApps reads the same list to
 * tick each app, publishes two sorted lists, sets loaded and tells listener on the main thread.
 * removeNotification clears three places in order: the PendingIntentStore map, the database row
 * and the listener service's list, via a broadcast.
 */
package settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.imageutil.PermissionUtils;
import app.imageutil.PrefsHelper;
import app.settingmodel.AppInfo;
import clean.boost.app.App;
import model.AppNotification;
import model.PendingIntentStore;
import task.TaskExecutor;

/**
 * Notification cleaner settings: which apps' notifications stay in the status bar (the "allowed"
 * packages, kept in prefs; the cleaner collects all others) and the stored notifications. The app
 * list loads in the background; primaryApps are the launchable system apps (allowed by default),
 * secondaryApps the others, so ticking an app never moves it between the two.
 */
public class NotificationSettings {
    public static final String KEY_ALLOWED = "ntc_allowed_packages";
    /**
     * Created lazily and never reset, so the app list is scanned once per process.
     */
    public static NotificationSettings instance;

    public final Context context;
    public final NotificationStore store = new NotificationStore();
    public List<AppInfo> primaryApps = new ArrayList<>();
    public List<AppInfo> secondaryApps = new ArrayList<>();
    /**
     * Volatile, so a thread that reads loaded as true also sees the two lists assigned just before
     * it.
     */
    public volatile boolean loaded;
    /**
     * There is only one listener. A listener set after the load has already posted is never told,
     * so it should check loaded itself.
     */
    public SettingsItemBase listener;

    public static synchronized NotificationSettings getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the context passed in, so the singleton
            // does not hold the caller.
            instance = new NotificationSettings(context.getApplicationContext());
            // Started inside the synchronized method, but the scan itself runs on a pool thread.
            instance.loadApps();
        }
        return instance;
    }

    public NotificationSettings(Context context) {
        this.context = context;
    }

    /** The cleaner works only with notification access. */
    public boolean isEnabled() {
        return isPermissionGranted();
    }

    public boolean isPermissionGranted() {
        return PermissionUtils.isNotificationListenerEnabled(context);
    }

    /** Packages whose notifications stay in the status bar. */
    public synchronized List<String> getAllowedPackages() {
        // null, not an empty set, means nothing has been saved yet. An empty saved set means no
        // package is allowed.
        Set<String> saved = PrefsHelper.getInstance().prefs.getStringSet(KEY_ALLOWED, null);
        if (saved == null) {
            return defaultAllowed();
        }
        // Always returns a fresh list, so callers such as updateApp can change it without touching
        // the stored set.
        return new ArrayList<>(saved);
    }

    /** Without a saved choice, launchable system apps and this app stay; other apps are collected. */
    public List<String> defaultAllowed() {
        List<String> result = new ArrayList<>();
        // Added first because launchableApps leaves out this app's own package.
        result.add(context.getPackageName());
        for (ResolveInfo info : launchableApps()) {
            ApplicationInfo appInfo = info.activityInfo.applicationInfo;
            // The contains check keeps a package with several launcher activities from being
            // listed twice.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && !result.contains(appInfo.packageName)) {
                result.add(appInfo.packageName);
            }
        }
        return result;
    }

    public List<ResolveInfo> launchableApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = new ArrayList<>();
        // Returns one ResolveInfo per launcher activity, so a package can appear more than once.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                list.add(info);
            }
        }
        return list;
    }

    /** Builds primaryApps/secondaryApps off the main thread, then tells the listener. */
    public void loadApps() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = context.getPackageManager();
                // Read on the pool thread. This call takes the instance lock, so it waits for any
                // updateApp already in progress.
                List<String> allowed = getAllowedPackages();
                List<AppInfo> primary = new ArrayList<>();
                List<AppInfo> secondary = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                for (ResolveInfo info : launchableApps()) {
                    String packageName = info.activityInfo.packageName;
                    // Skips later launcher activities of a package already seen; the first
                    // activity's label is used.
                    if (!seen.add(packageName)) {
                        continue;
                    }
                    AppInfo app = new AppInfo();
                    app.packageName = packageName;
                    // String.valueOf never returns null, so the comparator below always has a name
                    // to compare.
                    app.appName = String.valueOf(info.loadLabel(pm));
                    app.isFavorite = allowed.contains(packageName);
                    if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        primary.add(app);
                    } else {
                        secondary.add(app);
                    }
                }
                Comparator<AppInfo> byName = new Comparator<AppInfo>() {
                    @Override
                    public int compare(AppInfo a, AppInfo b) {
                        // The comparison ignores case, so "adobe" sorts before "Zoom".
                        return a.appName.compareToIgnoreCase(b.appName);
                    }
                };
                Collections.sort(primary, byName);
                Collections.sort(secondary, byName);
                // New lists replace the old ones whole, so a reader never sees a half-filled list.
                primaryApps = primary;
                secondaryApps = secondary;
                loaded = true;
                // Posted to the main thread so the listener may update views.
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAppsLoaded();
                        }
                    }
                });
            }
        });
    }

    /** Saves the app's check state (isFavorite) into the allowed packages. */
    public synchronized void updateApp(AppInfo appInfo) {
        // Works on a fresh copy. Removing first and adding back only when ticked keeps at most one
        // entry per package.
        List<String> allowed = getAllowedPackages();
        allowed.remove(appInfo.packageName);
        // isFavorite is a Boolean; null counts as unticked.
        if (appInfo.isFavorite != null && appInfo.isFavorite) {
            allowed.add(appInfo.packageName);
        }
        // The whole list is written each time. On the first save this includes the computed
        // defaults, which from then on no longer follow newly installed system apps.
        PrefsHelper.getInstance().editor.putStringSet(KEY_ALLOWED, new HashSet<>(allowed)).apply();
    }

    /** Drops a handled notification from the database and its stored intent. */
    public void removeNotification(AppNotification notification) {
        if (notification == null) {
            return;
        }
        // The stored intent is removed first, even when the notification has no row id.
        PendingIntentStore.intents.remove(PendingIntentStore.keyOf(notification));
        if (notification.id != null) {
            delete(notification.id);
        }
        // The listener service drops it from its list too.
        Intent intent = new Intent("clean.boost.app.ACTION_DELETE_NOTIFICATION");
        intent.putExtra("key_delete_notification", notification);
        context.sendBroadcast(intent);
    }

    /** Deletes one stored notification by row id. */
    public void delete(Long id) {
        // Does nothing when the id is null or no database is open.
        if (id != null && App.database != null) {
            App.database.notificationDao.deleteByKey(id);
        }
    }

    /** The stored notifications. */
    public static class NotificationStore {
        public void clear() {
            // Clears every stored intent before the rows, and clears the intents even when no
            // database is open.
            PendingIntentStore.intents.clear();
            if (App.database != null) {
                App.database.notificationDao.deleteAll();
            }
        }
    }

    /** Told when the app list has loaded. */
    public static class SettingsItemBase {
        /**
         * Empty by default; subclasses override it and are called on the main thread.
         */
        public void onAppsLoaded() {
        }
    }
}
