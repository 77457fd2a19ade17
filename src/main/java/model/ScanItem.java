/*
 * Plain row model; finished marks a row as done, and fields not used by a row's kind stay null or
 * 0.
 */
package model;

/**
 * One row of the virus scan list: a network check step (id) or an app being scanned
 * (packageName). virusType 7 or above marks a threat.
 */
public class ScanItem {
    public int id;
    public String title;
    public String packageName;
    public boolean finished;
    public int virusType;

    public ScanItem() {
    }
}
