/*
 * Keeps the set of locked package names, stored under "lockApps" in the lock preferences, and two
 * name-sorted AppInfo lists of locked and unlocked apps. The constructor registers a listener with
 * InstalledAppsManager. When installed apps finish loading, LoadAppsTask builds both lists under
 * lock through TaskExecutor.execute and posts NotifyLoadedTask. That task hands the lists to the
 * callback and then sets loaded, so a callback registered later gets them at once from
 * setCallback. Later installs and removals update the lists and call onAppAdded or onAppRemoved.
 */
package applock;

import android.content.Context;
import android.content.Intent;

import task.TaskExecutor;
import app.guide.AppWhitelist;
import app.imageutil.AppUtils;
import app.screen.InstalledAppsManager;
import app.settingmodel.AppInfo;

import clean.boost.app.App;
import clean.boost.app.main.view.DialogAppInstall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppLockManager {

    public static AppLockManager instance;

    /**
     * The null check inside the synchronized block stops two first callers from each building an
     * instance, which would register two install listeners.
     */
    public static AppLockManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLockManager.class) {
                if (instance == null) {
                    instance = new AppLockManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public interface LockCallback {
        void onAppsLoaded(List<AppInfo> locked, List<AppInfo> unlocked);

        void onAppAdded(AppInfo appInfo);

        void onAppRemoved(AppInfo appInfo);
    }

    /**
     * Only one listener is held, so setting a new one replaces the old one.
     */
    public LockCallback callback;

    // 是否加载完毕
    public boolean loaded = false;

    /**
     * Held by LoadAppsTask during a rebuild, so a second onInstalledLoaded cannot clear and refill
     * the lists at the same time.
     */
    public final Object lock = new Object();

    // 加锁的列表
    public List<AppInfo> lockedList = Collections.synchronizedList(new ArrayList<AppInfo>());
    // 未加锁的列表
    public List<AppInfo> unlockedList = Collections.synchronizedList(new ArrayList<AppInfo>());

    /**
     * If loading has already finished, the current lists are replayed at once, so a late
     * subscriber still receives them.
     */
    public void setCallback(LockCallback callback) {
        this.callback = callback;
        if (loaded && this.callback != null) {
            this.callback.onAppsLoaded(lockedList, unlockedList);
        }
    }

    public AppLockManager(Context context) {
        InstalledAppsManager.getInstance(context).addListener(new AppChangeListener(this, context));
    }

    /**
     * In-memory cache of locked packages. It is filled from preferences on first use, changed in
     * place (onAppRemoved removes from it) and written back by saveLockedApps.
     */
    public Set<String> lockedApps;

    public Set<String> getLockedApps() {
        if (lockedApps != null) {
            return lockedApps;
        }
        Set<String> set = new HashSet<String>();
        // Copies the stored set into a new HashSet because Android forbids changing the set
        // returned by getStringSet. A missing key gives an empty set.
        return lockedApps = new HashSet<String>(LockPrefs.getInstance(App.instance.getApplicationContext()).prefs.getStringSet("lockApps", set));
    }


    public synchronized void saveLockedApps()  {
        // Stores a copy, so later edits to the cache do not change the set handed to the editor.
        // apply writes asynchronously.
        Set<String> names = new HashSet<>(getLockedApps());
        LockPrefs sharedPreferencesInstance = LockPrefs.getInstance(App.instance.getApplicationContext());
        sharedPreferencesInstance.editor.putStringSet("lockApps", names);
        sharedPreferencesInstance.editor.apply();
    }


    private class AppChangeListener implements InstalledAppsManager.AppListener {

        private final Context context;
        private final AppLockManager manager;

        public AppChangeListener(AppLockManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void onInstalledLoaded() {
            TaskExecutor.execute(new LoadAppsTask(this));
        }

        @Override
        public void onSizesLoaded() {
        }

        @Override
        public void onAppRemoved(String pkg, AppInfo appInfo) {
            // Removal updates and saves the persisted set first, then the list chosen by the app's
            // isLocked flag.
            manager.getLockedApps().remove(pkg);
            manager.saveLockedApps();

            final List<AppInfo> list = appInfo.isLocked ? lockedList : unlockedList;
            list.remove(appInfo);

            if (callback != null) {
                callback.onAppRemoved(appInfo);
            }
        }
        @Override
        public void onAppAdded(AppInfo appInfo) {
            // A whitelisted new app is flagged locked and put in lockedList. Only the in-memory
            // flag and list change here, not the saved set.
            List<String> whitelistedApps = AppWhitelist.getWhitelist();
            if (whitelistedApps.contains(appInfo.packageName)) {
                appInfo.isLocked = true;
                lockedList.add(appInfo);

                // Re-sorting after each insertion keeps name order. An exception from the sort,
                // such as a null appName in compareTo, is ignored and leaves the list unsorted.
                try {
                    Collections.sort(lockedList, new NameComparator());
                } catch (Exception ignore) {
                }
            } else {
                unlockedList.add(appInfo);
                try {
                    Collections.sort(unlockedList, new NameComparator());
                } catch (Exception ignore) {
                }
            }
            // The install dialog shows only when the lock is on and the reminder is enabled.
            // FLAG_ACTIVITY_NEW_TASK is required because the context here is not an activity.
            if (AppLockUtils.isLockOpen() && AppUtils.isInstallReminderEnabled()) {
                Intent intent = new Intent(context, DialogAppInstall.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pkgName", appInfo.packageName);
                intent.putExtra("appName", appInfo.appName);
                context.startActivity(intent);
            }
            if (callback != null) {
                callback.onAppAdded(appInfo);
            }
        }

        /**
         * Plain String.compareTo is case-sensitive, so "Zoom" sorts before "apple" because
         * uppercase letters have lower code points.
         */
        private class NameComparator implements Comparator<AppInfo> {

            @Override
            public int compare(AppInfo r1, AppInfo r2) {
                return r1.appName.compareTo(r2.appName);
            }
        }


    }

    private static class LoadAppsTask implements Runnable {

        private final AppChangeListener listener;

        public LoadAppsTask(AppChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // The full app map is fetched before taking the lock, so the lock is held only for the
            // rebuild.
            HashMap<String, AppInfo> allApps = InstalledAppsManager.getInstance(listener.context).getAppInfos();

            synchronized (listener.manager.lock) {
                // Once loaded is set, later load events leave the lists as they are.
                if (!listener.manager.loaded) {
                    listener.manager.lockedList.clear();
                    listener.manager.unlockedList.clear();

                    for (Map.Entry<String, AppInfo> e : allApps.entrySet()) {
                        String pkg = e.getKey();
                        AppInfo appInfo = e.getValue();
                        // An app is marked selected when its package is in the persisted locked
                        // set.
                        appInfo.setSelected(listener.manager.getLockedApps().contains(pkg));

                        // Apps already flagged locked go to lockedList. Otherwise a whitelisted
                        // package is forced locked, and a system app that is neither locked nor
                        // whitelisted goes into neither list.
                        if (appInfo.isLocked) {
                            listener.manager.lockedList.add(appInfo);
                        } else {
                            List<String> whitelistedApps = AppWhitelist.getWhitelist();
                            if (whitelistedApps.contains(pkg)) {
                                appInfo.isLocked = true;
                                listener.manager.lockedList.add(appInfo);
                            } else if (!appInfo.isSystem) {
                                listener.manager.unlockedList.add(appInfo);
                            }
                        }
                    }

                    try {
                        Collections.sort(listener.manager.unlockedList, listener.new NameComparator());
                        Collections.sort(listener.manager.lockedList, listener.new NameComparator());
                    } catch (Exception ignore) {
                    }

                    // The notification is posted instead of called here, and loaded is set only
                    // when it runs.
                    TaskExecutor.post(new NotifyLoadedTask(this));
                }
            }
        }

    }

    /**
     * Selected apps come first, then apps by name. If either name is null the two count as equal.
     * For example, a selected "B" sorts before an unselected "A".
     */
    public static class LockStateComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo r1, AppInfo r2) {
            if (r1.getSelected() != r2.getSelected()) {
                return r1.getSelected() ? -1 : 1;
            }
            if (r1.appName != null && r2.appName != null) {
                return r1.appName.compareTo(r2.appName);
            }
            return 0;
        }
    }

    private static class NotifyLoadedTask implements Runnable {

        private final LoadAppsTask task;

        public NotifyLoadedTask(LoadAppsTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            @SuppressWarnings("UnnecessaryLocalVariable") AppLockManager manager = task.listener.manager;
            if (manager.callback != null) {
                manager.callback.onAppsLoaded(manager.lockedList, manager.unlockedList);
            }

            // loaded is set after the callback runs. A callback set before this point gets the
            // lists from this call, not from setCallback.
            task.listener.manager.loaded = true;
        }
    }
}
