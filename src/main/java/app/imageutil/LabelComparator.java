/*
 * Orders AppBeans by appName using case-sensitive String.compareTo, clamping the result to -1, 0
 * or 1.
 */
package app.imageutil;

import app.bean.AppBean;

import java.util.Comparator;

public final class LabelComparator implements Comparator {
    public static final LabelComparator INSTANCE = new LabelComparator();

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        AppBean appBean = (AppBean) first;
        AppBean other = (AppBean) second;
        return Integer.compare(appBean.appName.compareTo(other.appName), 0);
    }
}
