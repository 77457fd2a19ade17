package app.velritia;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import clean.boost.app.base.view.StickyLayout;
import clean.boost.app.charge.activity.SmartChargeActivity;

/**
 * Keeps the pager and the notification panel in step with the sticky layout's state.
 */
public class StickyScrollListener implements StickyLayout.HeaderStateListener {
    public final ChargeFragment fragment;
    public final LinearLayoutManager layoutManager;

    public StickyScrollListener(ChargeFragment chargeFragment, LinearLayoutManager linearLayoutManager) {
        this.fragment = chargeFragment;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onStateChanged(int state) {
        // Only the expanded state is handled: the panel is hidden and pager swiping is re-enabled.
        if (state == StickyLayout.STATUS_EXPANDED) {
            final SmartChargeActivity activity = (SmartChargeActivity) this.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StickyScrollListener.this.fragment.notificationLayout.setVisibility(View.GONE);
                        activity.viewPager.setCanScroll(true);
                    }
                });
            }
        }
    }

    @Override
    public boolean isListAtTop(MotionEvent motionEvent) {
        // True when no item is visible (-1), or when item 0 is first and its view starts at or below
        // the top edge.
        if (this.layoutManager.findFirstVisibleItemPosition() == 0) {
            View firstChild = this.layoutManager.getChildAt(0);
            return firstChild != null && firstChild.getTop() >= 0;
        } else if (this.layoutManager.findFirstVisibleItemPosition() == -1) {
            return true;
        } else {
            return false;
        }
    }
}
