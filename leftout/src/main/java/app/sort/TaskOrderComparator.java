// Moved aside from src/main/java/app/sort/TaskOrderComparator.java: the unused non-zero mode (Runnable priority order; needs app.task.PrioritizedTask/WeakTaskRef, which exist nowhere). In the kept file "case 0:" became "default:".
import app.task.PrioritizedTask;
import app.task.WeakTaskRef;
    // Tasks without a resolvable priority sort last.
    public static int getPriority(Runnable task) {
        // A null task gets Integer.MAX_VALUE too, the same as a Runnable that is neither a
        // WeakTaskRef nor a PrioritizedTask.
        if (task != null) {
            PrioritizedTask prioritized;
            if (task instanceof WeakTaskRef) {
                // A cleared weak reference means the task is gone, so it gets the last-place
                // priority.
                prioritized = (PrioritizedTask) (Runnable) ((WeakTaskRef) task).taskRef.get();
                // The referent is cast to PrioritizedTask before this check, so a live referent of
                // another type throws ClassCastException instead of sorting last.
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

            default:
                Runnable t1 = (Runnable) obj1;
                Runnable t2 = (Runnable) obj2;
                /**
                 * Lower values sort first: priorities 3 and 7 give -1, and two tasks that both
                 * resolve to Integer.MAX_VALUE give 0.
                 */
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
