package app.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * This class holds no state and adds no methods of its own.
 */
public class PageListener implements ViewPager.PageTransformer{
    public PageListener() {
    }

    /**
     * Fades a page out as it moves away from the centre: fully shown at 0, hidden at -1 and 1.
     */
    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0F);
        } else {
            page.setAlpha(1F - Math.abs(position));
        }
    }

}
