/*
 * Keeps a header view and a background view in step with vertical scrolling, and clips the list's
 * own drawing so that only its top corners are rounded. bindHeader records the header's laid-out
 * height and Y position, sizes the background and places it. After that, setBgTop lowers
 * visibleHeight by each scroll delta and moves the background. updateHeaderState turns that same
 * visibleHeight into the header's alpha and Y. The constructor registers a layout-change listener
 * and a scroll listener, each holding this view.
 */
package clean.boost.app.base.view.scrollHeader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imageutil.DimenUtil;
import app.scroll.listener.HeaderLayoutChangeListener;
import app.scroll.listener.HeaderScrollListener;

public class BaseRecyclerView extends RecyclerView {

    public View headerView = null;
    public View bgView = null;
    /**
     * Pixels of header still showing: equal to headerHeight after bindHeader, then reduced by
     * every dy passed to setBgTop, and it may go negative.
     */
    public float visibleHeight = 0;
    public float headerHeight = 0;
    /**
     * Header Y captured at bind time; updateHeaderState scales it down as the header hides.
     */
    public float headerStartY;

    public static final int DEFAULT_TOP_OFFSET = 0;

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        addOnLayoutChangeListener(new HeaderLayoutChangeListener(this));
        addOnScrollListener(new HeaderScrollListener(this));
    }

    public static void updateHeaderState(BaseRecyclerView rc) {
        LayoutManager layoutManager = rc.getLayoutManager();
        // Acts only while the first adapter item is visible and a header is bound; otherwise the
        // header keeps its last alpha and Y.
        if (layoutManager instanceof LinearLayoutManager && rc.headerView != null &&
                ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0) {

            // Example: headerHeight 200 and visibleHeight 150 give hidePercent 0.25, alpha 0.5 and
            // offsetY 0.75 × headerStartY; alpha reaches 0 once half the header is hidden.
            float hidePercent = (rc.headerHeight - rc.visibleHeight) / rc.headerHeight;

            // 隐藏比例越大，header越透明，位置越接近顶部
            float alpha = 1 - hidePercent * 2;
            float offsetY = (1 - hidePercent) * rc.headerStartY;

            // A negative visibleHeight makes hidePercent exceed 1; these clamps stop alpha and
            // offsetY from going below zero.
            if (alpha < 0) alpha = 0;
            if (offsetY < 0) offsetY = 0;
            rc.headerView.setY(offsetY);
            rc.headerView.setAlpha(alpha);

        }
    }

    public void bindHeader(View bgView, View headerView) {
        this.bgView = bgView;
        this.headerView = headerView;
        // Reads getHeight and getY, so it must run after the header has been laid out, or both are
        // 0.
        this.headerHeight = headerView.getHeight();
        this.headerStartY = headerView.getY();
        // Restarts scroll tracking from a fully visible header, discarding any deltas seen before
        // binding.
        this.visibleHeight = headerHeight;
        ViewGroup.LayoutParams bgParams = this.bgView.getLayoutParams();
        // Replaces whatever height the background had with DimenUtil.bgHeight.
        bgParams.height = DimenUtil.bgHeight;
        bgView.setLayoutParams(bgParams);
        // A delta of 0 leaves visibleHeight unchanged and only positions the background at the
        // header's height.
        this.setBgTop(0);
    }

    public static void applyBgTop(BaseRecyclerView rv, int dy) {
        rv.setBgTop(dy);
    }

    private void setBgTop(int dy) {
        // Runs before the null check, so scroll deltas are counted even before a background is
        // bound; bindHeader resets the total.
        this.visibleHeight -= dy;
        if (bgView == null) return;

        // 背景顶部限制在0和header高度之间
        if (visibleHeight < 0)
            bgView.setY(0);
        else
            bgView.setY(Math.min(visibleHeight, headerHeight));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        // A rounded rectangle with 32 dp corners plus a plain rectangle over the lower half;
        // together they clip to a shape with only the top corners rounded.
        path.addRoundRect(new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight()), DimenUtil.dpToPx(32.0F), DimenUtil.dpToPx(32.0F), Path.Direction.CW);
        path.addRect(new RectF(0, this.getMeasuredHeight() / 2f, this.getMeasuredWidth(), this.getMeasuredHeight()), Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    // 判断是否在底部
    public final Boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        int scrollExtent = recyclerView.computeVerticalScrollExtent();
        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        int scrollRange = recyclerView.computeVerticalScrollRange();

        // Example: extent 800 + offset 1200 >= range 2000, so true; a null list returns false.
        return scrollExtent + scrollOffset >= scrollRange;
    }
}
