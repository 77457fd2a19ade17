/*
 * Expandable list adapter for scan results. Each top-level row is a JunkGroupMerger taken by index
 * from the sparse array, and its children are that merger's selectable junk file entries. Tapping
 * a group's check icon selects or clears every child, while tapping a child's icon flips that
 * child and recomputes the group's three-way selection state. Both tap paths are blocked while
 * locked is true; otherwise they notify the listener and redraw the list. Tapping a child row
 * opens a detail dialog for that file.
 */
package app.clean.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import app.imageutil.AppIconLoader;
import app.junk.scan.JunkFileInfo;
import app.junk.scan.JunkGroupMerger;
import app.junk.scan.SelectableItem;
import app.junk.ui.JunkDetailDialog;

import format.SizeFormatter;
import listener.CleanStateListener;

import java.util.List;

public class ExpandableJunkAdapter extends BaseExpandableListAdapter {

    public Context context;
    /**
     * Only index access (valueAt) is used, so list positions follow the sparse array's ascending
     * key order.
     */
    public SparseArray<JunkGroupMerger> groups;
    /**
     * 为true时忽略勾选点击
     **/
    public boolean locked = false;
    /**
     * Called after each check-icon tap that changes selection, so it must be assigned before the
     * list can be tapped.
     */
    public CleanStateListener listener;

    public ExpandableJunkAdapter(Context context, SparseArray<JunkGroupMerger> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the merger's list size on every call, so added or removed entries show after
        // notifyDataSetChanged.
        return groups.valueAt(groupPosition).groups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.valueAt(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.valueAt(groupPosition).groups.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so a child id is only unique within its own group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupViewHolder holder;
        // The holder is stored in the view's tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_junk_data, viewGroup, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final JunkGroupMerger merger = groups.valueAt(groupPosition);
        holder.title.setText(merger.summary.titleRes);
        holder.size.setText(SizeFormatter.formatSize(context, merger.summary.totalSize));
        // 选择状态：0 部分选中，1 全部选中，2 未选中
        if (merger.selectionState == 2) {
            holder.checkBox.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_weixuanzhong));
        } else if (merger.selectionState == 0) {
            holder.checkBox.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_banxuan));
        } else {
            holder.checkBox.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_xuanzhong));
        }
        // The arrow drawable follows the row's current expanded state.
        holder.stateIcon.setImageResource(isExpanded ? R.drawable.ico_down_arrow : R.drawable.ico_xiala);
        // A new listener is attached on every bind because a recycled view may now show a
        // different merger.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than fully selected (partial 0 or none 2) goes to all selected
                // on tap, and fully selected goes to none; e.g. partial 0 becomes 1 with every
                // child marked selected.
                if (merger.groups != null && !locked) {
                    if (merger.selectionState != 1) {
                        merger.selectionState = 1;
                        setChildrenChecked(ExpandableJunkAdapter.this, merger.groups, true);
                    } else {
                        merger.selectionState = 2;
                        setChildrenChecked(ExpandableJunkAdapter.this, merger.groups, false);
                    }
                    listener.onSelectionChanged();
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Sets the selected flag on every item in place; the caller redraws afterwards.
     */
    public static void setChildrenChecked(ExpandableJunkAdapter adapter, List<SelectableItem<JunkFileInfo>> list, boolean checked) {
        for (SelectableItem item : list) {
            item.selected = checked;
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_junk_data_parent, viewGroup, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Any exception while binding a child is printed, and the view is returned without further
        // changes.
        try {
            final SelectableItem item = groups.valueAt(groupPosition).groups.get(childPosition);
            final JunkFileInfo fileInfo = (JunkFileInfo) item.value;
            if (item.selected) {
                holder.checkBox.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_xuanzhong));
            } else {
                holder.checkBox.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_weixuanzhong));
            }
            // 分组展示名称
            if (fileInfo.titleRes == 0) {
                holder.title.setText(fileInfo.name);
            } else {
                holder.title.setText(fileInfo.titleRes);
            }
            // 占用大小
            holder.size.setText(SizeFormatter.formatSize(context, (fileInfo.size == 0 ? 4 : fileInfo.size)));

            // The icon is chosen by type. Type 4 loads a cached icon keyed by hash, with third
            // argument 1. Type 1 uses a fixed icon when index is 1, and otherwise a cached icon
            // keyed by path, with third argument 0. Types 3 and 2 use fixed drawables. Any other
            // type leaves whatever icon the recycled view already had.
            if (fileInfo.type == 4) {
                AppIconLoader.IconCacheHolder.INSTANCE.showIcon(holder.icon, fileInfo.hash, 1);
            } else {
                if (fileInfo.type == 1) {
                    if (fileInfo.index == 1) {
                        holder.icon.setImageResource(R.drawable.ico_system_cache_junk);
                    } else {
                        AppIconLoader.IconCacheHolder.INSTANCE.showIcon(holder.icon, fileInfo.path, 0);
                    }
                } else {
                    if (fileInfo.type == 3) {
                        holder.icon.setImageResource(R.drawable.ico_residual_junk);
                    } else if (fileInfo.type == 2) {
                        holder.icon.setImageResource(R.drawable.ico_common_junk);
                    }
                }
            }

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (locked) return;
                    item.selected = !item.selected;
                    // Scans the children to reclassify the group. Seeing both a selected and an
                    // unselected child means partial (0) and stops the loop early. Only selected
                    // children means all (1), and no selected child, including an empty group,
                    // means none (2). E.g. [on, off] gives 0, [on, on] gives 1, [off, off] gives
                    // 2.
                    boolean selectedChild = false;
                    boolean unselectedChild = false;
                    JunkGroupMerger group = groups.valueAt(groupPosition);
                    for (SelectableItem child : group.groups) {
                        if (child.selected) {
                            selectedChild = true;
                        } else {
                            unselectedChild = true;
                        }
                        if (selectedChild && unselectedChild) {
                            group.selectionState = 0;
                            break;
                        }
                    }
                    if (selectedChild && !unselectedChild) {
                        group.selectionState = 1;
                    } else if (!selectedChild) {
                        group.selectionState = 2;
                    }
                    listener.onSelectionChanged();
                    notifyDataSetChanged();
                }
            });

            // Tapping anywhere on the row opens a detail dialog for this file, whose callback
            // overrides nothing.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JunkDetailDialog dialog = new JunkDetailDialog(context, fileInfo);
                    dialog.callback = new JunkDetailDialog.Callback() {
                    };
                    dialog.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class GroupViewHolder {
        public ImageView checkBox;            // 选中状态
        public ImageView stateIcon;           // 展开状态图标
        public TextView title;                // 名称
        public TextView size;                 // 占用

        public GroupViewHolder(View view) {
            title = view.findViewById(R.id.tv_title);
            size = view.findViewById(R.id.tv_size);
            checkBox = view.findViewById(R.id.ch_click);
            stateIcon = view.findViewById(R.id.iv_state);
        }
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; root is the whole
     * row view and receives the row click.
     */
    public class ChildViewHolder {

        public ImageView icon;            // 描述图标
        public TextView title;            // 名称
        public TextView size;             // 占用
        public ImageView checkBox;        // 选中状态
        public View root;

        public ChildViewHolder(View view) {
            root = view;
            icon = view.findViewById(R.id.iv_icon);
            title = view.findViewById(R.id.tv_title);
            size = view.findViewById(R.id.tv_size);
            checkBox = view.findViewById(R.id.ch_click);
        }

    }
}
