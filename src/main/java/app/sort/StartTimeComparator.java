package app.sort;

import app.model.AppItem;

import java.util.Comparator;

/**
 * Sorts descending by cacheSize; an item whose cacheSize is -1 uses its firstUsedTime instead, and
 * the two values are compared directly.
 */
public class StartTimeComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        long d1;
        long d2;
        AppItem p1 = (AppItem) obj1;
        AppItem p2 = (AppItem) obj2;
        if (p1.appInfo.cacheSize == -1) {
            d1 = p1.appInfo.firstUsedTime;
        } else {
            d1 = p1.appInfo.cacheSize;
        }
        if (p2.appInfo.cacheSize == -1) {
            d2 = p2.appInfo.firstUsedTime;
        } else {
            d2 = p2.appInfo.cacheSize;
        }
        if (d1 > d2) {
            return -1;
        }
        if (d1 < d2) {
            return 1;
        }
        return 0;
    }
}
