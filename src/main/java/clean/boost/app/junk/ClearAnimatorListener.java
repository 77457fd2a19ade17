/*
 * Runs when the clean animation ends. It first posts message 2 with the cleaned size to the
 * activity's handler, which later opens the result screen. It then removes each cleaned item from
 * JunkCleaner's cached results under resultLock and subtracts the item's size from its group's
 * total.
 */
package clean.boost.app.junk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Message;

import app.junk.scan.JunkFileInfo;
import app.junk.scan.JunkGroupMerger;
import app.junk.scan.SelectableItem;

import app.junk.scan2.JunkCleaner;

import mireria.JunkScanner;

import java.util.List;

public class ClearAnimatorListener extends AnimatorListenerAdapter {
    public final MireRiaActivity activity;

    public ClearAnimatorListener(MireRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        Message message = Message.obtain();
        message.what = 2;
        message.obj = activity.cleanedSize;
        activity.handler.sendMessage(message);
        JunkScanner manager = JunkScanner.getInstance(activity);
        List<SelectableItem<JunkFileInfo>> items = activity.checkedItems;
        JunkCleaner junkCleaner = JunkCleaner.getInstance(manager.context);
        // drop the cleaned items from their groups and shrink each group's size
        synchronized (junkCleaner.resultLock) {
            if (junkCleaner.results != null) {
                for (SelectableItem<JunkFileInfo> item : items) {
                    JunkGroupMerger group = junkCleaner.results.get(item.value.type);
                    // The size is subtracted only when remove succeeds, so an item already gone
                    // from its group does not lower the group's total a second time.
                    if (group.groups.remove(item)) {
                        group.summary.totalSize -= item.value.size;
                    }
                }
            }
        }
    }
}
