package app.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * This class holds no state and adds no methods of its own.
 */
public class PageListener implements ViewPager.i_2{
    public PageListener() {
    }

}
