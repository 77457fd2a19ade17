/*
 * The mode is stored, but every value falls to the default branch. Ordering is always
 * String.compareTo on appInfo.appName, which is case-sensitive and ascending; a null name throws.
 */
package app.sort;

import app.model.AppItem;

import java.util.Comparator;

/**
 * Orders AppItem entries by app name.
 */
public class TaskOrderComparator implements Comparator {
    public final int mode;

    public TaskOrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        switch (this.mode) {
            default:
                AppItem a1 = (AppItem) obj1;
                AppItem a2 = (AppItem) obj2;
                return a1.appInfo.appName.compareTo(a2.appInfo.appName);
        }
    }
}
