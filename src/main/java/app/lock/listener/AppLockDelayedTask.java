/*
 * When run, switches the pager to page index 1 with no smooth-scroll animation.
 */
package app.lock.listener;

import clean.boost.app.applock.activity.AppLockActivity;

public class AppLockDelayedTask implements Runnable {

    public final AppLockActivity activity;

    public AppLockDelayedTask(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pager.setCurrentItem(1, false);
    }
}
