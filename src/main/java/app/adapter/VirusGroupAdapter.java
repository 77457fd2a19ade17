/*
 * Shows detected apps grouped under named headers in an expandable list, with a tappable check
 * mark on each app. Group names come from groupNames by position, and each name keys its app list
 * in childrenByGroup, so every name must have a list in the map. Tapping a row flips that item's
 * checked flag and redraws. It then counts checked items across all groups to enable or disable
 * the activity's action button.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import app.imageutil.AppIconLoader;

import app.virus.ui.VirusActivityHolder;

import model.VirusItem;

import java.util.List;
import java.util.Map;

public class VirusGroupAdapter extends BaseExpandableListAdapter {


    public Context context;
    /**
     * Apps per group, keyed by the names held in groupNames.
     */
    public Map<String, List<VirusItem>> childrenByGroup;
    public List<String> groupNames;
    /**
     * When set, must be a VirusActivityHolder, since the row click handler casts it to reach the
     * activity.
     */
    public OnSelectionListener listener;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group name by position, then the item by childPosition in that name's list.
        return childrenByGroup.get(groupNames.get(groupPosition)).get(childPosition);
    }

    public interface OnSelectionListener {}

    public VirusGroupAdapter(Context context,
                             Map<String, List<VirusItem>> children,
                             List<String> groups) {
        this.context = context;
        this.childrenByGroup = children;
        this.groupNames = groups;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.viruse_list_item, null);
        final VirusItem item = this.childrenByGroup.get(this.groupNames.get(groupPosition)).get(childPosition);

        ImageView imageView = convertView.findViewById(R.id.iv_icon);
        ImageView selectIcon = convertView.findViewById(R.id.iv_check);
        TextView name = convertView.findViewById(R.id.tv_app);
        TextView desc = convertView.findViewById(R.id.danger_text_des);

        name.setText(item.label);
        // Only the group at position 1 gets the malware tip text; rows in other groups keep the
        // description set in the layout.
        if (groupPosition == 1) {
            desc.setText(context.getResources().getText(R.string.malware_tip_v));
        }

        // Loads the app's icon by package name into the row.
        AppIconLoader.IconCacheHolder.INSTANCE.showIcon(
                imageView,
                item.packageName,
                0
        );

        selectIcon.setImageResource(item.checked ? R.drawable.ico_check_on : R.drawable.ico_check_not);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag on the shared item, so the change persists across redraws;
                // notifyDataSetChanged then redraws the check mark.
                childrenByGroup.get(groupNames.get(groupPosition)).get(childPosition).checked =
                        !childrenByGroup.get(groupNames.get(groupPosition)).get(childPosition).checked;

                VirusGroupAdapter.this.notifyDataSetChanged();
                if (VirusGroupAdapter.this.listener != null) {
                    // Enable the action button only while at least one item is checked
                    VirusActivityHolder holder = (VirusActivityHolder) VirusGroupAdapter.this.listener;
                    VirusGroupAdapter adapter = holder.activity.groupAdapter;

                    // Counts checked items in every group of the activity's adapter; e.g. one
                    // checked in group 0 and none in group 1 gives 1, which enables the button.
                    int totalChecked = 0;
                    for (int i = 0; i < adapter.groupNames.size(); i++) {
                        List<VirusItem> items = adapter.childrenByGroup.get(adapter.groupNames.get(i));
                        if (items.size() > 0) {
                            for (int j = 0; j < items.size(); j++) {
                                if (items.get(j).checked) totalChecked++;
                            }
                        }
                    }

                    if (totalChecked > 0) {
                        holder.activity.mBtn.setEnabled(true);
                    } else {
                        holder.activity.mBtn.setEnabled(false);
                    }
                }


            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childrenByGroup.get(this.groupNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.viruse_list_group, null);
        TextView title = convertView.findViewById(R.id.t1);
        title.setText(groupNames.get(groupPosition));

        ImageView groupMark = convertView.findViewById(R.id.iv_group_mark);
        // Rotating the marker 180 degrees around the X axis turns it upside down while the group
        // is open.
        groupMark.setRotationX(isExpanded ? 180F : 0F);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows handle taps with their own click listener, so the list's child selection is off.
        return false;
    }
}
