/*
 * Shows one row per junk group in an expandable list whose groups never have children. Each row
 * shows the group's title and, depending on its finished flag, a finish icon or a scan icon
 * running the loading animation. Groups are read by index from a SparseArray with valueAt, so rows
 * follow the array's ascending key order. A change to a group's finished flag shows once that row
 * is drawn again.
 */
package app.selmevio;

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

public class JunkGroupAdapter extends BaseExpandableListAdapter {
    public Context context;
    public SparseArray<JunkGroup> groups;

    public static class GroupViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public GroupViewHolder(View view) {
            this.titleView = view.findViewById(R.id.item_title);
            this.iconView = view.findViewById(R.id.iv_finish);
        }
    }

    public JunkGroupAdapter(Context context, SparseArray<JunkGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Every group reports zero children, so the list has no child rows to fetch through this
     * method or getChildView.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.valueAt(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the row positions, so with hasStableIds true they match a group only while no
        // group is inserted or removed ahead of it.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A new row is inflated only when there is no view to reuse; the holder is kept in the
        // view's tag so reused rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_junk_clean, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        JunkGroup junkGroup = this.groups.valueAt(groupPosition);
        if (junkGroup.finished) {
            groupViewHolder.iconView.setImageResource(R.drawable.ico_finish);
            // A reused view may still be running the loading animation from an unfinished group,
            // so it is cleared here.
            groupViewHolder.iconView.clearAnimation();
        } else {
            groupViewHolder.iconView.setImageResource(R.drawable.ico_scan);
            // The loading animation is loaded and started again each time an unfinished row is
            // drawn.
            groupViewHolder.iconView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.item_loading));
        }
        // titleRes must name a valid string resource, because getString throws
        // Resources.NotFoundException otherwise.
        groupViewHolder.titleView.setText(this.context.getResources().getString(junkGroup.titleRes));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
