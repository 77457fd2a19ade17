/*
 * A ViewPager whose touch interception can be switched off with setCanScroll. When it is off, or
 * when the base interception throws, onInterceptTouchEvent returns false and leaves the event to
 * the children.
 */
package clean.boost.app.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollViewPager extends ViewPager {

	public boolean scrollEnabled = true;

	public ScrollViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (scrollEnabled) {
			try {
				return super.onInterceptTouchEvent(event);
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public void setCanScroll(boolean enabled) {
		scrollEnabled = enabled;
	}

}
