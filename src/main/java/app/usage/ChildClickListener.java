/*
 * Click handler for one app row. It flips the app's checked flag, swaps the row's check icon at
 * once, recomputes the owning group's check state, and then asks the adapter to redraw and notify
 * its listener. The group is looked up by the app's state, so an app whose state has no group only
 * updates itself.
 */
package app.usage;

import android.view.View;

import com.speedoptimize.tool.clean.R;

import app.bean.AppBean;
import app.bean.AppGroup;

/**
 * Toggles one app's check and brings its group's check state up to date.
 */
public class ChildClickListener implements View.OnClickListener {
    public final AppUsageAdapter adapter;
    public final AppBean appBean;
    public final AppUsageAdapter.ChildViewHolder holder;

    public ChildClickListener(AppUsageAdapter adapter, AppBean appBean, AppUsageAdapter.ChildViewHolder holder) {
        this.adapter = adapter;
        this.appBean = appBean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        appBean.checked = !appBean.checked;
        holder.checkView.setImageResource(appBean.checked ? R.drawable.ico_check_on : R.drawable.ico_check_not);
        AppGroup group = adapter.groupMap.get(appBean.state);
        if (group != null) {
            adapter.updateGroupCheck(group);
        }
        adapter.notifySelectionChanged();
    }
}
