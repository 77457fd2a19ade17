/*
 * Moves the main scroll view down by the placeholder's measured height and keeps that height on
 * the activity.
 */
package app.listener;

import clean.boost.app.main.MainActivity;
import clean.boost.app.main.view.MainScrollView;

public class ScrollPositionRunnable implements Runnable {

    public final MainActivity activity;
    public final MainScrollView scrollView;

    public ScrollPositionRunnable(MainActivity activity, MainScrollView scrollView) {

        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // getHeight is 0 until layout has run, so the offset is only right when this runs after
        // layout.
        activity.placeholderHeight = activity.placeholderView.getHeight();
        scrollView.setY(activity.placeholderHeight);
    }
}
