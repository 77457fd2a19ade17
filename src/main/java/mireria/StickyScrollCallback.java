/*
 * Tells StickyLayout whether the activity's list is scrolled to its very top. Header state changes
 * are ignored.
 */
package mireria;

import android.view.MotionEvent;
import android.view.View;

import clean.boost.app.base.view.StickyLayout;
import clean.boost.app.junk.MireRiaActivity;

public class StickyScrollCallback implements StickyLayout.HeaderStateListener {

	public final MireRiaActivity activity;

	public StickyScrollCallback(MireRiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isListAtTop(MotionEvent event) {
		// True only while the list is scrolled to its very top
		if (activity.listView.getFirstVisiblePosition() == 0) {
			final View topChildView = activity.listView.getChildAt(0);
			// Having the first item visible is not enough. A partly scrolled first child has a
			// negative top, for example -12, which returns false. An empty list also returns
			// false.
			return topChildView != null && topChildView.getTop() >= 0;
		}
		return false;
	}

	@Override
	public void onStateChanged(int state) {
	}
}
