package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.speedoptimize.tool.clean.R;

import app.imageutil.AppIconLoader;
import app.settingmodel.AppInfo;

import java.util.ArrayList;

/**
 * App rows (icon, name, action) of the battery ignore-list screens. A tap takes the row out of
 * the list and hands the app to the listener, which adds it to or removes it from the ignore list.
 * isHidden set marks an ignored app, which shows the remove action; others show the add action.
 */
public class AppIgnoreAdapter extends RecyclerView.Adapter<AppIgnoreAdapter.ViewHolder> {

    public Context context;
    public ArrayList<AppInfo> apps;
    public OnItemClickListener listener;

    public AppIgnoreAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ignore_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AppInfo appInfo = apps.get(position);
        AppIconLoader.IconCacheHolder.INSTANCE.showIcon(holder.iconView, appInfo.packageName, 0);
        holder.nameView.setText(appInfo.appName);
        holder.actionView.setImageResource(appInfo.isHidden ? R.drawable.ico_ignore_remove : R.drawable.ico_ignore_add);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removed before the listener runs, so its empty-view check sees the new size.
                AppInfo clicked = apps.remove(pos);
                notifyItemRemoved(pos);
                if (listener != null) {
                    listener.onItemClick(pos, clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AppInfo appInfo);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public ImageView actionView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_app_icon);
            nameView = itemView.findViewById(R.id.tv_app_name);
            actionView = itemView.findViewById(R.id.iv_app_action);
        }
    }
}
