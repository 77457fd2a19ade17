/*
 * Maps a list of sections onto flat RecyclerView rows: each section has one group row, followed by
 * getSectionItemCount child rows when isSectionHeader returns true for it. getItemCount and
 * getItemViewType walk the sections from the first to lay out the rows, and onBindViewHolder walks
 * them again to turn a position back into a section index and an item index. Row creation and
 * binding cast the adapter to AppUsageAdapter and read its context, groupMap, loaded flag and
 * getGroupState, so a subclass must be an AppUsageAdapter. Subclasses supply only the three
 * abstract section queries.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.speedoptimize.tool.clean.R;

import app.bean.AppBean;
import app.bean.AppGroup;
import app.imageutil.AppIconLoader;
import app.usage.AppUsageAdapter;
import app.usage.ChildClickListener;
import app.usage.GroupCheckListener;
import app.usage.GroupClickListener;

import java.util.Objects;

public abstract class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Binds a row in two steps: the loop below turns the position into a section index, then the
     * view type picks group or child binding. Both steps call the abstract section queries again,
     * so their answers must match the ones getItemCount used.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        int count = getSectionCount();
        int sectionNumber = 1;
        // Holds the start position of the section being checked, then the index of the section found
        int section = 0;
        int sectionEnd = 0;
        // Finds the section that holds the position. For example, with sections of 1+3 and 1+2
        // rows, position 5 lies past the first end (4) and before the second end (7), so section
        // becomes 1.
        while (sectionNumber <= count) {
            int sectionIndex = sectionNumber - 1;
            if (position != section) {
                sectionEnd += isSectionHeader(sectionIndex) ? getSectionItemCount(sectionIndex) + 1 : 1;
                if (position >= sectionEnd) {
                    sectionNumber++;
                    section = sectionEnd;
                    continue;
                }
            }
            // When position is exactly a section's start row, the loop stops there without adding
            // that section's length.
            section = sectionIndex;
            break;
        }
        // getItemViewType returns only 0, 1 or 2, so the remainder by 10 leaves them unchanged: 1
        // binds a child row, 2 throws, and any other value binds a group row.
        int viewType = itemViewType % 10;
        // A child row switches this to the unchecked icon when its app is not checked; a group row
        // still holds the checked icon when it reaches checkState 1.
        int checkRes = R.drawable.ico_check_on;
        if (viewType == 1) {
            // Counts the rows of all earlier sections. The item index is then position minus those
            // rows minus this section's group row; in the example above, 5 - 4 - 1 gives item 0.
            int offset = 0;
            for (int previous = section - 1; previous >= 0; previous--) {
                offset += isSectionHeader(previous) ? 1 + getSectionItemCount(previous) : 1;
            }
            final AppUsageAdapter appUsageAdapter = (AppUsageAdapter) this;
            // getGroupState maps the section index to a key of groupMap; a missing group stops
            // binding with a NullPointerException from requireNonNull.
            AppGroup appGroup = appUsageAdapter.groupMap.get(appUsageAdapter.getGroupState(section));
            Objects.requireNonNull(appGroup);
            final AppBean appBean = appGroup.apps.get(position - offset - 1);
            // A null entry leaves the holder showing whatever its previous binding set.
            if (appBean != null) {
                final AppUsageAdapter.ChildViewHolder childViewHolder = (AppUsageAdapter.ChildViewHolder) holder;
                AppIconLoader.IconCacheHolder.INSTANCE.showIcon(childViewHolder.iconView, appBean.packageName, 0);
                childViewHolder.titleView.setText(appBean.appName);
                if (!appBean.checked) {
                    checkRes = R.drawable.ico_check_not;
                }
                childViewHolder.checkView.setImageResource(checkRes);
                childViewHolder.itemView.setOnClickListener(new ChildClickListener(appUsageAdapter, appBean, childViewHolder));
            }
        } else if (viewType != 2) {
            final AppUsageAdapter appUsageAdapter2 = (AppUsageAdapter) this;
            AppGroup appGroup2 = appUsageAdapter2.groupMap.get(appUsageAdapter2.getGroupState(section));
            final AppUsageAdapter.GroupViewHolder groupViewHolder = (AppUsageAdapter.GroupViewHolder) holder;
            if (appGroup2 != null) {
                groupViewHolder.titleView.setText(appGroup2.type);

                // Until loaded, the arrow is hidden and the check icon plays a
                // loading animation. Click listeners are attached only once loaded.
                if (!appUsageAdapter2.loaded) {
                    groupViewHolder.arrowView.setVisibility(View.GONE);
                    groupViewHolder.checkView.startAnimation(AnimationUtils.loadAnimation(appUsageAdapter2.context, R.anim.item_loading));
                } else {
                    groupViewHolder.arrowView.setVisibility(View.VISIBLE);
                    groupViewHolder.itemView.setOnClickListener(new GroupClickListener(appUsageAdapter2, appGroup2));
                    groupViewHolder.checkView.setOnClickListener(new GroupCheckListener(appUsageAdapter2, appGroup2));

                    groupViewHolder.checkView.clearAnimation();
                    // A checkState other than 0, 1 or 2 sets no image, so the icon from the
                    // previous binding stays.
                    switch (appGroup2.checkState) {
                        case 0:
                            groupViewHolder.checkView.setImageResource(R.drawable.ico_check_middle);
                            break;
                        case 1:
                            groupViewHolder.checkView.setImageResource(checkRes);
                            break;
                        case 2:
                            groupViewHolder.checkView.setImageResource(R.drawable.ico_check_not);
                            break;
                    }

                    if (appGroup2.expanded) {
                        groupViewHolder.arrowView.setRotationX(180.0f);
                    } else {
                        groupViewHolder.arrowView.setRotationX(0.0f);
                    }
                    groupViewHolder.arrowView.setImageResource(R.drawable.ico_xiala);
                }
            }
        } else {
            // Type 2, which getItemViewType gives only for a negative position, has no binding
            // here and ends in this exception.
            throw new NullPointerException("If you have header, must @Override this voidction!");
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same remainder by 10 as binding: type 1 inflates the app row layout, type 2
        // throws, and every other type inflates the section layout.
        int type = viewType % 10;
        if (type == 1) {
            return new AppUsageAdapter.ChildViewHolder(LayoutInflater.from(((AppUsageAdapter) this).context).inflate(R.layout.item_battery_app, parent, false));
        }
        int section = viewType / 10;
        if (type == 2) {
            throw new NullPointerException("If you have header, must @Override this voidction!");
        }
        return new AppUsageAdapter.GroupViewHolder(LayoutInflater.from(((AppUsageAdapter) this).context).inflate(R.layout.item_section, parent, false));
    }

    /**
     * Number of child rows the section adds; it is read only when isSectionHeader is true for that
     * section.
     */
    public abstract int getSectionItemCount(int section);

    public abstract int getSectionCount();

    /**
     * True when the section's child rows are part of the list; false collapses the section to its
     * group row alone.
     */
    public abstract boolean isSectionHeader(int section);

    @Override
    public final int getItemCount() {
        // Starts from one group row per section and adds the item counts of sections whose
        // isSectionHeader is true. Sections of 3 and 2 items, both true, give 2 + 3 + 2 = 7 rows;
        // with the second false, 2 + 3 = 5.
        int sectionCount = getSectionCount();
        int total = sectionCount;
        for (int section = sectionCount; section > 0; section--) {
            if (isSectionHeader(section - 1)) {
                total += getSectionItemCount(section - 1);
            }
        }
        return total + 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns 2 for a negative position, 0 for the first row of a section and 1 for any other
        // row. With sections of 1+3 and 1+2 rows, positions 0 and 4 give 0, positions 1 to 3, 5
        // and 6 give 1, and a position of 7 or more leaves the loop and also gives 1.
        if (position < 0) {
            return 2;
        }
        int sectionCount = getSectionCount();
        int sectionStart = 0;
        for (int section = 1; section <= sectionCount; section++) {
            int sectionIndex = section - 1;
            if (position == sectionStart) {
                return 0;
            }
            sectionStart += isSectionHeader(sectionIndex) ? getSectionItemCount(sectionIndex) + 1 : 1;
            if (position < sectionStart) {
                return 1;
            }
        }
        return 1;
    }

}
