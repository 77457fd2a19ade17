package app.imageutil;

import app.bean.AppBean;

import java.util.Comparator;

public final class LabelComparator implements Comparator {
    public static final LabelComparator INSTANCE = new LabelComparator();

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        AppBean appBean = (AppBean) obj;
        AppBean appBean2 = (AppBean) obj2;
        // Maps compareTo onto -1, 0 or 1. Ordering is case-sensitive, so uppercase labels sort
        // before lowercase ones, and a null appName throws.
        return Integer.compare(appBean.appName.compareTo(appBean2.appName), 0);
    }
}
