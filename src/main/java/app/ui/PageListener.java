/*
 * A ViewPager page transformer whose transformPage does nothing, so pages move without any added
 * effect.
 */
package app.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageListener implements ViewPager.PageTransformer{
    public PageListener() {
    }

    @Override
    public void transformPage(View page, float position) {
    }

}
