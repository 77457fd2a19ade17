/*
 * A RecyclerView that moves a background view with its vertical scroll. A ParallaxScroller is
 * registered as its scroll listener, and scrollBackground shifts bgView's Y within 0 to
 * bgMaxOffset using the offset fields the owning activity sets.
 */
package clean.boost.app.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ParallaxScroller;

public class MyRecyclerView extends RecyclerView {
    public static final int INITIAL_OFFSET = 0;

    public View bgView;
    public float bgOffset = 0.0f;
    public float bgMaxOffset = 0.0f;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new ParallaxScroller(this));
    }

    public static void scrollBackground(MyRecyclerView recyclerView, int dy) {
        recyclerView.setBg(dy);
    }

    // Moves the background with the scroll, clamped to [0, bgMaxOffset]
    private void setBg(int dy) {
        if (bgView != null) {
            // Only the Y is clamped, not bgOffset. With max 120 and offset 120, dy 200 gives -80
            // and Y 0. Then dy -50 gives -30, still Y 0, so the view moves again only once
            // bgOffset climbs above 0.
            bgOffset -= (float) dy;
            if (bgOffset < 0.0f) {
                bgView.setY(0.0f);
            } else if (bgOffset > bgMaxOffset) {
                bgView.setY(bgMaxOffset);
            } else {
                bgView.setY(bgOffset);
            }
        }
    }

    public boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // For example, extent 800 plus offset 1200 against range 2000 counts as bottom, and a null
        // view gives false.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
