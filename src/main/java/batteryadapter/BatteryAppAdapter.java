/*
 * RecyclerView adapter that draws one row per package name in the list it was given, holding that
 * list by reference rather than as a copy. Each row shows the cached icon and the label from
 * AppUtils. The count is read from the list at every layout, so after a removal the owner has to
 * call the matching notify method before the next layout.
 */
package batteryadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.speedoptimize.tool.clean.R;

import app.imageutil.AppIconLoader;
import app.imageutil.AppUtils;

import java.util.ArrayList;

/**
 * Rows of the apps still queued in the stopping overlay. The list is shared with SKServiceHandler,
 * which removes the head and reports the removal to this adapter.
 */
public class BatteryAppAdapter extends RecyclerView.Adapter<BatteryAppAdapter.ViewHolder> {

    public Context context;
    public ArrayList<String> packages;

    public BatteryAppAdapter(Context context, ArrayList<String> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row layout's own layout params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_battery_queue, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position comes from RecyclerView and has to lie within the current list. If a
        // removal has not yet been reported, names shift onto the wrong rows.
        String packageName = packages.get(position);
        AppIconLoader.IconCacheHolder.INSTANCE.showIcon(holder.iconView, packageName, 0);
        holder.nameView.setText(AppUtils.getAppLabel(context, packageName));
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_app_icon);
            nameView = itemView.findViewById(R.id.tv_app_name);
        }
    }
}
