/*
 * Group-row check handler: any state other than 1 (all checked) checks every app, and state 1
 * unchecks them all.
 */
package app.usage;

import android.view.View;

import app.bean.AppBean;
import app.bean.AppGroup;

/**
 * Checks every app of a group, or unchecks them all when the group is already fully checked.
 */
public class GroupCheckListener implements View.OnClickListener {
    public final AppUsageAdapter adapter;
    public final AppGroup group;

    public GroupCheckListener(AppUsageAdapter adapter, AppGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // For example, from state 0 (some checked) a tap checks every app and sets the state to 1.
        // The state is set directly because every app now matches it.
        boolean check = group.checkState != 1;
        for (AppBean app : group.apps) {
            app.checked = check;
        }
        group.checkState = check ? 1 : 2;
        adapter.notifySelectionChanged();
    }
}
