/*
 * Selects up to three suggestions whose non-negative startTime is more than three days old,
 * reusing the base selection and ordering.
 */
package app.cleanup;

import app.suggestion.Suggestion;

import java.util.List;

/**
 * Suggestions for features not used for more than three days.
 */
public class ExpiredCleanupTask extends CleanupTask {
    @Override
    public boolean isEligible(final Suggestion suggestion) {
        final long current = System.currentTimeMillis();
        // A negative startTime, such as -1, is never eligible.
        if (suggestion.startTime >= 0) {
            return current - suggestion.startTime > 259200000L;
        }
        return false;
    }

    @Override
    public List<Suggestion> loadTasks() {
        return selectTasks(3);
    }
}
