/*
 * Draws a short horizontal line that marks the current ViewPager page and slides between positions
 * as the pager scrolls. updateIndicator turns a page position and scroll offset into start and end
 * x coordinates and requests a redraw, and onDraw strokes that span across the view's vertical
 * centre.
 */
package clean.boost.app.appManager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.imageutil.DimenUtil;

import com.speedoptimize.tool.clean.R;

public class PagerIndexView extends View{
    public int itemWidth;
    public int currentIndex;
    public int maxIndex = 3;
    public float indicatorStart;
    public float indicatorEnd;
    public Paint paint;
    /**
     * Example: width 900 and maxIndex 3 give itemWidth 100; at position 1 with offset 0.5 the line
     * runs from 550 to 650.
     */
    public void updateIndicator(int position, float positionOffset) {
        currentIndex = position;
        // Each page spans three item widths; the indicator sits in the middle third
        indicatorStart = (currentIndex + positionOffset) * 3.0F * itemWidth + itemWidth;
        indicatorEnd = indicatorStart + itemWidth;
        invalidate();
    }

    public PagerIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DimenUtil.dpToPx(4.0F));
        paint.setColor(context.getResources().getColor(R.color.result_circle_bg));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2;
        canvas.drawLine(indicatorStart, centerY, indicatorEnd, centerY, paint);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Width is known once the view is laid out; integer division, so a width of 1000 gives
        // 1000/3/3 = 111. maxIndex must not be 0.
        itemWidth = getWidth() / maxIndex / 3;
        updateIndicator(currentIndex, 0);
    }

    /**
     * Takes effect at the next window focus change, when itemWidth is recomputed.
     */
    public void setMaxIndex(int index) {
        maxIndex = index;
    }
}
