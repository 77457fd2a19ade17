/*
 * Toggles the group's expanded flag and redraws the whole list; the adapter's isSectionHeader
 * answers from that flag. The listener is not told, because no check changes.
 */
package app.usage;

import android.view.View;

import app.bean.AppGroup;

/**
 * Opens or folds a group's app rows.
 */
public class GroupClickListener implements View.OnClickListener {
    public final AppUsageAdapter adapter;
    public final AppGroup group;

    public GroupClickListener(AppUsageAdapter adapter, AppGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        group.expanded = !group.expanded;
        adapter.notifyDataSetChanged();
    }
}
