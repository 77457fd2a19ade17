/*
 * Picks at most one guide, either notification or app lock, from the stored enter and show times.
 * Each guide shown increments a counter and saves the current time. loadTasks refreshes
 * guideShownCount and lastGuideTime before isStale reads them, so isStale depends on loadTasks
 * having run first. The candidates are sorted by endTime so that the one shown longest ago is
 * tested first.
 */
package app.cleanup;

import app.boost.SyncManager;
import app.imageutil.PrefsHelper;
import app.suggestion.Suggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Notification guide task and app lock guide task.
 */
public class NotificationGuideTask extends CleanupTask {
    /**
     * Mirrors the stored guide count as of the last loadTasks. It is not updated when a new guide
     * is recorded.
     */
    public int guideShownCount;
    /**
     * Time of the last guide, as of the last loadTasks, defaulting to 0, so a first run always
     * passes the five-hour gap.
     */
    public long lastGuideTime;

    @Override
    public List<Suggestion> loadTasks() {

        Suggestion notification = new Suggestion();
        Suggestion appLock = new Suggestion();
        List<Suggestion> tasks = new ArrayList<>();

        long notification_enter_time = PrefsHelper.getInstance().prefs.getLong("notification_cleaner_enter_time", 0L);
        long applock_enter_time = PrefsHelper.getInstance().prefs.getLong("app_lock_enter_time", 0L);

        long notification_show_time = PrefsHelper.getInstance().prefs.getLong("notification_cleaner_show_time", 0L);
        long applock_show_time = PrefsHelper.getInstance().prefs.getLong("app_lock_show_time", 0L);

        guideShownCount = PrefsHelper.getInstance().prefs.getInt("show_notification_guide_times", 0);
        lastGuideTime = PrefsHelper.getInstance().prefs.getLong("last_show_notification_guide", 0L);

        notification.type = "notification";
        notification.id = notification_enter_time;
        notification.endTime = notification_show_time;

        appLock.type = "appLock";
        appLock.id = applock_enter_time;
        appLock.endTime = applock_show_time;

        tasks.add(notification);
        tasks.add(appLock);

        final List<Suggestion> result = new ArrayList<>();

        // Get the first stale suggestion in chronological order.
        Collections.sort(tasks,new ItemTimeOrderComparator(this));

        for (final Suggestion s : tasks) {
            if (isStale(s)) {
                result.add(s);
                // The counter and time are written with apply() before scheduleNext stores the
                // show time.
                PrefsHelper.getInstance().editor.putInt("show_notification_guide_times", guideShownCount + 1).apply();
                PrefsHelper.getInstance().editor.putLong("last_show_notification_guide", System.currentTimeMillis()).apply();
                scheduleNext(result);
                // Stopping here caps the result at one guide per call.
                break;
            }
        }

        return result;
    }

    /**
     * Requires an id other than -1 and more than 18000000 ms since the last guide. Before any
     * guide has been shown, it compares now with SyncManager.getPrimaryId() instead of endTime.
     * For example, with a count of 2, a last guide 6 hours ago and an endTime 8 days ago, the
     * result is true.
     */
    @Override
    public boolean isStale(final Suggestion suggestion) {
        if(suggestion.id != -1) {
            // five hours since the last guide
            if (System.currentTimeMillis() - lastGuideTime > 18000000L) {
                if (guideShownCount == 0) {
                    // three days
                    return System.currentTimeMillis() - SyncManager.getPrimaryId() > 259200000L;
                } else {
                    // one week
                    return System.currentTimeMillis() - suggestion.endTime > 604800000L;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isEligible(Suggestion suggestion) {
        // Always false, so selectTasks on this class returns nothing; only loadTasks yields
        // guides.
        return false;
    }
}
