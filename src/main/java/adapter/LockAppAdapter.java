package adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageutil.AppIconLoader;
import app.settingmodel.AppInfo;
import applock.AppLockManager;

import com.speedoptimize.tool.clean.R;

import crashlytics.CountedEvent;
import crashlytics.FatalEvent;

import java.util.List;

/**
 * Locked-app list: a CountedEvent header with the number of locked apps, FatalEvent section
 * titles, and AppInfo rows with a lock toggle. A toggle is saved at once through
 * AppLockManager.saveLockedApps.
 */
public class LockAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_SECTION = 1;
    public static final int TYPE_APP = 2;

    public final Context context;
    public final List<Object> items;
    public final LayoutInflater inflater;
    public int lockedCount;

    public LockAppAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Header state for a number of locked apps: 1 every app row locked, 2 some, 3 none.
     */
    public int getHeaderCount(int lockedCount) {
        if (lockedCount <= 0) {
            return 3;
        }
        int apps = 0;
        for (Object item : items) {
            if (item instanceof AppInfo) {
                apps++;
            }
        }
        return lockedCount >= apps ? 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof CountedEvent) {
            return TYPE_HEADER;
        }
        return item instanceof FatalEvent ? TYPE_SECTION : TYPE_APP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new AppListAdapter.HeaderHolder(inflater.inflate(R.layout.item_lock_header, parent, false));
        }
        if (viewType == TYPE_SECTION) {
            return new SectionHolder(inflater.inflate(R.layout.item_lock_section, parent, false));
        }
        return new AppListAdapter.AppHolder(inflater.inflate(R.layout.item_lock_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof CountedEvent) {
            AppListAdapter.HeaderHolder headerHolder = (AppListAdapter.HeaderHolder) holder;
            headerHolder.checkLayout.setVisibility(View.GONE);
            if (((CountedEvent) item).count == 3) {
                headerHolder.title.setText(R.string.lock_none_tip);
            } else {
                headerHolder.title.setText(Html.fromHtml(context.getString(R.string.lock_protected_num, lockedCount)));
            }
            return;
        }
        if (item instanceof FatalEvent) {
            ((SectionHolder) holder).title.setText(((FatalEvent) item).title);
            return;
        }
        final AppInfo appInfo = (AppInfo) item;
        AppListAdapter.AppHolder appHolder = (AppListAdapter.AppHolder) holder;
        appHolder.name.setText(appInfo.appName);
        AppIconLoader.IconCacheHolder.INSTANCE.showIcon(appHolder.icon, appInfo.packageName, 0);
        appHolder.check.setImageResource(appInfo.getSelected() ? R.drawable.ico_app_locked : R.drawable.ico_app_unlocked);
        appHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(appInfo);
            }
        });
    }

    /**
     * Flips the lock of one app, saves the locked set and refreshes the row and the header.
     */
    public void toggle(AppInfo appInfo) {
        boolean locked = !appInfo.getSelected();
        appInfo.setSelected(locked);
        AppLockManager.getInstance(context).saveLockedApps();
        lockedCount += locked ? 1 : -1;
        int position = items.indexOf(appInfo);
        if (position >= 0) {
            notifyItemChanged(position);
        }
        if (items.size() > 0 && items.get(0) instanceof CountedEvent) {
            ((CountedEvent) items.get(0)).count = getHeaderCount(lockedCount);
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SectionHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
