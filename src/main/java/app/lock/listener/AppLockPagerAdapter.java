/*
 * Serves the activity's pages list to the ViewPager; each page view is also its own key object,
 * which is what isViewFromObject checks.
 */
package app.lock.listener;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import clean.boost.app.applock.activity.AppLockActivity;

public class AppLockPagerAdapter extends PagerAdapter {

    public final AppLockActivity activity;

    public AppLockPagerAdapter(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            if (activity.pages.get(position) != null) {
                // Removing first keeps a page that is already in the container from being added
                // twice.
                container.removeView(activity.pages.get(position));
                container.addView(activity.pages.get(position));
            }
        } catch (Exception e) {
            // ignore
        }
        // The returned view is the key that destroyItem and isViewFromObject later receive.
        return activity.pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView(activity.pages.get(position));
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public int getCount() {
        return activity.pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
        // the old views.
        return POSITION_NONE;
    }
}
