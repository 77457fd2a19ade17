package app.sort;

import app.model.AppItem;
import app.task.PrioritizedTask;
import app.task.WeakTaskRef;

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

    // Tasks without a resolvable priority sort last.
    public static int getPriority(Runnable task) {
        if (task != null) {
            PrioritizedTask prioritized;
            if (task instanceof WeakTaskRef) {
                // A cleared weak reference means the task is gone, so it gets the last-place
                // priority.
                prioritized = (PrioritizedTask) (Runnable) ((WeakTaskRef) task).taskRef.get();
                if (prioritized == null) return Integer.MAX_VALUE;
            } else if (task instanceof PrioritizedTask) {
                prioritized = (PrioritizedTask) task;
            } else {
                return Integer.MAX_VALUE;
            }
            return prioritized.priority;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // The mode decides the element type, so a list that mixes AppItem and Runnable fails with
        // a ClassCastException.
        switch (this.mode) {
            case 0:
                AppItem a1 = (AppItem) obj1;
                AppItem a2 = (AppItem) obj2;
                return a1.appInfo.appName.compareTo(a2.appInfo.appName);
            default:
                Runnable t1 = (Runnable) obj1;
                Runnable t2 = (Runnable) obj2;
                int p1 = getPriority(t1);
                int p2 = getPriority(t2);
                // Compared explicitly rather than by subtraction, which would overflow against
                // Integer.MAX_VALUE.
                if (p1 < p2) {
                    return -1;
                }
                if (p1 > p2) {
                    return 1;
                }
                return 0;
        }
    }
}
