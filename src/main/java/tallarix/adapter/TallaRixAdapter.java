/*
 * Feeds an ExpandableListView with exactly one group, whose children are the items list indexed by
 * position. getGroupView titles the group with the item count. getChildView binds the icon, label
 * and check for one LabeledOption. It also installs a click handler that flips enabled in place,
 * redraws the check and reports the change to listener. The items list is shared with the caller,
 * so flips are visible to it directly.
 */
package tallarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import app.imageutil.AppUtils;
import core.util.LabeledOption;

import java.util.List;

/**
 * One group of running apps for the CPU cooler. Each child is an app (key = label, value =
 * package) with a check (enabled); a tap flips the check unless the list is locked.
 */
public class TallaRixAdapter extends BaseExpandableListAdapter {

    public Context context;
    /**
     * Held by reference, not copied; a change in its size shows only after notifyDataSetChanged.
     */
    public List<LabeledOption> items;
    /**
     * Read on each click rather than at bind time, so setting it takes effect on rows already
     * shown.
     */
    public boolean locked;
    public ItemListener listener;

    /**
     * Told after the user changes the check of an item.
     */
    public interface ItemListener {
        void onItemChanged(LabeledOption option);
    }

    public TallaRixAdapter(Context context, List<LabeledOption> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored because there is only one group.
        return items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the whole item list.
        return items;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled; a new layout is inflated only when convertView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cooler_group, parent, false);
        }
        TextView title = convertView.findViewById(R.id.tv_group_title);
        // The count is passed as the format argument of the string resource, so the title tracks
        // items.size() on every bind.
        title.setText(context.getString(R.string.cooler_running_apps, items.size()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cooler_app, parent, false);
        }
        // Final so the click handler captures this row's option.
        final LabeledOption option = items.get(childPosition);
        ImageView icon = convertView.findViewById(R.id.iv_app_icon);
        TextView name = convertView.findViewById(R.id.tv_app_name);
        final ImageView check = convertView.findViewById(R.id.iv_app_check);
        // option.value is the package name used to look up the icon.
        icon.setImageDrawable(AppUtils.getAppIcon(context, option.value));
        name.setText(option.key);
        check.setImageResource(option.enabled ? R.drawable.ico_check_on : R.drawable.ico_check_not);
        // A new listener is set on every bind, replacing the one from the row's previous use, so a
        // recycled view never flips the wrong option.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    return;
                }
                // Flips the shared object, so the change survives scrolling and rebinding.
                option.enabled = !option.enabled;
                // Redraws only this row's check instead of rebinding the list.
                check.setImageResource(option.enabled ? R.drawable.ico_check_on : R.drawable.ico_check_not);
                if (listener != null) {
                    listener.onItemChanged(option);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
