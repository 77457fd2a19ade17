/*
 * Expandable list adapter for the scanning screen. It shows one group row per JunkGroupMerger,
 * taken by index from the sparse array, and no child rows. Each row shows the group's title and
 * either a finished icon or a running scan animation, depending on the summary's expanded flag.
 * Calling notifyDataSetChanged after a group's flag changes swaps that row's icon.
 */
package app.clean.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import app.junk.scan.JunkGroupMerger;

public class ScanningGroupAdapter extends BaseExpandableListAdapter {

    public Context context;
    public SparseArray<JunkGroupMerger> groups;

    public ScanningGroupAdapter(Context context, SparseArray<JunkGroupMerger> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero children per group, so expanding a group adds no rows.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.valueAt(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        ScanGroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_junk_clean, viewGroup, false);
            holder = new ScanGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ScanGroupViewHolder) convertView.getTag();
        }

        final JunkGroupMerger merger = groups.valueAt(groupPosition);
        // The expanded flag on the summary is read here as "scan finished", not as the list's
        // expand state.
        if (merger.summary.expanded) {
            // expand表示已完成
            // 显示完成图标
            holder.icon.setImageResource(R.drawable.ico_finish);
            // The animation must be cleared because a recycled view may still be running the scan
            // animation from an unfinished row.
            holder.icon.clearAnimation();
        } else {
            holder.icon.setImageResource(R.drawable.ico_scan);
            // The animation is loaded and started again on every bind of an unfinished row.
            holder.icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.item_loading));
        }
        // 显示名称
        holder.title.setText(context.getResources().getString(merger.summary.titleRes));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Groups have no children, so nothing below a group is selectable.
        return false;
    }

    public static class ScanGroupViewHolder {
        public ImageView icon;             // 扫描时状态
        public TextView title;             // 名称

        public ScanGroupViewHolder(View view) {
            title = view.findViewById(R.id.item_title);
            icon = view.findViewById(R.id.iv_finish);
        }
    }
}
