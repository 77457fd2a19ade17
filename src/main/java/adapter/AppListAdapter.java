package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageutil.AppIconLoader;
import app.settingmodel.AppInfo;

import com.speedoptimize.tool.clean.R;

import crashlytics.CountedEvent;

import java.util.List;

/**
 * First-time app lock list: row 0 is a CountedEvent header whose box shows count 1 all ticked,
 * 2 some, 3 none; the other rows are the recommended apps with a tick each. Every change of a
 * tick goes through AppInfo.setSelected and is reported to countListener.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_APP = 1;

    /**
     * Told of every tick change, with the row position and the new state.
     */
    public abstract static class OnCheckListener {
        public abstract void onCheck(int position, boolean isChecked);
    }

    public final Context context;
    public final List<Object> items;
    public final LayoutInflater inflater;
    public OnCheckListener countListener;

    public AppListAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Redraws the row that holds the given header.
     */
    public void updateItem(CountedEvent event) {
        int position = items.indexOf(event);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Ticks or unticks one app row and reports it.
     */
    public void setChecked(int position, boolean checked) {
        AppInfo appInfo = (AppInfo) items.get(position);
        if (appInfo.getSelected() == checked) {
            return;
        }
        appInfo.setSelected(checked);
        notifyItemChanged(position);
        if (countListener != null) {
            countListener.onCheck(position, checked);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof CountedEvent ? TYPE_HEADER : TYPE_APP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_lock_header, parent, false));
        }
        return new AppHolder(inflater.inflate(R.layout.item_lock_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            CountedEvent event = (CountedEvent) items.get(position);
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.title.setText(R.string.lock_recommend_title);
            headerHolder.checkLayout.setVisibility(View.VISIBLE);
            headerHolder.check.setImageResource(event.count == 1 ? R.drawable.ico_check_on
                    : event.count == 2 ? R.drawable.ico_check_part : R.drawable.ico_check_not);
            return;
        }
        final AppInfo appInfo = (AppInfo) items.get(position);
        AppHolder appHolder = (AppHolder) holder;
        appHolder.name.setText(appInfo.appName);
        AppIconLoader.IconCacheHolder.INSTANCE.showIcon(appHolder.icon, appInfo.packageName, 0);
        appHolder.check.setImageResource(appInfo.getSelected() ? R.drawable.ico_check_on : R.drawable.ico_check_not);
        appHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(items.indexOf(appInfo), !appInfo.getSelected());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final View checkLayout;
        public final ImageView check;

        public HeaderHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            checkLayout = itemView.findViewById(R.id.layout_check);
            check = itemView.findViewById(R.id.iv_check);
        }
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final ImageView check;

        public AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            check = itemView.findViewById(R.id.iv_check);
        }
    }
}
