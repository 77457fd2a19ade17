/*
 * Offers at most one of the junk, boost or battery suggestions, and only while
 * SyncManager.getAuxTime() returns 1; otherwise the result is empty.
 */
package app.cleanup;

import app.boost.SyncManager;
import app.suggestion.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Junk clean task, boost task, and battery saver task.
 */
public class JunkCleanupTask extends CleanupTask {
    @Override
    public List<Suggestion> loadTasks() {
        final boolean show = SyncManager.getAuxTime() == 1;
        return show? selectTasks(1) : new ArrayList<>();
    }

    @Override
    public boolean isEligible(Suggestion suggestion) {
        // Each type is paired with its own check, because && binds tighter than ||. A candidate
        // qualifies only when startTime is exactly 0, and all other types are rejected.
        return suggestion.type.equals("junk") && suggestion.startTime == 0 ||
                suggestion.type.equals("boost") && suggestion.startTime == 0 ||
                suggestion.type.equals("battery") && suggestion.startTime == 0;
    }
}
