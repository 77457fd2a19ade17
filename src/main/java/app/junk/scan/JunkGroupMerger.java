/*
 * Builds the list of junk groups shown for one category. mergeItem takes each scanned item in turn
 * and either drops it as a duplicate, folds it into existing groups with the same name, or appends
 * it. The shared summary's totalSize grows by every size added, and selectionState is recomputed
 * from the groups' selected flags after each append.
 */
package app.junk.scan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class JunkGroupMerger {

    /**
     * Must be set before mergeItem is called, since every merge or append updates
     * summary.totalSize.
     */
    public JunkGroupSummary summary;
    /**
     * 0 means mixed, 1 means all selected and 2 means none selected. It starts at 1 while the list
     * is empty.
     */
    public int selectionState = 1;
    public List<SelectableItem<JunkFileInfo>> groups = new ArrayList<>();

    public void mergeItem(SelectableItem<JunkFileInfo> item) {
        boolean hasSelected = false;
        boolean hasUnselected = false;
        boolean grouped = false;
        for (Iterator<SelectableItem<JunkFileInfo>> it = groups.iterator(); it.hasNext(); ) {
            SelectableItem<JunkFileInfo> g = it.next();
            // Only the existing groups are tallied here; the new item's flag is added just before
            // an append.
            if (g.selected) {
                hasSelected = true;
            } else {
                hasUnselected = true;
            }
            // An item whose identifier is already in a group is dropped at once, with no change to
            // sizes or to selectionState.
            if (g.value.hash != null) {
                if (item.value.hash != null && item.value.hash.equals(g.value.hash)) {
                    return;
                }
            } else if (g.value.paths != null) {
                if (item.value.hash != null && g.value.paths.contains(item.value.hash)) {
                    return;
                }
                if (item.value.paths != null && g.value.paths.containsAll(item.value.paths)) {
                    return;
                }
            }
            // The names are never null, because the JunkFileInfo constructors fill in a fallback.
            if (g.value.name.equals(item.value.name)) {
                if (g.value.hash != null) {
                    // A group holding a single hash is converted to a path set that holds both
                    // identifiers, and its hash is cleared.
                    Set<String> paths = new HashSet<>();
                    if (item.value.hash != null) {
                        paths.add(item.value.hash);
                        paths.add(g.value.hash);
                        g.value.hash = null;
                        g.value.paths = paths;
                        g.value.size = g.value.size + (item.value).size;
                        summary.totalSize = item.value.size + summary.totalSize;
                    } else if (item.value.paths == null) {
                        // A continue skips grouped = true, so an item with neither hash nor paths
                        // never merges and is appended as a new group.
                        continue;
                    } else if (item.value.paths.contains(g.value.hash)) {
                        // The new item already covers this group: its size replaces the group's size
                        paths.addAll(item.value.paths);
                        g.value.hash = null;
                        g.value.paths = paths;
                        // For example, with a group size of 100 and an item size of 300, the total
                        // rises by 200 and the group becomes 300.
                        summary.totalSize = summary.totalSize + item.value.size - g.value.size;
                        g.value.size = item.value.size;
                    } else {
                        paths.addAll((item.value).paths);
                        paths.add(g.value.hash);
                        g.value.hash = null;
                        g.value.paths = paths;
                        g.value.size = (g.value.size + (item.value).size);
                        summary.totalSize = summary.totalSize + item.value.size;
                    }
                } else if (g.value.paths == null) {
                    continue;
                } else {
                    if (item.value.hash != null) {
                        g.value.paths.add((item.value).hash);
                        g.value.size = (g.value.size + (item.value).size);
                        summary.totalSize = item.value.size + summary.totalSize;
                    } else if (item.value.paths == null) {
                        continue;
                    } else {
                        g.value.paths.addAll((item.value).paths);
                        g.value.size = (g.value.size + (item.value).size);
                        summary.totalSize = summary.totalSize + item.value.size;
                    }
                }
                // The loop carries on, so one item can merge into several groups of the same name,
                // and its size is added once for each.
                grouped = true;
            }

        }
        // Appends the item and adds its size once.
        if (!grouped) {
            summary.totalSize += (item.value).size;
            groups.add(item);
            if (item.selected) {
                hasSelected = true;
            } else {
                hasUnselected = true;
            }
            // For example, two selected groups plus an unselected new item give 0.
            if (hasSelected && hasUnselected) {
                selectionState = 0;
            } else if (hasSelected) {
                selectionState = 1;
            } else {
                selectionState = 2;
            }
        }
        return;
    }
}
