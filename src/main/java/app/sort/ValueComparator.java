/*
 * Orders AppItem entries newest first by appInfo.firstInstallTime. The values are compared as
 * longs, so there is no subtraction overflow, and a null time throws on unboxing.
 */
package app.sort;

import app.model.AppItem;

import java.util.Comparator;

public class ValueComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        AppItem p1 = (AppItem) obj1;
        AppItem p2 = (AppItem) obj2;
        if (p1.appInfo.firstInstallTime.longValue() > p2.appInfo.firstInstallTime.longValue()) {
            return -1;
        }
        if (p1.appInfo.firstInstallTime.longValue() < p2.appInfo.firstInstallTime.longValue()) {
            return 1;
        }
        return 0;
    }
}
