/*
 * A blank view whose default height is a third of the screen height below the status bar, used
 * when the parent does not set an exact height.
 */
package clean.boost.app.appManager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.imageutil.DimenUtil;

public class PlaceholderView extends View {
    public float placeholderHeight;

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int statusBarHeight = DimenUtil.getStatusBarHeight(context);
        // Example: a screen height of 1920 with a 60-pixel status bar gives 620.
        placeholderHeight = (DimenUtil.screenHeight - statusBarHeight) / 3;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int height;

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            // AT_MOST and UNSPECIFIED both use the placeholder height, even when an AT_MOST limit
            // is smaller.
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                height = (int) placeholderHeight;
                break;
            default:
                height = 0;
                break;
        }
        // Width always follows the size in the parent's spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
