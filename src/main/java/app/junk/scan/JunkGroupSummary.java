/*
 * Totals for one junk group: title, expanded flag, summed size.
 */
package app.junk.scan;

public class JunkGroupSummary {
    public boolean expanded;
    public int titleRes;
    public long totalSize;
}
