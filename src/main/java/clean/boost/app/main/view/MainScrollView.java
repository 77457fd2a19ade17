/*
 * A ScrollView that fades the pager of a MainActivity as content scrolls and snaps to one of two
 * positions when the finger lifts. onScrollChanged records the current and previous offsets,
 * applies the fade, and marks a scroll as in progress. The handler clears that mark once 200 ms
 * pass with no scroll change. On release, a scroll that was moving down but is short of targetY is
 * sent to targetY; otherwise, if it is short of targetY, it is sent back to 0. setY(int) stores
 * targetY and is an overload, not View.setY(float).
 */
package clean.boost.app.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import clean.boost.app.main.MainActivity;

import listener.ScrollListener;

import ui.ScrollToRunnable;

public class MainScrollView extends ScrollView {

    public boolean isScrolling = false;
    public ScrollHandler scrollHandler;
    public ScrollListener listener;
    public int scrollY;
    public int previousScrollY;
    public int targetY;

    public MainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollHandler = new ScrollHandler();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrollY = t;
        this.previousScrollY = oldt;
        if (listener != null) {
            // The listener must be a MainActivity, or the cast throws. Alpha falls linearly: with
            // placeholderHeight 400, t=100 gives 0.5 and t=200 gives 0.
            float fade = (t * 2f / ((MainActivity) listener).placeholderHeight);
            ((MainActivity) listener).viewPager.setAlpha(1 - fade);
        }

        isScrolling = true;
        // Cancelling the pending message restarts the 200 ms timer on every scroll step, so
        // isScrolling clears only after the scroll has been still that long.
        scrollHandler.removeCallbacksAndMessages(null);
        scrollHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only the last scroll step decides the direction. With targetY 300, moving from
                // 110 to 120 snaps to 300, and moving from 130 to 120 snaps to 0. At or past
                // targetY nothing is posted.
                if (scrollY - previousScrollY > 0) {
                    if (scrollY < targetY) {
                        post(new ScrollToRunnable(MainScrollView.this, 0, targetY));
                    }
                } else if (scrollY < targetY) {
                    post(new ScrollToRunnable(MainScrollView.this, 0, 0));
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // A new touch is only handled while a scroll is still settling.
                return isScrolling && super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the snap target used on release; it takes an int, so it sits beside View.setY(float)
     * rather than replacing it.
     */
    public void setY(int y) {
        this.targetY = y;
    }

    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs the view
     * and clears the outer isScrolling flag there.
     */
    public class ScrollHandler extends Handler {
        ScrollHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is ever sent, by onScrollChanged.
            if (msg.what == 0) {
                isScrolling = false;
            }
        }
    }
}
