/*
 * Builds one candidate suggestion per feature from the use and show timestamps kept in
 * PrefsHelper, and filters the candidates through the subclass's isEligible rule. For appLock and
 * notification it also applies isStale. The survivors are sorted by endTime and at most the
 * requested count is returned. Subclasses supply isEligible and loadTasks, and loadTasks usually
 * delegates here. scheduleNext then writes a fresh show time for each returned suggestion back
 * into the same store, but only while scheduler is set.
 */
package app.cleanup;

import app.guide.FeatureGuideMaps;
import app.imageutil.PrefsHelper;
import tracking.EventTracker;
import app.suggestion.Suggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CleanupTask {
    /**
     * Subclass rule for keeping a candidate. selectTasks may also combine it with isStale,
     * depending on the type.
     */
    public abstract boolean isEligible(final Suggestion suggestion);

    public abstract List<Suggestion> loadTasks();

    /**
     * While this is null, scheduleNext writes nothing, so returned suggestions keep their old show
     * times and can be picked again on the next call.
     */
    public EventTracker scheduler;

    public List<Suggestion> selectTasks(int size) {
        final List<Suggestion> suggestions = new ArrayList<>();

        // Each read falls back to 0 when the key has never been written.
        long junk_use_time = PrefsHelper.getInstance().prefs.getLong("junk_clean_use_time", 0L);
        long boost_use_time = PrefsHelper.getInstance().prefs.getLong("memory_boost_use_time", 0L);
        long battery_use_time = PrefsHelper.getInstance().prefs.getLong("battery_saver_use_time", 0L);
        long antivirus_use_time = PrefsHelper.getInstance().prefs.getLong("antivirus_use_time", 0L);
        long cpu_use_time = PrefsHelper.getInstance().prefs.getLong("cpu_cooler_use_time", 0L);
        long applock_use_time = PrefsHelper.getInstance().prefs.getLong("app_lock_use_time", 0L);
        long notification_use_time = PrefsHelper.getInstance().prefs.getLong("notification_cleaner_use_time", 0L);
        long deep_use_time = PrefsHelper.getInstance().prefs.getLong("deep_clean_use_time", 0L);

        long junk_show_time = PrefsHelper.getInstance().prefs.getLong("junk_clean_show_time", 0L);
        long boost_show_time = PrefsHelper.getInstance().prefs.getLong("memory_boost_show_time", 0L);
        long battery_show_time = PrefsHelper.getInstance().prefs.getLong("battery_saver_show_time", 0L);
        long antivirus_show_time = PrefsHelper.getInstance().prefs.getLong("antivirus_show_time", 0L);
        long cpu_show_time = PrefsHelper.getInstance().prefs.getLong("cpu_cooler_show_time", 0L);
        long applock_show_time = PrefsHelper.getInstance().prefs.getLong("app_lock_show_time", 0L);
        long notification_show_time = PrefsHelper.getInstance().prefs.getLong("notification_cleaner_show_time", 0L);
        long deep_show_time = PrefsHelper.getInstance().prefs.getLong("deep_clean_show_time", 0L);

        Suggestion junk = new Suggestion("junk", junk_use_time, junk_show_time);
        Suggestion boost = new Suggestion("boost", boost_use_time, boost_show_time);
        Suggestion battery = new Suggestion("battery", battery_use_time, battery_show_time);
        Suggestion antivirus = new Suggestion("antivirus", antivirus_use_time, antivirus_show_time);
        Suggestion tallaRix = new Suggestion("cpu", cpu_use_time, cpu_show_time);
        Suggestion appLock = new Suggestion("appLock", applock_use_time, applock_show_time);
        Suggestion notification = new Suggestion("notification", notification_use_time, notification_show_time);
        Suggestion deep = new Suggestion("deep", deep_use_time, deep_show_time);

        // The insertion order matters: the sort is stable, so suggestions with equal endTime keep
        // this order, for example junk before boost.
        suggestions.add(junk);
        suggestions.add(boost);
        suggestions.add(battery);
        suggestions.add(antivirus);
        suggestions.add(tallaRix);
        suggestions.add(appLock);
        suggestions.add(notification);
        suggestions.add(deep);

        final List<Suggestion> selectedSuggestions = new ArrayList<>();
        boolean eligible;
        for (final Suggestion suggestion : suggestions) {
            final boolean condition = "appLock".equals(suggestion.type) || "notification".equals(suggestion.type);
            // For appLock and notification, both isStale and isEligible must hold. For the other
            // six types, isEligible alone decides, and it is evaluated twice.
            eligible = (condition ? isStale(suggestion) : isEligible(suggestion)) && isEligible(suggestion);

            if (eligible) {
                selectedSuggestions.add(suggestion);
            }
        }

        // Select top n suggestions from the list.
        if (selectedSuggestions.size() > 0) {
            // Ascending endTime puts the suggestion shown longest ago first.
            Collections.sort(selectedSuggestions, new ItemTimeComparator(this));
            final List<Suggestion> result = new ArrayList<>();
            // For example, with 5 eligible and size 3, the first three after sorting are returned.
            // With 2 eligible and size 3, both are returned. A size of 0 or less yields an empty
            // result.
            if (selectedSuggestions.size() >= size) {
                for (int i = 0; i < size; i++) {
                    result.add(selectedSuggestions.get(i));
                }
            } else {
                result.addAll(selectedSuggestions);
            }
            // Show times are recorded only for the suggestions actually returned, not for every
            // eligible one.
            scheduleNext(result);
            return result;
        }

        // When nothing is eligible, nothing is written back.
        return new ArrayList<>();
    }

    /**
     * A startTime of -1 means never stale. Otherwise the suggestion is stale once endTime is more
     * than 259200000 ms in the past, so an endTime of 0 is always stale.
     */
    public boolean isStale(final Suggestion suggestion) {
        if(suggestion.startTime != -1) {
            // three days
            return System.currentTimeMillis() - suggestion.endTime > 259200000L;
        } else {
            return false;
        }
    }

    public void scheduleNext(final List<Suggestion> suggestions) {
        if (scheduler != null) {
            for (final Suggestion suggestion : suggestions) {
                // Store the current time plus a small random offset under the feature's key.
                String key = FeatureGuideMaps.showTimeKeys.get(suggestion.type);
                // The offset from scheduler.random.nextInt(1000) is added to the current time, and
                // the result is stored under the show-time key that FeatureGuideMaps maps this
                // type to.
                PrefsHelper.getInstance().putLong(key, System.currentTimeMillis() + scheduler.random.nextInt(1000));
            }
        }
    }
}
