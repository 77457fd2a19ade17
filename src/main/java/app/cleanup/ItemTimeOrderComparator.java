/*
 * Orders suggestions by ascending endTime, earliest first; NotificationGuideTask uses it to pick
 * the oldest stale guide.
 */
package app.cleanup;

import app.suggestion.Suggestion;

import java.util.Comparator;

public class ItemTimeOrderComparator implements Comparator<Suggestion> {
    public ItemTimeOrderComparator(CleanupTask task) {}

    @Override
    public int compare(final Suggestion o1, final Suggestion o2) {
        return Long.compare(o1.endTime, o2.endTime);
    }
}
