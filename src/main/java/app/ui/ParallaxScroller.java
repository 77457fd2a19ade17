/*
 * A scroll listener for a MyRecyclerView with a LinearLayoutManager animates the list's first
 * child while it scrolls away. onScrolled shrinks that child and fades it out faster than it
 * shrinks. onScrollStateChanged snaps it fully hidden or fully shown once scrolling stops.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.boost.app.applock.view.MyRecyclerView;

public class ParallaxScroller extends RecyclerView.OnScrollListener{
    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        // This acts only when scrolling settles and the first visible item is position 0.
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            MyRecyclerView view = this.recyclerView;
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            if (layoutManager != null && layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0) {
                // snap the first child either fully out of view or fully back in
                View parallaxView = view.getChildAt(0);
                float y = parallaxView.getY();
                int viewHeight = parallaxView.getHeight();
                int hideOffset = -viewHeight;
                // Integer halving of the negative height; for example, a height of 200 gives -100
                // as the snap point.
                float halfway = hideOffset / 2;
                if (y < halfway) {
                    if (!view.isAtBottom(rv)) {
                        // Past halfway, it scrolls forward by the part still visible; for example,
                        // y = -120 with a height of 200 scrolls 80, so the child is fully hidden.
                        view.smoothScrollBy(0, (int) (viewHeight + y));
                    }
                } else if (y > halfway && y < 0 && !view.isAtBottom(rv)) {
                    // Less than halfway off, it scrolls back by the full height; the list stops at
                    // its start, so the child ends fully shown.
                    view.smoothScrollBy(0, hideOffset);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Each scroll delta also goes to MyRecyclerView.scrollBackground before the child is
        // styled.
        MyRecyclerView.scrollBackground(this.recyclerView, dy);
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if(linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                View parallaxView = this.recyclerView.getChildAt(0);
                //第一个子节点可见(并不是该节点的全部可见, 而是视图)
                parallaxView.setVisibility(View.VISIBLE);
                float y = parallaxView.getY();
                int viewHeight = parallaxView.getHeight();
                // Alpha falls three times as fast as the scale. With a height of 200 and y = -50,
                // the scale is 0.75 and the alpha 0.25, and alpha reaches 0 once a third of the
                // child is off screen.
                float positivePace = (viewHeight + (y * 3)) / viewHeight;
                float targetScale = (viewHeight + y) / viewHeight;
                if (targetScale < 0) {
                    targetScale = 0;
                }
                if (positivePace < 0) {
                    positivePace = 0;
                }
                // Centered pivots make the child shrink toward its middle.
                parallaxView.setPivotX(parallaxView.getWidth() / 2);
                parallaxView.setPivotY(viewHeight / 2);

                if (targetScale > 1) {
                    targetScale = 1;
                }
                parallaxView.setScaleY(targetScale);
                parallaxView.setScaleX(targetScale);
                parallaxView.setAlpha(positivePace);
            }
        }
    }
    public final MyRecyclerView recyclerView;

    public ParallaxScroller(MyRecyclerView view){
        this.recyclerView = view;
    }
}
