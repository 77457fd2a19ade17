/*
 * While getAuxTime() returns 1, returns junk, boost and battery suggestions built with the current
 * time and records their show times. Otherwise it delegates to selectTasks(1) with its own
 * eligibility rule.
 */
package app.cleanup;

import app.boost.SyncManager;
import app.suggestion.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Junk clean task, boost task, and battery saver task.
 */
public class OnboardingCleanupTask extends CleanupTask {
    @Override
    public List<Suggestion> loadTasks() {
        final boolean show = SyncManager.getAuxTime() == 1;
        if (show) {
            final List<Suggestion> result = new ArrayList<>();
            Suggestion junk = new Suggestion("junk", 0, System.currentTimeMillis(), true);
            Suggestion boost = new Suggestion("boost", 0, System.currentTimeMillis(), true);
            Suggestion battery = new Suggestion("battery", 0, System.currentTimeMillis(), true);

            result.add(junk);
            result.add(boost);
            result.add(battery);
            scheduleNext(result);

            return result;
        } else {
            return selectTasks(1);
        }
    }

    @Override
    public boolean isEligible(Suggestion suggestion) {
        // && binds tighter than ||, so every type except notification passes through the last
        // clause. Notification passes only when startTime is over 259200000 ms old and
        // getAuxTime() is not 2. In selectTasks, appLock and notification must also pass isStale.
        return System.currentTimeMillis() - suggestion.startTime > 259200000L &&
                !suggestion.type.equals("junk") &&
                !suggestion.type.equals("boost") &&
                !(SyncManager.getAuxTime() == 2) || !suggestion.type.equals("notification");
    }
}
