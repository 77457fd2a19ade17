/*
 * While SyncManager.getAuxTime() returns 2, builds a single notification suggestion from the
 * stored enter time and returns it if it qualifies, recording its show time. Otherwise it returns
 * an empty list without touching the store. It does not go through selectTasks.
 */
package app.cleanup;

import app.boost.SyncManager;
import app.imageutil.PrefsHelper;
import app.suggestion.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification cleaner.
 */
public class NotificationCleanupTask extends CleanupTask {
    @Override
    public boolean isEligible(final Suggestion suggestion) {
        return suggestion.id != -1;
    }

    @Override
    public List<Suggestion> loadTasks() {
        Suggestion notification = new Suggestion();
        List<Suggestion> tasks = new ArrayList<>();
        final List<Suggestion> result = new ArrayList<>();
        boolean show = SyncManager.getAuxTime() == 2;

        if (show) {
            long notification_enter_time = PrefsHelper.getInstance().prefs.getLong("notification_cleaner_enter_time", 0L);
            notification.type = "notification";
            // The enter time defaults to 0 when absent, so id is -1 only if -1 was stored.
            notification.id = notification_enter_time;

            tasks.add(notification);

            // Select the first task that has not been shown yet.
            for (final Suggestion s : tasks) {
                // To qualify, the id must not be -1 and endTime must be 0.
                if (s.id != -1 && s.endTime == 0) {
                    result.add(s);
                    break;
                }
            }

            // An empty result writes no show time.
            scheduleNext(result);
        }
        return result;
    }
}
