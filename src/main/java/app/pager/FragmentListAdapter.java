/*
 * Backs a ViewPager with a caller-supplied list of fragments. The list is kept by reference, so
 * later changes to it show up on the next count or lookup.
 */
package app.pager;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    public List<Fragment> pages;

    public FragmentListAdapter(FragmentManager fm,
                               List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object item) {
        // Fragments no longer in pages report POSITION_NONE, so after notifyDataSetChanged the
        // pager drops their pages instead of keeping them.
        return pages.contains((Fragment) item) ? PagerAdapter.POSITION_UNCHANGED : PagerAdapter.POSITION_NONE;
    }
}
