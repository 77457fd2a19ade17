/*
 * Drives an expandable list that shows scan steps as rows with no children, each a title plus a
 * status icon. The caller inserts ScanItem rows and sets their finished flag through updateGroup,
 * which then refreshes the list. getGroupView shows a spinning icon for each unfinished row and a
 * finish or danger icon once the row is finished. The groups list is shared by reference with the
 * caller, so edits made elsewhere show up on the next refresh.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import model.ScanItem;

import java.util.List;

public class ScanGroupAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<ScanItem> groups;

    public ScanGroupAdapter(Context context, List<ScanItem> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Inserts item at position when one is given, then marks the first row whose id equals type as
     * done; with item null it only updates that flag. When item.id equals type, the insert happens
     * without touching any finished flag. position must lie in 0..size or List.add throws. E.g.
     * type 3, done true, item null: the first row with id 3 gets finished = true and the list
     * redraws.
     */
    public void updateGroup(int type, boolean done, ScanItem item, int position) {
        if (item != null) {
            if (item.id == type) {
                groups.add(position, item);
            } else {
                groups.add(position, item);
                if (groups != null && groups.size() > 0) {
                    for (ScanItem group : groups) {
                        if (group.id == type) {
                            group.finished = done;
                            break;
                        }
                    }
                }
            }

        } else if (groups != null && groups.size() > 0) {
            for (ScanItem group : groups) {
                if (group.id == type) {
                    group.finished = done;
                    break;
                }
            }
        }
        // Redraws the rows so the spinner or the final icon matches the new flags.
        super.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Rows never have children, so expanding a group shows nothing beneath it.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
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
    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh view is inflated on each call, so no animation or icon from a recycled view
        // carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.scanning_item, null);

        TextView title = convertView.findViewById(R.id.scan_title);
        ImageView imageView = convertView.findViewById(R.id.scan_state);
        title.setText(groups.get(position).title);

        if (groups.get(position).finished) {
            imageView.clearAnimation();
            // virusType 7 or above shows the danger icon instead of the finish icon.
            if (groups.get(position).virusType >= 7) {
                imageView.setImageResource(R.drawable.scan_in_danger);
            } else {
                imageView.setImageResource(R.drawable.ico_finish);
            }

        } else {
            // Spins around the icon centre, 360° per 1000 ms, and repeats indefinitely until
            // the step is done.
            RotateAnimation rotateAnimation = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000L);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            imageView.startAnimation(rotateAnimation);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
