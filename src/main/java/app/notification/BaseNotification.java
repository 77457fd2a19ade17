/*
 * Builds and posts a notification with a custom layout from a NotificationData, and records when
 * it was posted under the preference key "key_base_notification_time". showNotification returns
 * early when the title is empty. Otherwise it fills a RemoteViews layout and wraps data.intent in
 * a PendingIntent. On Android O and later it also creates a channel. It then posts through
 * NotificationManager and saves the current time. getLastNotificationTime reads that same key, so
 * every subclass shares one timestamp, which the scheduler uses to keep 30 minutes between
 * prompts.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.speedoptimize.tool.clean.R;

import app.imageutil.PrefsHelper;

/**
 * Declares no abstract methods; subclasses differ in class name, which showNotification folds into
 * the channel id.
 */
public abstract class BaseNotification {

    // 获取最后一次弹通知的时间
    public long getLastNotificationTime() {
        SharedPreferences prefs = PrefsHelper.getInstance().prefs;
        // Returns 0 when nothing has been saved, so on a fresh install the 30-minute gap checks
        // against this value pass at once.
        return prefs.getLong("key_base_notification_time", 0l);
    }

    public void showNotification(NotificationData data, Context context) {
        // A null or empty title posts nothing and leaves the shared timestamp untouched, so
        // callers' gap checks are not restarted.
        if (TextUtils.isEmpty(data.title)) {
            return;
        }
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true)
                .setTicker(data.title)
                .setSmallIcon(R.drawable.notification_smal_icon);
        // Android vibration pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
        builder.setVibrate(new long[]{0, 100, 200, 300});
        builder.setDefaults(Notification.DEFAULT_ALL);
        RemoteViews remoteViews = null;
        // 2031: junk clean, 2030: battery saver
        if (data.notificationId == 2031 || data.notificationId == 2030) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_common_notification);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_common_notification2);
        }
        builder.setContent(remoteViews);
        // The ids tv_title, tv_content, iv_icon and bt_go must exist in both layouts, because the
        // same calls fill whichever one was chosen.
        remoteViews.setTextViewText(R.id.tv_title, data.title);
        remoteViews.setTextViewText(R.id.tv_content, Html.fromHtml(data.content));
        remoteViews.setImageViewBitmap(R.id.iv_icon, BitmapFactory.decodeResource(context.getResources(), data.iconRes));
        remoteViews.setTextViewText(R.id.bt_go, data.buttonText);

        // The int cast keeps the low 32 bits of the clock, giving each post its own request code
        // so an older notification's PendingIntent is not replaced.
        int id = (int) System.currentTimeMillis();
        Intent trampolineIntent = data.intent;
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23 (M); older versions fall back to FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, id, trampolineIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, id, trampolineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id joins the notification id and the subclass name: id 2031 from
            // MireRiaReminder gives "2031app.reminder.MireRiaReminder". Creating an existing
            // channel again keeps the user's settings for it.
            NotificationChannel notificationChannel = new NotificationChannel(data.notificationId + this.getClass().getName(), data.title, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(false);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
            // The channel id is set even when the manager is null, but nothing is posted in that
            // case.
            builder.setChannelId(notificationChannel.getId());
        }
        if (manager != null) {
            manager.notify(data.notificationId, builder.build());
            // The time is saved only after notify is actually called, so a null manager leaves the
            // shared gap unchanged.
            saveLastNotificationTime(System.currentTimeMillis());
        }
    }

    // 记录最后一次弹通知的时间
    public void saveLastNotificationTime(long time) {
        PrefsHelper.getInstance().editor.putLong("key_base_notification_time", time).apply();
    }
}
