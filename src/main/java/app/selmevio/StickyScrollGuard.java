package app.selmevio;

import android.view.MotionEvent;
import android.view.View;

import clean.boost.app.base.view.StickyLayout;
import clean.boost.app.selmeVio.SelmeVioActivity;

public class StickyScrollGuard implements StickyLayout.HeaderStateListener {
    public final SelmeVioActivity activity;

    public StickyScrollGuard(SelmeVioActivity selmeVioActivity) {
        activity = selmeVioActivity;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public boolean isListAtTop(MotionEvent motionEvent) {
        // True only when the first item is visible with its top edge not above the list; a list
        // with no child view counts as not at top.
        if (activity.junkList.getFirstVisiblePosition() == 0) {
            View childAt = activity.junkList.getChildAt(0);
            return childAt != null && childAt.getTop() >= 0;
        }
        return false;
    }
}
