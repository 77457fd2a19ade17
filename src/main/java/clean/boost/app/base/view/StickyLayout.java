package clean.boost.app.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.speedoptimize.tool.clean.R;

/**
 * Vertical layout of a header (id sticky_header) over a content view (id sticky_content). While
 * sticky, dragging up shrinks the header to 0 and dragging down (with the content at its top)
 * grows it back. status: 1 header at full height, 2 header hidden, 3 animating.
 */
public class StickyLayout extends LinearLayout {
    public static final int STATUS_EXPANDED = 1;
    public static final int STATUS_COLLAPSED = 2;
    public static final int STATUS_ANIMATING = 3;

    public View header;
    public View content;
    public int status = STATUS_EXPANDED;
    public int startOffset;
    public int headerHeight;
    public boolean sticky = true;
    public HeaderStateListener stateListener;
    public final int touchSlop;
    public float lastInterceptX;
    public float lastInterceptY;
    public float lastY;

    public interface HeaderStateListener {
        /** True when the content is scrolled to its top, so a downward drag may grow the header. */
        boolean isListAtTop(MotionEvent event);

        void onStateChanged(int state);
    }

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.sticky_header);
        content = findViewById(R.id.sticky_content);
        if (header != null && header.getLayoutParams() != null && header.getLayoutParams().height > 0) {
            startOffset = header.getLayoutParams().height;
            headerHeight = startOffset;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (startOffset == 0 && header != null && header.getMeasuredHeight() > 0) {
            startOffset = header.getMeasuredHeight();
            headerHeight = startOffset;
        }
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setOnStickyLayoutListener(HeaderStateListener listener) {
        this.stateListener = listener;
    }

    public void setOriginalHeaderHeight(int height) {
        startOffset = height;
    }

    public void setHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        } else if (startOffset > 0 && height > startOffset) {
            height = startOffset;
        }
        headerHeight = height;
        if (header != null) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            if (params != null) {
                params.height = height;
                header.setLayoutParams(params);
            }
        }
    }

    /** Grows the header back to its full height (state 1). */
    public void collapse() {
        animateTo(STATUS_EXPANDED, headerHeight, startOffset, 500L);
    }

    /** Animates the header height from one value to another, then reports the state. */
    public void animateTo(int state, int from, int to, long ms) {
        status = STATUS_ANIMATING;
        int steps = (int) (ms / 1000f * 30) + 1;
        float stepSize = (to - from) / (float) steps;
        new HeaderHeightAnimator(this, "StickyLayout#animateTo", steps, to, from, stepSize, false, state).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!sticky || status == STATUS_ANIMATING) {
            return false;
        }
        boolean intercept = false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastInterceptX = x;
                lastInterceptY = y;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastInterceptX;
                float dy = y - lastInterceptY;
                if (Math.abs(dy) <= Math.abs(dx)) {
                    intercept = false;
                } else if (status == STATUS_EXPANDED && dy <= -touchSlop) {
                    intercept = true;
                } else if (stateListener != null && dy >= touchSlop && stateListener.isListAtTop(event)) {
                    intercept = true;
                }
                break;
            default:
                break;
        }
        if (intercept) {
            lastY = y;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!sticky || status == STATUS_ANIMATING) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(headerHeight + (int) (y - lastY));
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (headerHeight <= startOffset * 0.5f) {
                    animateTo(STATUS_COLLAPSED, headerHeight, 0, 500L);
                } else {
                    animateTo(STATUS_EXPANDED, headerHeight, startOffset, 500L);
                }
                return true;
            default:
                return true;
        }
    }
}
