/*
 * Carries a fixed target position to a later main-thread run. smoothScrollTo animates from
 * wherever the view is when run fires.
 */
package ui;

import clean.boost.app.main.view.MainScrollView;

/**
 * Posted by MainScrollView when a drag ends: scrolls smoothly to the snap position.
 */
public class ScrollToRunnable implements Runnable {

    public final MainScrollView scrollView;
    public final int x;
    public final int y;

    public ScrollToRunnable(MainScrollView scrollView, int x, int y) {
        this.scrollView = scrollView;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        scrollView.smoothScrollTo(x, y);
    }
}
