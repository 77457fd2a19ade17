/*
 * Reads and writes the ignore list as one string set. getIgnoredPackages hands out a copy, and
 * save overwrites the stored set with the packages of the apps passed in.
 */
package store;

import android.content.Context;

import app.imageutil.PrefsHelper;
import app.settingmodel.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The battery saver's ignore list: package names kept in the "main_sp" string set
 * battery_ignore_list. Ignored apps are left out of the stopping queue.
 */
public class IgnoreListStore {

    public static final String KEY = "battery_ignore_list";

    /**
     * Returns a mutable copy, so callers may add to it; the stored set itself must not be changed.
     */
    public static HashSet<String> getIgnoredPackages(Context context) {
        Set<String> stored = PrefsHelper.getInstance().prefs.getStringSet(KEY, null);
        // A missing key gives an empty set, so callers never get null.
        HashSet<String> packages = new HashSet<>();
        if (stored != null) {
            packages.addAll(stored);
        }
        return packages;
    }

    /**
     * Replaces the stored list with the packages of the given apps.
     */
    public static void save(ArrayList<AppInfo> apps) {
        // Duplicate packages in apps collapse into one entry. An empty list stores an empty set,
        // which clears the ignore list.
        HashSet<String> packages = new HashSet<>();
        for (AppInfo app : apps) {
            packages.add(app.packageName);
        }
        PrefsHelper prefs = PrefsHelper.getInstance();
        // A newly built set is stored, never the set returned by getStringSet.
        prefs.editor.putStringSet(KEY, packages);
        prefs.editor.apply();
    }
}
