/*
 * Keeps the activity's count of checked apps in step with checkbox changes and refreshes its
 * button. It also sets the count state of the first list item, which must be a CountedEvent, from
 * how the selection compares with the locked list.
 */
package app.lock.listener;

import clean.boost.app.applock.activity.FirstAppLockActivity;

import crashlytics.CountedEvent;

import applock.AppLockManager;

import adapter.AppListAdapter;

public class FirstAppLockCountListener extends AppListAdapter.OnCheckListener {

    public final FirstAppLockActivity activity;

    public FirstAppLockCountListener(FirstAppLockActivity activity) {
        this.activity = activity;
    }

    /**
     * 勾选事件 对0有作用
     */
    @Override
    public void onCheck(int position, boolean isChecked) {
        if (isChecked) {
            activity.selectedCount++;
        } else {
            activity.selectedCount--;
        }
        activity.updateButton(activity.selectedCount);
        CountedEvent mCountedEvent = (CountedEvent) activity.items.get(0);
        mCountedEvent.count = activity.selectedCount == AppLockManager.getInstance(activity).lockedList.size() ?
                1 : activity.selectedCount == 0 ? 3 : 2;
        activity.appAdapter.updateItem(mCountedEvent);
    }
}
