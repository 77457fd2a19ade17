/*
 * Refreshes the home screen's feature cards from current device and app state. updateCards fills
 * the junk, battery, lock, notification and boost cards in turn from permissions, a saved clean
 * time, the battery app classification, notifications and free memory. updateLockContent
 * separately writes a count into the lock card. Both look up views on the activity on each call,
 * so they need its layout already set.
 */
package app.main.controller;

import android.text.Html;
import android.widget.TextView;

import applock.AppLockUtils;
import app.bean.AppGroup;
import app.imageutil.BatteryAppClassifier;
import app.imageutil.PermissionUtils;
import app.imageutil.PrefsHelper;
import app.imageutil.StorageInfo;
import app.junk.scan2.JunkScanListener;

import clean.boost.app.App;
import clean.boost.app.boost.activity.DeviceBoostActivity;
import clean.boost.app.main.MainActivity;
import clean.boost.app.main.view.JunkProgressBar;
import clean.boost.app.service.NotificationControlService;

import com.speedoptimize.tool.clean.R;

import model.AppNotification;
import model.MessageItem;

import mireria.JunkScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MainScreenUpdater {
    public MainActivity activity;

    public MainScreenUpdater(MainActivity activity) {
        this.activity = activity;
    }

    public void updateCards() {
        JunkProgressBar bar = activity.findViewById(R.id.junk_progress);
        TextView junkContent = activity.findViewById(R.id.tv_junk_content);

        // Storage permission is checked before usage access; lacking either fills the junk bar to
        // 100 in the danger colour and names the missing permission.
        if (!PermissionUtils.hasStoragePermission(activity)) {
            bar.setSize(100);
            bar.showDangerColor();
            junkContent.setText(R.string.no_storage_permission);
        } else if (!PermissionUtils.hasUsageStatsPermission(activity)) {
            bar.setSize(100);
            bar.showDangerColor();
            junkContent.setText(R.string.no_usage_permission);
        } else {
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            long lastCleanAllTime = prefsHelper.prefs.getLong("last_junk_clean_all_time", 0L);
            // 5 * 60 * 1000 is five minutes in milliseconds: a clean-all saved 3 minutes ago shows
            // the cleaned state with an empty bar, while one 6 minutes ago allows a scan. A
            // missing pref reads as 0, so the scan branch is taken.
            if (System.currentTimeMillis() - lastCleanAllTime >= 5 * 60 * 1000) {
                JunkScanner scanner = JunkScanner.getInstance(activity);


                MainActivity.JunkCallback callback = activity.junkCallback;
                List<JunkScanListener> listeners = scanner.listeners;
                // The scan animation plays only if the activity's junk callback is not already
                // registered with the scanner; a null listener list counts as not registered.
                if(listeners == null? true:!listeners.contains(callback)){
                    activity.playScanAnimation();
                }


            } else {
                bar.setSize(0);
                junkContent.setText(R.string.junk_clean_cleaned);
            }
        }

        Map<AppGroup.GroupState, AppGroup> appGroups = BatteryAppClassifier.classifyApps(activity);
        AppGroup draining = appGroups.get(AppGroup.GroupState.DRAINING);
        // Throws if the classifier returns no DRAINING group; otherwise the card shows the
        // draining app count, or the generic battery text when that list is null or empty.
        Objects.requireNonNull(draining);
        List<?> apps = draining.apps;
        if (apps != null && apps.size() > 0) {
            TextView vitalityTV = activity.findViewById(R.id.tv_battery_num);
            vitalityTV.setText(Html.fromHtml(activity.getString(R.string.saver_content_num, apps.size())));
        } else {
            TextView vitalityTV = activity.findViewById(R.id.tv_battery_num);
            vitalityTV.setText(R.string.battery_content);
        }


        if (AppLockUtils.isLockOpen()) {
            TextView lockTV = activity.findViewById(R.id.tv_lock_content);
            lockTV.setText(R.string.lock_content);
        }
        // Copies the service's synced notifications and reads the database only when that copy is
        // empty, so stored rows are never mixed with live ones.
        List<AppNotification> messageList = new ArrayList<>(NotificationControlService.syncedNotifications);
        if (messageList.size() == 0) {
            messageList.addAll(App.database.notificationDao.loadAll());
        }

        if (messageList.size() > 0) {
            List<MessageItem> messageItems = new ArrayList<>();
            // With types A, B, A the scan yields two items, the A item holding the second A
            // notification, and the card shows 2.
            for (AppNotification info : messageList) {
                // 按类型去重，保留最后一条
                boolean containsMessageType = false;
                for (MessageItem messageItem : messageItems) {
                    if (info.type == messageItem.notification.type) {
                        containsMessageType = true;
                        messageItem.notification = info;
                        break;
                    }
                }

                if (!containsMessageType) {
                    MessageItem item = new MessageItem();
                    item.notification = info;
                    messageItems.add(item);
                }
            }


            TextView notificationTV = activity.findViewById(R.id.tv_notification_content);
            notificationTV.setText(Html.fromHtml(activity.getResources().getString(R.string.main_notification_size_desc, String.valueOf(messageItems.size()))));
        } else {
            TextView notificationTV = activity.findViewById(R.id.tv_notification_content);
            notificationTV.setText(R.string.notification_content);
        }

        if (DeviceBoostActivity.shouldBoost()) {
            TextView phoneBoostTV = activity.findViewById(R.id.tv_boost);
            // Shows used memory as 100 minus the available percentage, truncated: 37.6 percent
            // available gives 62.
            phoneBoostTV.setText(Html.fromHtml(activity.getString(R.string.ram_size, (int) (100.0F - StorageInfo.getAvailableMemoryPercent(activity)))));
        } else {
            TextView phoneBoostTV = activity.findViewById(R.id.tv_boost);
            phoneBoostTV.setText(R.string.result_has_boosted);
        }


    }

    /**
     * Changes the lock card only when the lock is not open and the count is positive; otherwise
     * the card keeps its current text.
     */
    public void updateLockContent(int processHijackCount) {
        if (AppLockUtils.isLockOpen()) {
            return;
        }

        if (processHijackCount > 0) {
            if (!AppLockUtils.isLockOpen()) {
                TextView lockTV = activity.findViewById(R.id.tv_lock_content);
                lockTV.setText(Html.fromHtml(activity.getString(R.string.lock_content_num, processHijackCount)));
            }
        }
    }
}
