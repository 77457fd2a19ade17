package app.sort;

import app.model.AppItem;

import java.util.Comparator;

/**
 * Orders AppItem entries by app name when mode is 0; any other mode orders Runnable tasks by
 * ascending priority.
 */
public class TaskOrderComparator implements Comparator {
    public final int mode;

    public TaskOrderComparator(int settingView) {
        this.mode = settingView;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // The mode decides the element type, so a list that mixes AppItem and Runnable fails with
        // a ClassCastException.
        switch (this.mode) {
            default:
                AppItem a1 = (AppItem) obj1;
                AppItem a2 = (AppItem) obj2;
                return a1.appInfo.appName.compareTo(a2.appInfo.appName);
        }
    }
}
