package app.sort;

import app.model.AppItem;

import java.util.Comparator;

/**
 * Sorts descending by totalSize; an item whose totalSize is -1 uses its apkSize instead, and
 * the two values are compared directly.
 */
public class StartTimeComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        long d1;
        long d2;
        AppItem p1 = (AppItem) obj1;
        AppItem p2 = (AppItem) obj2;
        if (p1.appInfo.totalSize == -1) {
            d1 = p1.appInfo.apkSize;
        } else {
            d1 = p1.appInfo.totalSize;
        }
        if (p2.appInfo.totalSize == -1) {
            d2 = p2.appInfo.apkSize;
        } else {
            d2 = p2.appInfo.totalSize;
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
