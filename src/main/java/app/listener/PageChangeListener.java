/*
 * Moves the two-dot page indicator on the main screen to match the selected pager page.
 */
package app.listener;

import androidx.viewpager.widget.ViewPager;

import clean.boost.app.main.MainActivity;

import com.speedoptimize.tool.clean.R;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 highlights the first dot. Every other position, not just 1, highlights the
        // second.
        if (position == 0) {
            activity.indexOne.setBackgroundResource(R.drawable.background_index);
            activity.indexTwo.setBackgroundResource(R.drawable.background_index_lite);
        } else {
            activity.indexOne.setBackgroundResource(R.drawable.background_index_lite);
            activity.indexTwo.setBackgroundResource(R.drawable.background_index);
        }
    }

    public PageChangeListener( MainActivity activity) {

        this.activity = activity;
    }

    /**
     * Scroll and state changes need no handling, so both callbacks stay empty.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
