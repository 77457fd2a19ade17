/*
 * Builds and posts two status-bar notifications. The quiet bar (id 2033) summarizes captured
 * notifications, one entry per package: it shows an app label for a single package, or up to four
 * icons plus an extra view when there are more. showQuietNotification rebuilds it and
 * cancelNotification removes it, as does the inner receiver that the constructor registers for
 * three broadcast actions. showToolsForeground instead puts a service in the foreground with a
 * four-button shortcut bar whose buttons open ExternalHelperActivity with a target extra. The
 * single instance is created lazily from the application context and shared through the static
 * field.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import settings.NotificationSettings;

import clean.boost.app.App;
import clean.boost.app.message.MessageListActivity;
import clean.boost.app.notification.ExternalHelperActivity;
import clean.boost.app.service.NotificationControlService;

import com.speedoptimize.tool.clean.R;

import model.AppNotification;

import app.imageutil.AppIconLoader;
import app.imageutil.AppUtils;
import app.imageutil.PrefsHelper;

import locale.LocaleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

public class CleanNotifier {
    /**
     * Set once by getInstance and reused afterwards; it holds the application context passed in
     * there.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static CleanNotifier instance;
    /**
     * Sorts by postTime, largest first, by comparing the second argument against the first:
     * postTime 9 sorts before postTime 5. Only the database fallback path of showQuietNotification
     * uses it.
     */
    public Comparator<AppNotification> byTimeDescending = new Comparator() {

        @Override // java.util.Comparator
        public int compare(Object o1, Object o2) {
            AppNotification appNotification = (AppNotification) o1;
            return Long.compare(((AppNotification) o2).postTime, appNotification.postTime);
        }
    };
    public final Context context;
    /**
     * Supplies the isEnabled flag that, together with the preference switch, gates the quiet bar.
     */
    public NotificationSettings dataManager;
    /**
     * Can be null if the system service lookup returns null. Each use below checks for null first,
     * so notifying and cancelling then do nothing.
     */
    public NotificationManager notificationManager;
    /**
     * Registered on the context in the constructor for three actions.
     */
    public NotificationReceiver receiver;

    /**
     * Creates the instance on the first call, and App.instance must already be set or the call
     * throws a NullPointerException. The method and the inner block lock the same class monitor,
     * so concurrent first calls create only one instance.
     */
    public static synchronized CleanNotifier getInstance() {
        CleanNotifier cleanNotifier;
        synchronized (CleanNotifier.class) {
            if (instance != null) {
                cleanNotifier = instance;
            } else {
                instance = new CleanNotifier(App.instance.getApplicationContext());
                cleanNotifier = instance;
            }
        }
        return cleanNotifier;
    }

    public void showQuietNotification() {
        // Both the stored switch (false when never saved) and the settings flag must be on;
        // otherwise any posted quiet bar is removed.
        boolean ntcSwitchOn = PrefsHelper.getInstance().prefs.getBoolean("key_ntc_switch", false);
        boolean enabled = this.dataManager.isEnabled();
        if (!ntcSwitchOn || !enabled) {
            cancelNotification();
            return;
        }
        // Works on a copy, so the service's shared list is never reordered here; the synced
        // entries are used in their own order.
        ArrayList<AppNotification> notifications = new ArrayList<>(NotificationControlService.syncedNotifications);
        if (notifications.size() == 0) {
            // Throws a NullPointerException if the application object does not exist yet, before
            // its static database is read.
            Objects.requireNonNull(App.instance);
            notifications.addAll(App.database.notificationDao.loadAll());
            // Only the stored rows get sorted, newest postTime first.
            Collections.sort(notifications, this.byTimeDescending);
        }
        if (notifications.size() != 0) {
            // One entry per package
            HashMap byPackage = new HashMap();
            for (AppNotification appNotification : notifications) {
                byPackage.put(appNotification.packageName, appNotification);
            }
            ArrayList uniqueNotifications = new ArrayList(byPackage.values());
            Intent intent = new Intent(this.context, MessageListActivity.class);
            // Needed because the context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", 1);
            // API 23 and up get FLAG_IMMUTABLE, older versions FLAG_UPDATE_CURRENT. Request code 0
            // is fixed, so each rebuild maps to the same PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.quiet_notification_bar);
            // The four icon slots, filled in order. iv_app5 is handled separately and shown only
            // when there are more than four packages.
            int[] iconIds = {R.id.iv_app1, R.id.iv_app2, R.id.iv_app3, R.id.iv_app4};
            // The package count is inserted into the notification_size string and parsed as HTML,
            // so markup in that resource renders; three packages pass "3".
            remoteViews.setTextViewText(R.id.tv_title, Html.fromHtml(this.context.getResources().getString(R.string.notification_size, String.valueOf(uniqueNotifications.size()))));
            remoteViews.setTextViewText(R.id.btn_clean, this.context.getResources().getString(R.string.btn_clean));
            // Everything starts GONE and only the used views are set VISIBLE, so a rebuilt bar
            // never keeps stale slots.
            remoteViews.setViewVisibility(R.id.tv_app1, View.GONE);
            remoteViews.setViewVisibility(R.id.iv_app1, View.GONE);
            remoteViews.setViewVisibility(R.id.iv_app2, View.GONE);
            remoteViews.setViewVisibility(R.id.iv_app3, View.GONE);
            remoteViews.setViewVisibility(R.id.iv_app4, View.GONE);
            remoteViews.setViewVisibility(R.id.iv_app5, View.GONE);
            // A single package shows its label and icon; several packages show icons only.
            if (uniqueNotifications.size() == 1) {
                remoteViews.setViewVisibility(R.id.iv_app1, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_app1, View.VISIBLE);
                AppNotification entry = (AppNotification) uniqueNotifications.get(0);
                String packageName = entry.packageName;
                // Entries with id -2019 show their own title and the bar icon instead of an app's
                if (entry.id == -2019) {
                    remoteViews.setTextViewText(R.id.tv_app1, entry.title);
                    remoteViews.setImageViewResource(R.id.iv_app1, R.drawable.ico_ntc_bar);
                } else {
                    remoteViews.setTextViewText(R.id.tv_app1, AppUtils.getAppLabel(this.context, packageName));
                    // When the cache has no drawable for this package, the platform default app
                    // icon is used instead.
                    Drawable icon = AppIconLoader.IconCacheHolder.INSTANCE.getIcon(packageName);
                    if (icon != null) {
                        remoteViews.setImageViewBitmap(R.id.iv_app1, AppUtils.toBitmap(icon));
                    } else {
                        remoteViews.setImageViewResource(R.id.iv_app1, android.R.drawable.sym_def_app_icon);
                    }
                }
            } else {
                remoteViews.setViewVisibility(R.id.tv_app1, View.GONE);
                int index = 0;
                // With more than four packages, the first four values fill every slot and iv_app5
                // is shown. For example, six packages give four icons plus that view, and the
                // other two are not drawn.
                if (uniqueNotifications.size() > 4) {
                    remoteViews.setViewVisibility(R.id.iv_app5, View.VISIBLE);
                    while (index < 4) {
                        remoteViews.setViewVisibility(iconIds[index], View.VISIBLE);
                        AppNotification entry = (AppNotification) uniqueNotifications.get(index);
                        String packageName = entry.packageName;
                        if (entry.id == -2019) {
                            remoteViews.setImageViewResource(iconIds[index], R.drawable.ico_ntc_bar);
                        } else {
                            Drawable icon = AppIconLoader.IconCacheHolder.INSTANCE.getIcon(packageName);
                            if (icon != null) {
                                remoteViews.setImageViewBitmap(iconIds[index], AppUtils.toBitmap(icon));
                            } else {
                                remoteViews.setImageViewResource(iconIds[index], android.R.drawable.sym_def_app_icon);
                            }
                        }
                        index++;
                    }
                } else {
                    // Two to four packages fill that many slots. With three, iv_app1 to iv_app3
                    // show and iv_app4 stays GONE from the reset above.
                    while (index < uniqueNotifications.size()) {
                        remoteViews.setViewVisibility(iconIds[index], View.VISIBLE);
                        AppNotification entry = (AppNotification) uniqueNotifications.get(index);
                        String packageName = entry.packageName;
                        if (entry.id == -2019) {
                            remoteViews.setImageViewResource(iconIds[index], R.drawable.ico_ntc_bar);
                        } else {
                            Drawable icon = AppIconLoader.IconCacheHolder.INSTANCE.getIcon(packageName);
                            if (icon != null) {
                                remoteViews.setImageViewBitmap(iconIds[index], AppUtils.toBitmap(icon));
                            } else {
                                remoteViews.setImageViewResource(iconIds[index], android.R.drawable.sym_def_app_icon);
                            }
                        }
                        index++;
                    }
                }
            }
            // A tap anywhere on the custom layout fires the same intent as the notification's
            // content intent.
            remoteViews.setOnClickPendingIntent(R.id.root_layout, pendingIntent);
            // Starts without a channel; on API 26 and up the channel is attached below.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, null);
            builder.setSmallIcon(R.drawable.notification_smal_icon);
            builder.setContentTitle(this.context.getResources().getString(R.string.junk_notifications));
            // Flag 2 keeps it ongoing, and auto-cancel (16) is cleared so a tap does not dismiss
            // it.
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setAutoCancel(false);
            builder.setCustomContentView(remoteViews);
            builder.setCategory("Quiet");
            builder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Re-creating an existing channel id leaves its importance unchanged.
                NotificationChannel notificationChannel = new NotificationChannel(this.context.getPackageName() + "2033", "clean.boost.app.QuietNotification", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setShowBadge(false);
                NotificationManager manager = this.notificationManager;
                if (manager != null) {
                    manager.createNotificationChannel(notificationChannel);
                }
                builder.setChannelId(notificationChannel.getId());
            }
            NotificationManager manager = this.notificationManager;
            if (manager != null) {
                // Posting under the fixed id 2033 replaces any earlier quiet bar, and
                // cancelNotification removes it by the same id.
                manager.notify(2033, builder.build());
            }
            return;
        }
        // Reached when both the synced list and the database give no entries.
        cancelNotification();
    }

    public void showToolsForeground(Service service) {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.tools_bar_layout);
        // The saved language is applied before any string is read, so the bar's labels follow it;
        // a null or empty value keeps the current locale.
        String language = App.instance.language;
        if (!TextUtils.isEmpty(language)) {
            LocaleHelper.applyLanguage(language, this.context);
        }
        Notification.Builder builder = new Notification.Builder(this.context);
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setWhen(0);
        builder.setContentTitle(this.context.getResources().getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setGroup(CleanNotifier.class.getSimpleName());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the class's full name and the channel name its simple name; the
            // same id is set on the builder below.
            NotificationChannel notificationChannel = new NotificationChannel(CleanNotifier.class.getName(), CleanNotifier.class.getSimpleName(), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            NotificationManager manager = this.notificationManager;
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(CleanNotifier.class.getName());
        }
        remoteViews.setTextViewText(R.id.txt1, this.context.getResources().getString(R.string.junk_clean));
        remoteViews.setTextViewText(R.id.txt2, this.context.getResources().getString(R.string.boost_phone));
        remoteViews.setTextViewText(R.id.txt3, this.context.getResources().getString(R.string.battery_saver));
        // Each button gets its own offset, which setButtonIntent adds to its uptime-based request
        // code.
        setButtonIntent(remoteViews, 1, R.id.btn1);
        setButtonIntent(remoteViews, 2, R.id.btn2);
        setButtonIntent(remoteViews, 3, R.id.btn3);
        setButtonIntent(remoteViews, 4, R.id.btn4);
        builder.setSmallIcon(R.drawable.notification_smal_icon);
        builder.setContent(remoteViews);
        Notification notification = builder.build();
        // Ongoing and not clearable
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // The flags assignment above replaces every flag the builder set with just these two. Id
        // 102 is separate from the quiet bar's 2033, so cancelNotification leaves this
        // notification in place.
        service.startForeground(102, notification);
    }

    /**
     * Stores the context and registers the receiver on it, so the three broadcast actions reach
     * this instance from the moment it is built.
     */
    public CleanNotifier(Context appContext) {
        this.context = appContext;
        this.dataManager = NotificationSettings.getInstance(appContext);
        this.notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        this.receiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("clean.boost.app.ACTION_GET_NOTIFICATION_COMPLETE");
        intentFilter.addAction("clean.boost.app.ACTION_DELETE_UPDATE_NOTIFICATION");
        intentFilter.addAction("clean.boost.app.ACTION_DELETE_ALL_NOTIFICATION");
        appContext.registerReceiver(this.receiver, intentFilter);
    }

    /**
     * Binds one tool-bar button to a PendingIntent that opens ExternalHelperActivity with a "to"
     * target chosen by viewId and from=from_tool_bar; a viewId outside btn1 to btn4 gets no "to"
     * extra. The request code is the uptime in milliseconds cast to int plus the offset, so an
     * uptime of 5000 with offset 2 gives 5002.
     */
    public final void setButtonIntent(RemoteViews remoteViews, int offset, int viewId) {
        int uptimeMillis = (int) SystemClock.uptimeMillis();
        Intent intent = new Intent(this.context, ExternalHelperActivity.class);
        if (viewId == R.id.btn1) {
            intent.putExtra("to", "to_splash");
        } else if (viewId == R.id.btn2) {
            intent.putExtra("to", "to_junk_clean");
        } else if (viewId == R.id.btn3) {
            intent.putExtra("to", "to_device_boost");
        } else if (viewId == R.id.btn4) {
            intent.putExtra("to", "to_battery_saver");
        }
        intent.putExtra("from", "from_tool_bar");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // Distinct request codes keep each button's PendingIntent separate
        remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getActivity(this.context, uptimeMillis + offset, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Rebuilds the quiet bar when notifications have been fetched or one is deleted, and removes
     * it when all are deleted; any other action is ignored.
     */
    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("clean.boost.app.ACTION_DELETE_UPDATE_NOTIFICATION".equals(action) || "clean.boost.app.ACTION_GET_NOTIFICATION_COMPLETE".equals(action)) {
                CleanNotifier.this.showQuietNotification();
            } else if ("clean.boost.app.ACTION_DELETE_ALL_NOTIFICATION".equals(action)) {
                CleanNotifier.this.cancelNotification();
            }
        }
    }

    /**
     * Removes only the quiet bar (id 2033); the tools bar posted through startForeground is not
     * affected.
     */
    public void cancelNotification() {
        NotificationManager manager = this.notificationManager;
        if (manager != null) {
            manager.cancel(2033);
        }
    }
}
