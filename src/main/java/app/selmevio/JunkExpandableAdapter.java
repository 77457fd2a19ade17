package app.selmevio;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageutil.AppIconLoader;

import com.speedoptimize.tool.clean.R;

import format.SizeFormatter;
import listener.CleanStateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JunkExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Told after each selection change from either click handler; it must be set before the first
     * click, since neither handler checks it for null.
     */
    public CleanStateListener listener;
    public Context context;
    /**
     * Read only by index through valueAt, so group positions follow the SparseArray's ascending
     * key order.
     */
    public SparseArray<JunkGroup> groups;
    /**
     * While true, child and group clicks leave selection untouched.
     */
    public boolean selectionLocked;

    public JunkExpandableAdapter(Context context, SparseArray<JunkGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Sets the same selection on every node of the list; the caller updates the group's state.
     */
    public static void setAllSelected(JunkExpandableAdapter adapter, List list, boolean status) {
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            JunkNode junkNode = (JunkNode)iterator.next();
            junkNode.setSelected(status);
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.valueAt(groupPosition).nodes.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row inflates the child layout once and stores its holder as the tag; a recycled
        // row gets its holder back from the tag.
        JunkExpandableAdapter.ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_junk_data_parent, parent, false);
            holder = new JunkExpandableAdapter.ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JunkExpandableAdapter.ChildViewHolder)convertView.getTag();
        }

        JunkNode node = groups.valueAt(groupPosition).nodes.get(childPosition);
        holder.checkView.setImageDrawable(context.getResources().getDrawable(node.isSelected() ? R.drawable.ico_xuanzhong : R.drawable.ico_weixuanzhong));
        holder.titleView.setText(node.getName());
        long nodeSize = node.getSize();
        // A zero size is shown as 4 bytes, so no row ever shows a size of zero.
        if(nodeSize == 0L) {
            nodeSize = 4L;
        }

        String sizeText = SizeFormatter.formatSize(context, nodeSize);
        holder.sizeView.setText(sizeText);
        // Type 2 comes from JunkFile, so the cast holds, and its icon is loaded from the file
        // path; types 3 and 1 are JunkEntry items with fixed icons, and any other type keeps the
        // icon the recycled view had.
        if(node.getType() == 2) {
            AppIconLoader.IconCacheHolder.INSTANCE.showIcon(holder.iconView, ((JunkFile)node).path, 1);
        } else if(node.getType() == 3) {
            holder.iconView.setImageResource(R.drawable.ico_residual_junk);
        } else if(node.getType() == 1) {
            holder.iconView.setImageResource(R.drawable.ico_common_junk);
        }

        // The listener captures this node and groupPosition, so a recycled view gets a fresh one
        // for its current row on each bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionLocked) {
                    return;
                }
                boolean wasSelected = node.isSelected();
                node.setSelected(!wasSelected);
                JunkGroup group = groups.valueAt(groupPosition);
                // Both flags start true and each child clears one of them. In a group of three
                // with two selected, clicking the third leaves allSelected true and gives state 1.
                boolean allSelected = true;
                boolean allDeselected = true;
                for (JunkNode child : group.nodes) {
                    if (child.isSelected()) {
                        allDeselected = false;
                    } else {
                        allSelected = false;
                    }
                }
                // Group state: 1 all selected, 2 none selected, 0 some selected
                if (allDeselected) {
                    group.state = 2;
                } else if (allSelected) {
                    group.state = 1;
                } else {
                    group.state = 0;
                }
                listener.onSelectionChanged();
                // Redraws every row so the group's check icon shows the new state.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.valueAt(groupPosition).nodes.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.valueAt(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        JunkExpandableAdapter.GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_junk_data, parent, false);
            holder = new JunkExpandableAdapter.GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JunkExpandableAdapter.GroupViewHolder)convertView.getTag();
        }


        final JunkGroup junkGroup = groups.valueAt(groupPosition);
        // titleRes is passed to setText as a string resource id.
        holder.titleView.setText(junkGroup.titleRes);

        String sizeText = SizeFormatter.formatSize(context, junkGroup.size);
        holder.sizeView.setText(sizeText);

        // State 2 shows the unchecked icon, 0 the half-checked one, and 1 or any other value the
        // checked one.
        if(junkGroup.state == 2) {
            holder.checkView.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_weixuanzhong));
        } else if(junkGroup.state == 0) {
            holder.checkView.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_banxuan));
        } else {
            holder.checkView.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_xuanzhong));
        }

        // The down arrow marks an expanded group.
        int arrowRes = isExpanded ? R.drawable.ico_down_arrow : R.drawable.ico_xiala;
        holder.arrowView.setImageResource(arrowRes);

        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<JunkNode> junkNodeList = junkGroup.nodes;
                // A group without a node list ignores the click.
                if (junkNodeList != null) {
                    if (selectionLocked) {
                        return;
                    }
                    // Any state but 1 becomes all selected, so a half-checked group (0) turns
                    // fully checked on the first tap and is cleared only on the second.
                    if (junkGroup.state != 1) {
                        junkGroup.state = 1;
                        JunkExpandableAdapter.setAllSelected(JunkExpandableAdapter.this, junkNodeList, true);
                    } else {
                        junkGroup.state = 2;
                        JunkExpandableAdapter.setAllSelected(JunkExpandableAdapter.this, junkNodeList, false);
                    }
                    listener.onSelectionChanged();
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    public static class GroupViewHolder {
        public TextView titleView;
        public TextView sizeView;
        public ImageView checkView;
        public ImageView arrowView;

        public GroupViewHolder(View view) {
            titleView = view.findViewById(R.id.tv_title);
            sizeView = view.findViewById(R.id.tv_size);
            checkView = view.findViewById(R.id.ch_click);
            arrowView = view.findViewById(R.id.iv_state);
        }
    }

    /**
     * Keeps the row view so a click listener can be set on the whole row.
     */
    public class ChildViewHolder {
        public ImageView iconView;
        public TextView sizeView;
        public ImageView checkView;
        public TextView titleView;
        public View itemView;

        public ChildViewHolder(View itemView) {
            super();
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            sizeView = itemView.findViewById(R.id.tv_size);
            checkView = itemView.findViewById(R.id.ch_click);
        }
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
