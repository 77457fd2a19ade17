/*
 * Shows installed apps as rows with an icon, name, install date, size and check mark. Clicking a
 * row's root opens a detail dialog through AppDetailClickListener. Clicking the check mark runs
 * CheckToggleListener with the bound position; it flips the item's selected flag, rebuilds the
 * activity's pending list when activity is set, and asks for a rebind of that row.
 */
package app.manager.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageutil.AppIconLoader;
import app.manager.listener.AppItemListener;
import app.model.AppItem;
import app.settingmodel.AppInfo;
import format.SizeFormatter;

import com.speedoptimize.tool.clean.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public Context context;
	public List<AppItem> items;
	public LayoutInflater inflater;
	/**
	 * Null unless set by the caller. When it is set, CheckToggleListener casts it to
	 * AppManagerActivity.
	 */
	public AppItemListener activity;
	public AppIconLoader iconLoader;

	public AppListAdapter(Context context, List<AppItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		// One shared icon loader from AppIconLoader.IconCacheHolder serves every adapter.
		iconLoader = AppIconLoader.IconCacheHolder.INSTANCE;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AppViewHolder viewHolder = (AppViewHolder) holder;
		// Each AppItem pairs an AppInfo with the selected flag that drives the check icon.
		final AppInfo item = items.get(position).appInfo;
		viewHolder.title.setText(item.appName);
		// Formats firstInstallTime as year-month-day in the default locale, with a new formatter
		// on each bind.
		viewHolder.content.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(item.firstInstallTime));
		// Visibility is set again on each bind because holders are reused.
		viewHolder.sizeText.setVisibility(View.VISIBLE);
		// Falls back to the second size value while the first one is still unknown (-1)
		long size = item.totalSize;
		// The assignment runs only when totalSize is -1, so the calculating text shows only when
		// both values are -1. For example, totalSize -1 and apkSize 2048 formats 2048.
		if (size == -1 && (size = item.apkSize) == -1) {
			viewHolder.sizeText.setText(context.getResources().getString(R.string.app_manager_calculate));
		}
		else {
			viewHolder.sizeText.setText(SizeFormatter.formatSize(context, size));
		}

		viewHolder.check.setImageDrawable(context.getResources().getDrawable(items.get(position).selected ? R.drawable.ico_check_on : R.drawable.ico_check_not));
		iconLoader.showIcon(viewHolder.icon, item.packageName, 0);
		// New listeners replace the ones left on the reused views; the check listener keeps the
		// position passed to this bind.
		viewHolder.root.setOnClickListener(new AppDetailClickListener(this,item));
		viewHolder.check.setOnClickListener(new CheckToggleListener(this,position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		// attachToRoot is false because RecyclerView adds the view to the parent itself.
		final View view = inflater.inflate(R.layout.item_app_list, parent, false);
		return new AppViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Looks up the row's views by id once, so later binds reuse them.
	 */
	public class AppViewHolder extends RecyclerView.ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView content;
		public TextView sizeText;
		public View root;
		public ImageView check;


		public AppViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.iv_icon);
			title = itemView.findViewById(R.id.tv_title);
			content = itemView.findViewById(R.id.tv_content);
			sizeText = itemView.findViewById(R.id.tv_size);
			root = itemView.findViewById(R.id.layout_root);
			check = itemView.findViewById(R.id.iv_check);
		}
	}
}
