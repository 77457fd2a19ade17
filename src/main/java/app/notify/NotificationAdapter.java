/*
 * Backs a RecyclerView of captured app notifications, with an optional first row chosen by
 * headerPosition: either a permission prompt or a summary card of pending notifications. Binding
 * wires click handlers that broadcast a delete request for a notification, open its stored
 * PendingIntent or its app, or launch follow-up screens. Each handler either records a trigger
 * with SmartChargeManager or edits items and then calls notifyDataSetChanged. Every handler
 * reaches the Activity by casting host to ChargeFragment, and does its Activity work only while
 * that Activity exists and is not finishing.
 */
package app.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import clean.boost.app.App;
import clean.boost.app.base.util.AutoUtil;
import clean.boost.app.charge.activity.KeyGuardActivity;
import clean.boost.app.message.MessageListActivity;
import clean.boost.app.service.NotificationControlService;

import com.speedoptimize.tool.clean.R;

import app.velritia.ChargeFragment;
import app.imageutil.AppIconLoader;
import app.imageutil.AppUtils;
import app.imageutil.DimenUtil;

import model.AppNotification;
import model.PendingIntentStore;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AppNotification> items = new ArrayList<>();
    public Context context;
    /**
     * -1 means there is no header row. Any other value both marks row 0 as a header and is the
     * view type returned for it: 0 selects the permission row, and other values select the cleaner
     * card.
     */
    public int headerPosition = -1;
    /**
     * Only ever used by casting it to ChargeFragment, so the object passed in must be a
     * ChargeFragment or the click handlers throw ClassCastException.
     */
    public ActivityHost host;

    public NotificationAdapter(Context context, ActivityHost host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header; for example, three notifications with a header give four
        // rows.
        int size = items.size();
        return headerPosition != -1 ? size + 1 : size;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Notification rows use type -1; with a header, only position 0 gets headerPosition as its
        // type.
        if (headerPosition == -1) {
            return -1;
        } else {
            return position == 0 ? headerPosition : -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Types map to layouts as -1 notification row, 0 permission row, and any other value the
        // cleaner card; this mapping must match getItemViewType.
        if (type == -1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_notification, viewGroup, false);
            return new NotificationViewHolder(itemView);
        } else if (type == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_permisstion, viewGroup, false);
            return new PermissionViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_cleanner, viewGroup, false);
            return new CleanerViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof NotificationViewHolder) {
            NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
            // Undoes the header shift; with a header, position 2 binds items.get(1).
            final AppNotification notification = this.items.get(headerPosition != -1 ? position - 1 : position);
            AppIconLoader.IconCacheHolder.INSTANCE.showIcon(holder.icon, notification.packageName, 0);
            holder.titleView.setText(notification.title);
            holder.contentView.setText(notification.content);

            // The close button sends a delete broadcast carrying the notification and then drops
            // it from the list; the removal and refresh happen even when no live Activity is
            // available.
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityHost activityHost = host;
                    AppNotification notification1 = notification;
                    Fragment host = (ChargeFragment) activityHost;
                    Activity activity = host.getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        Intent intent = new Intent();
                        intent.setAction("clean.boost.app.ACTION_DELETE_NOTIFICATION");
                        intent.putExtra("key_from_from", true);
                        intent.putExtra("key_delete_notification", notification1);
                        activity.sendBroadcast(intent);
                    }
                    // remove(Object) drops the first element equal to this notification, and
                    // notifyDataSetChanged rebinds every row, which keeps the header offset
                    // consistent.
                    items.remove(notification);
                    notifyDataSetChanged();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ActivityHost activityHost = host;
                    AppNotification notification1 = notification;
                    final Fragment host = (ChargeFragment) activityHost;
                    // Recording trigger type 4 makes SmartChargeManager hold back a pending
                    // non-forced charge-screen launch until more than 10 seconds have passed.
                    SmartChargeManager.getInstance(App.instance).markTrigger(4);
                    final Activity activity = host.getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            // Fires the notification's stored action; if the lookup or send
                            // throws, the app is launched by package name instead.
                            PendingIntentStore.getPendingIntent(notification1).send();
                        } catch (Exception e) {
                            AppUtils.launchApp(activity, notification1.packageName);
                        }

                        Intent intent = new Intent();
                        intent.setAction("clean.boost.app.ACTION_DELETE_NOTIFICATION");
                        intent.putExtra("key_from_from", true);
                        intent.putExtra("key_delete_notification", notification1);
                        activity.sendBroadcast(intent);

                        KeyGuardActivity.launchIfLocked(activity);
                    }
                    items.remove(notification);
                    notifyDataSetChanged();
                }
            });


        } else if (viewHolder instanceof PermissionViewHolder) {
            PermissionViewHolder holder = (PermissionViewHolder) viewHolder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Fragment host = (ChargeFragment) NotificationAdapter.this.host;
                    // Trigger type 2 is recorded before the settings screen opens, which likewise
                    // delays any pending non-forced charge-screen launch.
                    SmartChargeManager.getInstance(App.instance).markTrigger(2);

                    final FragmentActivity activity = host.getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        Intent intent = new Intent(activity, AutoUtil.class);
                        intent.putExtra("permissionType", 3);
                        // Request code 3 matches the permissionType extra; because
                        // Activity.startActivityForResult is used, the result returns to the host
                        // Activity rather than the fragment.
                        activity.startActivityForResult(intent, 3);
                        KeyGuardActivity.launchIfLocked(activity);
                    }
                }
            });
        } else if (viewHolder instanceof CleanerViewHolder) {
            final CleanerViewHolder holder = (CleanerViewHolder) viewHolder;
            // Works on a copy of the service's synced notifications; when that copy is empty,
            // every notification loaded from the app database is used instead.
            ArrayList<AppNotification> list = new ArrayList<>(NotificationControlService.syncedNotifications);

            if (list.size() == 0) {
                list.addAll(App.database.notificationDao.loadAll());
            }
            int size = list.size();
            if (size > 0) {
                // The row is full width and 64dp high.
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(64)));
                // The count is formatted into the notification_size string and parsed as HTML, so
                // the resource may carry markup.
                holder.titleView.setText(Html.fromHtml(context.getResources().getString(R.string.notification_size, String.valueOf(list.size()))));
                // All optional views are hidden first because holders are recycled and may still
                // show icons from an earlier bind.
                holder.appName1.setVisibility(View.GONE);
                holder.icon1.setVisibility(View.GONE);
                holder.icon2.setVisibility(View.GONE);
                holder.icon3.setVisibility(View.GONE);
                holder.icon4.setVisibility(View.GONE);
                holder.icon5.setVisibility(View.GONE);

                // Only four slots take app icons; icon5 is made visible as an extra marker and
                // never gets an image.
                ImageView[] imageViews = new ImageView[]{holder.icon1, holder.icon2, holder.icon3, holder.icon4};

                // One notification shows its app icon and label, and two to four show that many
                // icons. More than four, for example seven, fills all four slots with the first
                // four apps and also shows icon5.
                if (list.size() == 1) {
                    holder.icon1.setVisibility(View.VISIBLE);
                    holder.appName1.setVisibility(View.VISIBLE);
                    String packageName = list.get(0).packageName;
                    holder.appName1.setText(AppUtils.getAppLabel(context, packageName));
                    AppIconLoader.IconCacheHolder.INSTANCE.showIcon(holder.icon1, packageName, 0);

                } else {
                    holder.appName1.setVisibility(View.GONE);

                    if (list.size() > imageViews.length) {

                        holder.icon5.setVisibility(View.VISIBLE);

                        for (int i = 0; i < imageViews.length; i++) {
                            imageViews[i].setVisibility(View.VISIBLE);
                            String packageName = list.get(i).packageName;
                            AppIconLoader.IconCacheHolder.INSTANCE.showIcon(imageViews[i], packageName, 0);
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            imageViews[i].setVisibility(View.VISIBLE);
                            String packageName = list.get(i).packageName;
                            AppIconLoader.IconCacheHolder.INSTANCE.showIcon(imageViews[i], packageName, 0);
                        }
                    }

                }
            } else {
                // With nothing to show, the card collapses to zero height and returns before a
                // click listener is attached.
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                return;
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Fragment host = (ChargeFragment) NotificationAdapter.this.host;
                    // Trigger type 3 is recorded before the message list opens with extra from set
                    // to 1; CLEAR_TOP finishes any activities above an existing
                    // MessageListActivity in its task.
                    SmartChargeManager.getInstance(App.instance).markTrigger(3);
                    final Activity activity = host.getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        Intent intent = new Intent(activity, MessageListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("from", 1);
                        activity.startActivity(intent);

                        KeyGuardActivity.launchIfLocked(activity);
                    }
                }
            });


        }
    }


    /**
     * Holds the notification row's icon, title, content and close button, looked up once per
     * inflated view.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView titleView;
        public TextView contentView;
        public ImageView closeButton;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            closeButton = itemView.findViewById(R.id.bt_close);
        }
    }

    public class PermissionViewHolder extends RecyclerView.ViewHolder {
        public PermissionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the summary card's title, single-app label and the five icon views the card toggles.
     */
    public class CleanerViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon1;
        public ImageView icon2;
        public ImageView icon3;
        public ImageView icon4;
        public ImageView icon5;
        public TextView appName1;
        public TextView titleView;

        public CleanerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            appName1 = itemView.findViewById(R.id.tv_app1);
            icon1 = itemView.findViewById(R.id.iv_app1);
            icon2 = itemView.findViewById(R.id.iv_app2);
            icon3 = itemView.findViewById(R.id.iv_app3);
            icon4 = itemView.findViewById(R.id.iv_app4);
            icon5 = itemView.findViewById(R.id.iv_app5);

        }
    }

    /**
     * Empty type that the adapter never calls; it is only ever cast to ChargeFragment.
     */
    public interface ActivityHost {
    }
}
