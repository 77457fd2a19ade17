/*
 * Section adapter over a map from GroupState to AppGroup that the caller owns. A section number
 * selects the enum constant at that ordinal, and the group stored under that constant supplies the
 * row count and the expanded flag. The click listeners in this package change the groups and then
 * call notifySelectionChanged or notifyDataSetChanged, so the list redraws and the
 * CleanStateListener hears about check changes. loaded is a public flag that is set from outside
 * this class.
 */
package app.usage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.speedoptimize.tool.clean.R;

import app.adapter2.SectionAdapter;
import app.bean.AppBean;
import app.bean.AppGroup;
import listener.CleanStateListener;

import java.util.HashMap;

/**
 * Battery saver list: section 0 is the DRAINING group and section 1 the WHITE group, each a
 * checkable group row followed by its apps while the group is expanded. Every check change is
 * reported to the CleanStateListener.
 */
public class AppUsageAdapter extends SectionAdapter {

    public Context context;
    /**
     * The caller's map, filled after construction; read on every count and bind.
     */
    public HashMap<AppGroup.GroupState, AppGroup> groupMap;
    public CleanStateListener listener;
    /**
     * False while the scan runs: group rows spin and take no clicks.
     */
    public boolean loaded;

    public AppUsageAdapter(Context context, HashMap<AppGroup.GroupState, AppGroup> groupMap, CleanStateListener listener) {
        this.context = context;
        this.groupMap = groupMap;
        this.listener = listener;
    }

    public AppGroup.GroupState getGroupState(int section) {
        // The section number is used as the enum ordinal, so section 0 is the first GroupState
        // constant. A section past the last constant throws ArrayIndexOutOfBoundsException.
        return AppGroup.GroupState.values()[section];
    }

    @Override
    public int getSectionItemCount(int section) {
        AppGroup group = groupMap.get(getGroupState(section));
        return group == null ? 0 : group.apps.size();
    }

    @Override
    public int getSectionCount() {
        // The count is the number of map entries, while sections are resolved by ordinal, so the
        // groups shown are those of the first groupMap.size() constants.
        return groupMap.size();
    }

    @Override
    public boolean isSectionHeader(int section) {
        AppGroup group = groupMap.get(getGroupState(section));
        // Answers with the group's expanded flag, so a missing group and a folded group both
        // return false.
        return group != null && group.expanded;
    }

    /**
     * Sets the group's check state from its apps: 1 all checked, 2 none checked, 0 some.
     */
    public void updateGroupCheck(AppGroup group) {
        // With 3 apps and 2 checked, the state is 0; with none checked it is 2; with all 3 checked
        // it is 1. An empty group keeps checked at 0, so it gets 2 rather than 1.
        int checked = 0;
        for (AppBean app : group.apps) {
            if (app.checked) {
                checked++;
            }
        }
        if (checked == 0) {
            group.checkState = 2;
        } else if (checked == group.apps.size()) {
            group.checkState = 1;
        } else {
            group.checkState = 0;
        }
    }

    public void notifySelectionChanged() {
        // Redraws every row first and then tells the listener, which is null when the adapter was
        // built without one.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public ImageView checkView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_app_icon);
            titleView = itemView.findViewById(R.id.tv_app_name);
            checkView = itemView.findViewById(R.id.iv_check);
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView arrowView;
        public TextView titleView;
        public ImageView checkView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            titleView = itemView.findViewById(R.id.tv_group_title);
            checkView = itemView.findViewById(R.id.iv_check);
        }
    }
}
