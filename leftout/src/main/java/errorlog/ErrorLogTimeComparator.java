/*
 * Orders error log records newest timestamp first by comparing the second against the first:
 * timestamps 100 and 200 sort as 200, then 100.
 */
package errorlog;

import java.util.Comparator;

public final class ErrorLogTimeComparator implements Comparator<ErrorLogRecord> {

    @Override // java.util.Comparator
    public int compare(ErrorLogRecord errorLogRecord, ErrorLogRecord errorLogRecord2) {
        ErrorLogRecord first = errorLogRecord;
        ErrorLogRecord second = errorLogRecord2;
        // Records without a timestamp come first, the rest newest first
        if (first.timestamp == null) {
            return -1;
        }
        if (second.timestamp == null) {
            return 1;
        }
        return second.timestamp.compareTo(first.timestamp);
    }
}
