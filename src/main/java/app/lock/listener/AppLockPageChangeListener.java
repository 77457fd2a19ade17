package app.lock.listener;

import androidx.viewpager.widget.ViewPager;

import clean.boost.app.applock.activity.AppLockActivity;

import com.speedoptimize.tool.clean.R;

import app.imageutil.AppUtils;
import app.imageutil.DimenUtil;

/**
 * Swaps the lock screen header between the generic lock title and the locked app's icon and label
 * as the pager scrolls.
 */
public class AppLockPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * True while the header shows the locked app, so the swap is not redone on every scroll frame.
     */
    public boolean titleSwapped;
    public final AppLockActivity activity;

    public AppLockPageChangeListener(AppLockActivity activity) {
        this.activity = activity;
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Alpha dips to 0 at mid-scroll and returns to 1 at either end, e.g. offset 0.25 or 0.75
        // gives 0.5, so the swap at 0.5 happens while the header is invisible.
        float alpha = positionOffset == 0 ? 1 : positionOffset > 0.5f
                ? 2 * (positionOffset - 0.5f) : 2 * (0.5f - positionOffset);
        activity.nameView.setAlpha(alpha);
        activity.iconView.setAlpha(alpha);
        // Swap once past halfway, or when settled on page 1, where the offset is 0.
        boolean should = positionOffset > 0.5f || position == 1;
        if (should) {
            if (!titleSwapped) {
                titleSwapped = true;
                int pad = DimenUtil.dpToPx(0.0f);
                activity.iconView.setPadding(pad, pad, pad, pad);
                // Skip the icon lookup once the activity is finishing.
                if (!activity.isFinishing()) {
                    activity.iconView.setImageDrawable(AppUtils.getAppIcon(activity, activity.lockedPackage));
                }
                activity.nameView.setAllCaps(false);
                activity.nameView.setText(activity.appLabel);
            }
        } else {
            if (titleSwapped) {
                titleSwapped = false;
                // The lock glyph gets 4dp padding; the app icon uses none.
                int pad = DimenUtil.dpToPx(4.0f);
                activity.iconView.setPadding(pad, pad, pad, pad);
                activity.iconView.setImageResource(R.drawable.ico_lock_icon);
                activity.nameView.setAllCaps(true);
                activity.nameView.setText(R.string.app_lock);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
