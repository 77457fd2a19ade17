/*
 * Shows captured notifications as three kinds of rows chosen by each item's viewType: title rows,
 * a tappable head row that opens a FirstRunDialog, and content rows. Content rows show the app
 * icon, a title that falls back to the app label, the text and the post time. Each content row
 * also gets a rounded background and divider picked from its place within its group. Tapping a
 * content row sends its stored pending intent, or launches the app if sending throws. It then
 * removes the notification through NotificationSettings and tells the optional listener.
 */
package app.notify2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.FirstRunDialog;
import app.imageutil.AppIconLoader;
import app.imageutil.AppUtils;
import listener.NotificationClickListener;
import model.AppNotification;
import model.NotificationListItem;
import settings.NotificationSettings;

import com.speedoptimize.tool.clean.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Not set by the constructor, so callers assign it directly; while it is null, clicks still
     * open and remove notifications but report nothing.
     */
    public NotificationClickListener listener;
    public AppIconLoader imageLoader;
    /**
     * Each item's viewType drives both getItemViewType and onCreateViewHolder, so the list alone
     * decides which layout every position gets.
     */
    public List<NotificationListItem> items;
    public LayoutInflater inflater;


    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        public HeadHolder(View view) {
            super(view);
        }
    }

    public class ContentHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public View rootView;
        public View dividerView;

        public ContentHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_icon);
            titleView = view.findViewById(R.id.tv_title);
            contentView = view.findViewById(R.id.tv_content);
            timeView = view.findViewById(R.id.tv_time);
            rootView = view.findViewById(R.id.view_root);
            dividerView = view.findViewById(R.id.view_divide);
        }
    }

    public NotificationAdapter(Context context, List<NotificationListItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // Uses the shared icon cache instance, so icons loaded here are cached alongside those of
        // other screens using the same holder.
        imageLoader = AppIconLoader.IconCacheHolder.INSTANCE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a title and type 2 is the head; every other value, such as 1, falls through to
        // the content layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_notification_title, parent, false);
            return new TitleHolder(view);
        }
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_notification_head, parent, false);
            return new HeadHolder(view);
        }
        View view = inflater.inflate(R.layout.item_notification_content, parent, false);
        return new ContentHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NotificationListItem item = items.get(position);
        // The branch is picked by the holder's class rather than by re-reading viewType, which
        // stays consistent because onCreateViewHolder built the holder from that same type.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).titleView.setText(item.title);
            return;
        }
        if (holder instanceof HeadHolder) {
            // The listener is set on every bind, replacing any earlier one on a recycled view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FirstRunDialog permissionDialog = new FirstRunDialog(context);
                    permissionDialog.setCanceledOnTouchOutside(true);
                    permissionDialog.show();
                }
            });
            return;
        }
        if (holder instanceof ContentHolder) {
            // Content rows need a non-null message and notification; title and head rows never
            // touch them.
            final AppNotification notification = item.message.notification;
            final String packageName = notification.packageName;
            imageLoader.showIcon(((ContentHolder) holder).iconView, packageName, 0);
            String title = notification.title;
            // A null or empty notification title shows the app's label for the package instead.
            if (TextUtils.isEmpty(title)) {
                ((ContentHolder) holder).titleView.setText(AppUtils.getAppLabel(context, packageName));
            } else {
                ((ContentHolder) holder).titleView.setText(title);
            }
            String content = notification.content;
            // Holders are recycled, so an empty content is written as "" explicitly; otherwise a
            // previous row's text would stay visible.
            if (!TextUtils.isEmpty(content)) {
                ((ContentHolder) holder).contentView.setText(content);
            } else {
                ((ContentHolder) holder).contentView.setText("");
            }
            long time = notification.postTime;
            // Both dates are formatted as day strings in the default time zone; a notification
            // posted today shows only hour and minute, while an older one shows year-month-day.
            String sDate = new SimpleDateFormat("yyyy-MM-dd").format(time);
            String sToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (sDate.equals(sToday)) {
                sDate = new SimpleDateFormat("HH:mm").format(time);
            }
            ((ContentHolder) holder).timeView.setText(sDate);

            // 0 = first of group, 1 = last of group, 2 = middle of group, 3 = only item
            int bgType = 0;
            // Example: with groupSize 3, indexes 0, 1 and 2 give 0, 2 and 1 (top, middle, bottom);
            // groupSize 1 gives 3; a groupSize of 0 or less leaves bgType at 0.
            if (item.groupSize > 1) {
                if (item.groupIndex == 0) {
                    bgType = 0;
                } else if (item.groupIndex == item.groupSize - 1) {
                    bgType = 1;
                } else {
                    bgType = 2;
                }
            } else if (item.groupSize == 1) {
                bgType = 3;
            }
            // The divider appears only under rows that have another row of the same group below
            // them.
            if (bgType == 0 || bgType == 2) {
                ((ContentHolder) holder).dividerView.setVisibility(View.VISIBLE);
            } else {
                ((ContentHolder) holder).dividerView.setVisibility(View.GONE);
            }

            // Each bgType maps to one drawable, and any value other than 0, 1 or 2 gets the fully
            // rounded background.
            int resId = 0;
            if (bgType == 0) {
                resId = R.drawable.background_notification_top;
            } else if (bgType == 1) {
                resId = R.drawable.background_notification_bottom;
            } else if (bgType == 2) {
                resId = R.drawable.background_notification_middle;
            } else {
                resId = R.drawable.background_notification_all;
            }

            ((ContentHolder) holder).rootView.setBackground(context.getResources().getDrawable(resId));
            ((ContentHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Sending throws when the pending intent can no longer be used, and the
                        // catch then opens the posting app as a fallback.
                        item.message.pendingIntent.send();
                    } catch (Exception e) {
                        AppUtils.launchApp(context, packageName);
                    }
                    // The notification is removed whether the intent was sent or the fallback ran.
                    NotificationSettings.getInstance(context).removeNotification(notification);
                    if (listener != null) {
                        listener.onNotificationClick(item.message);
                    }
                }
            });
        }
    }
}
