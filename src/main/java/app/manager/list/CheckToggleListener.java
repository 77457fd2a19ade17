package app.manager.list;

import android.view.View;

import app.model.AppItem;

import clean.boost.app.appManager.AppManagerActivity;

/**
 * Flips the selection of the item at the position captured at bind time, then calls
 * notifyItemChanged on the adapter with that position.
 */
public class CheckToggleListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final int position;

    public CheckToggleListener(AppListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AppItem appItem = adapter.items.get(position);
        adapter.items.get(position).selected = !appItem.selected;
        if (adapter.activity != null) {
            // adapter.activity must be an AppManagerActivity, or this cast throws. pendingItems is
            // rebuilt from allItems so it holds exactly the selected items.
            AppManagerActivity activity = (AppManagerActivity) adapter.activity;
            activity.pendingItems.clear();
            for (AppItem item : activity.allItems) {
                if (item.selected) {
                    activity.pendingItems.add(item);
                }
            }
        }
        adapter.notifyItemChanged(position);
    }
}
