/*
 * Holds one suggestion's type, start and end times, enabled flag and id; the scheduler matches
 * type against "appLock" or "notification", ignoring case.
 */
package app.suggestion;

/**
 * 智能通知
 */

public class Suggestion {
    public long id;
    public String type;
    public long startTime;
    public long endTime;
    public boolean enabled;

    /**
     * Leaves enabled false and id 0.
     */
    public Suggestion(String type, long startTime, long endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        enabled = false;
    }

    public Suggestion(String type, long startTime, long endTime, boolean enabled) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
    }

    public Suggestion() {

    }
}
