/*
 * Lists installed apps, each with a check icon marking it as a favorite, together with fixed
 * title, top, bottom and divider rows. The items list mixes types: ListItem entries supply their
 * own viewType, and every other entry is treated as type 0, an app row, which binding casts to
 * AppInfo. Only app rows are bound; the others are static layouts. Tapping an app's check icon
 * flips its favorite flag, saves the change through NotificationSettings.updateApp and rebinds
 * that row so the icon updates.
 */
package app.notify2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageutil.AppIconLoader;
import model.ListItem;
import app.settingmodel.AppInfo;
import settings.NotificationSettings;

import com.speedoptimize.tool.clean.R;

import java.util.List;

public class NotificationSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds ListItem rows and AppInfo rows side by side; any entry that is not a ListItem must be
     * an AppInfo, since onBindViewHolder casts it.
     */
    public List<Object> items;

    public static class AppHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public ImageView checkView;

        public AppHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_icon);
            titleView = view.findViewById(R.id.tv_title);
            checkView = view.findViewById(R.id.iv_click);
        }
    }

    public static class PlainHolder extends RecyclerView.ViewHolder {
        public PlainHolder(View view) {
            super(view);
        }
    }

    public NotificationSettingAdapter(Context context, List<Object> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object itemObj = this.items.get(position);
        // Entries that are not ListItem objects report type 0 so they get the app row layout.
        if (itemObj instanceof ListItem) {
            return ((ListItem) itemObj).viewType;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mapping: 0 app row, 1 title, 5 second title style, 2 top, 3 bottom, and any other type a
        // divider line.
        if (viewType == 0) {
            return new AppHolder(this.inflater.inflate(R.layout.item_ntc_setting_app, parent, false));
        }
        if (viewType == 1) {
            return new PlainHolder(this.inflater.inflate(R.layout.item_ntc_setting_title, parent, false));
        }
        if (viewType == 5) {
            return new PlainHolder(this.inflater.inflate(R.layout.item_ntc_setting_title2, parent, false));
        }
        if (viewType == 2) {
            return new PlainHolder(this.inflater.inflate(R.layout.item_ntc_setting_top, parent, false));
        }
        if (viewType == 3) {
            return new PlainHolder(this.inflater.inflate(R.layout.item_ntc_setting_bottom, parent, false));
        }
        return new PlainHolder(this.inflater.inflate(R.layout.item_ntc_divide_line, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // PlainHolder rows show only their inflated layout, so nothing is bound for them.
        if (holder instanceof AppHolder) {
            final AppInfo appInfo = (AppInfo) this.items.get(position);
            ((AppHolder) holder).titleView.setText(appInfo.appName);
            // isFavorite is a Boolean object, and booleanValue needs it to be non-null.
            int resId = appInfo.isFavorite.booleanValue() ? R.drawable.ico_check_on : R.drawable.ico_check_not;
            ((AppHolder) holder).checkView.setImageDrawable(this.context.getResources().getDrawable(resId));
            AppIconLoader.IconCacheHolder.INSTANCE.showIcon(((AppHolder) holder).iconView, appInfo.packageName, 0);
            ((AppHolder) holder).checkView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The flag is flipped in memory first, then saved, then the row is rebound
                    // using the position captured when the row was bound.
                    appInfo.isFavorite = !appInfo.isFavorite.booleanValue();
                    NotificationSettings.getInstance(NotificationSettingAdapter.this.context).updateApp(appInfo);
                    NotificationSettingAdapter.this.notifyItemChanged(position);
                }
            });
        }
    }
}
