package app.listener;

import clean.boost.app.main.MainActivity;

/**
 * Turns the main pager to its second page, but only when that page exists.
 */
public class SwitchToSecondPageRunnable implements Runnable {

    public final MainActivity activity;

    public SwitchToSecondPageRunnable(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        // With one fragment or none, index 1 does not exist, so nothing happens.
        if (activity.fragments.size() > 1) {
            activity.viewPager.setCurrentItem(1);
        }
    }
}
