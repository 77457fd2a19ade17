/*
 * Tells the sticky header layout whether the activity's expandable list is scrolled fully to its
 * top; header offset changes are ignored.
 */
package app.tallarix.listener;

import android.view.MotionEvent;
import android.view.View;

import clean.boost.app.base.view.StickyLayout;
import clean.boost.app.tallarix.TallaRixActivity;

public class ListTopChecker implements StickyLayout.HeaderStateListener {

    public final TallaRixActivity activity;


    public ListTopChecker(TallaRixActivity activity) {
        this.activity = activity;
    }

    /**
     * 列表第一项完全可见（已滚动到顶部）时返回 true
     *
     * @param ev
     * @return canMove
     */
    @Override
    public boolean isListAtTop(MotionEvent ev) {
        boolean canMove = false;
        boolean atTop = false;
        // True only when position 0 is the first visible item and its view's top is at or below
        // the list's top edge; an item partly scrolled off has a negative top.
        if (activity.expandList.getFirstVisiblePosition() == 0) {
            View firstVisibleItemView = activity.expandList.getChildAt(0);
            if (firstVisibleItemView != null
                    && firstVisibleItemView.getTop() >= 0) {
                atTop = true;
            }
            canMove = atTop ? true : false;
        }
        return canMove;
    }

    @Override
    public void onStateChanged(int headerOffset) {
    }

}
