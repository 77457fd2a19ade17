/*
 * Caps a FrameLayout's height at a maximum fixed in the constructor: an attribute dimension if
 * given, limited to heightRatio of the display height (0.6 by default). onMeasure lowers the
 * incoming height spec to that cap before FrameLayout measures.
 */
package clean.boost.app.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.startup.ViewAttrIds;

public class FrameLayoutHeightMax extends FrameLayout {

	public float heightRatio = 0.6f;
	public float maxHeight = 0;

	public FrameLayoutHeightMax(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ViewAttrIds.progressAttrs);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			// Index 1 of ViewAttrIds.progressAttrs supplies the ratio and index 0 the maximum
			// dimension.
			if (attr == 1) {
				heightRatio = a.getFloat(attr, 0.6f);

			} else if (attr == 0) {
				maxHeight = a.getDimension(attr, 0);
			}
		}
		a.recycle();

		if (maxHeight <= 0) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			int h = wm.getDefaultDisplay().getHeight();
			// With no positive maximum given, the ratio alone sets the cap, e.g. a 1920 px display
			// at 0.6 gives 1152.
			maxHeight = h * heightRatio;
		} else {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			int h = wm.getDefaultDisplay().getHeight();
			maxHeight = Math.min(maxHeight, h * heightRatio);
		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int size = MeasureSpec.getSize(heightMeasureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			if (size > maxHeight) {
				size = (int) maxHeight;
			}
		}

		if (mode == MeasureSpec.UNSPECIFIED) {
			// An unbounded height would let children grow freely, so it becomes AT_MOST the cap.
			size = (int) maxHeight;
			mode = MeasureSpec.AT_MOST;
		}

		if (mode == MeasureSpec.AT_MOST) {
			if (size > maxHeight) {
				size = (int) maxHeight;
			}
		}

		// Keeps the original mode, except that an unspecified height becomes at most maxHeight,
		// and only lowers the size.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
}
