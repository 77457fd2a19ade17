/*
 * Shows captured notifications grouped by app and lets the user clear them with a slide-in
 * animation. Data moves one way: a copy of NotificationControlService.syncedNotifications, or the
 * database rows when that list is empty, is merged by id in wrapNotifications, sorted newest
 * first, split per package by groupByPackage, and flattened by rebuildListItems into the rows the
 * adapter shows. onCreate builds the adapter before the first rebuild and registers the receiver,
 * which reruns the same pipeline on refresh actions and empties it on delete-all; onDestroy
 * unregisters it. onNotificationClick removes one message and rebuilds the rows.
 */
package clean.boost.app.message;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notify2.NotificationAdapter;
import app.analytics.AnalyticsHelper;
import app.ui.base.BaseActivity;
import app.dialog.ClearAllExitAnimator;
import app.dialog.FirstRunDialog;
import app.dialog.StartSetOnEndListener;
import app.imageutil.AppUtils;
import app.imageutil.DimenUtil;
import app.imageutil.PrefsHelper;

import clean.boost.app.App;
import clean.boost.app.result.ResultAdManager;
import clean.boost.app.service.NotificationControlService;

import com.speedoptimize.tool.clean.R;

import listener.NotificationClickListener;
import settings.NotificationSettings;
import model.AppNotification;
import model.MessageItem;
import model.NotificationListItem;
import model.PendingIntentStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MessageListActivity extends BaseActivity implements NotificationClickListener {
    public View haveListLayout;
    public View noListLayout;
    public RecyclerView recyclerView;
    public MessageListActivity.NotificationReceiver notificationReceiver;
    public NotificationAdapter adapter;
    public NotificationSettings notificationHelper;
    public View animView;
    public View notificationAnim1;
    public View notificationAnim2;
    public View notificationAnim3;
    public View notificationAnim4;
    public View notificationAnim5;
    public View junkHeadIcon;
    public View trashLayout;
    public boolean dataChanged;
    /**
     * Merged messages, newest first; groupByPackage walks this list, so it must be sorted before
     * grouping for each group to keep that order.
     */
    public List<MessageItem> notifications;
    /**
     * Flattened rows shown by the adapter; rebuildListItems clears and refills this list in place
     * rather than replacing it, then notifies the adapter built from it.
     */
    public List<NotificationListItem> listItems;
    /**
     * A HashMap, so the order of app groups on screen follows its key iteration, not post time;
     * only the messages inside a group are newest first.
     */
    public Map<String, List<MessageItem>> notificationsByPackage;

    /**
     * Sorts by postTime in descending order by swapping the arguments: with post times 100 and
     * 200, the 200 item comes first.
     */
    public Comparator<MessageItem> timeComparator = new Comparator<MessageItem>() {
        @Override
        public int compare(MessageItem o1, MessageItem o2) {
            return Long.compare(o2.notification.postTime, o1.notification.postTime);
        }
    };

    @Override
    public void onBackPressed() {
        // The overlay is made visible when cleaning starts, and while it shows, back presses are
        // ignored.
        if (animView.getVisibility() == View.VISIBLE) {
            return;
        }
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_ntc_settings:
                Intent intent = new Intent(this, MessageSettingActivity.class);
                // The settings screen receives key_from_display set to true when it is opened from
                // here.
                intent.putExtra("key_from_display", true);
                startActivity(intent);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_clean:
                // Starts only when the list has at least one row; the overlay is shown first so
                // its slide-in can be seen.
                if (listItems.size() > 0) {
                    animView.setVisibility(View.VISIBLE);
                    // Each card moves from one screen width to the left back to translationX 0,
                    // matching where onCreate parked it.
                    ObjectAnimator notificationAnim1ObjectAnimator = ObjectAnimator.ofFloat(notificationAnim1, "translationX", -DimenUtil.screenWidth, 0.0F);
                    ObjectAnimator notificationAnim2ObjectAnimator = ObjectAnimator.ofFloat(notificationAnim2, "translationX", -DimenUtil.screenWidth, 0.0F);
                    ObjectAnimator notificationAnim3ObjectAnimator = ObjectAnimator.ofFloat(notificationAnim3, "translationX", -DimenUtil.screenWidth, 0.0F);
                    ObjectAnimator notificationAnim4ObjectAnimator = ObjectAnimator.ofFloat(notificationAnim4, "translationX", -DimenUtil.screenWidth, 0.0F);
                    ObjectAnimator notificationAnim5ObjectAnimator = ObjectAnimator.ofFloat(notificationAnim5, "translationX", -DimenUtil.screenWidth, 0.0F);
                    // Every card takes 150 ms, with start delays of 600, 450, 300, 150 and 0 ms
                    // for cards 1 to 5, so card 5 moves first and card 1 ends last, 750 ms after
                    // the set starts.
                    notificationAnim1ObjectAnimator.setDuration(150);
                    notificationAnim1ObjectAnimator.setStartDelay(600);
                    notificationAnim2ObjectAnimator.setDuration(150);
                    notificationAnim2ObjectAnimator.setStartDelay(450);
                    notificationAnim3ObjectAnimator.setDuration(150);
                    notificationAnim3ObjectAnimator.setStartDelay(300);
                    notificationAnim4ObjectAnimator.setDuration(150);
                    notificationAnim4ObjectAnimator.setStartDelay(150);
                    notificationAnim5ObjectAnimator.setDuration(150);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(notificationAnim5ObjectAnimator).with(notificationAnim4ObjectAnimator).with(notificationAnim3ObjectAnimator).with(notificationAnim2ObjectAnimator).with(notificationAnim1ObjectAnimator);
                    animatorSet.addListener(new ClearAllExitAnimator(this));
                    // The overlay slides in over 200 ms; the card set is not started here but is
                    // passed, with this activity, to StartSetOnEndListener on the overlay
                    // animator.
                    final ObjectAnimator animViewAnimator = ObjectAnimator.ofFloat(animView, "translationX", -DimenUtil.screenWidth, 0.0F);
                    animViewAnimator.setDuration(200);
                    animViewAnimator.start();
                    animViewAnimator.addListener(new StartSetOnEndListener(this, animatorSet));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_msg_clean);
        notificationHelper = NotificationSettings.getInstance(this);
        findViewById(R.id.iv_ntc_settings).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        haveListLayout = findViewById(R.id.have_list_layout);
        noListLayout = findViewById(R.id.no_list_layout);
        findViewById(R.id.btn_clean).setOnClickListener(this);

        // Copies the static list so later changes to it do not affect this pass; the database
        // supplies rows when that list is empty, and requireNonNull fails fast if the App instance
        // is not yet set.
        List<AppNotification> handleNotifications = new ArrayList<>(NotificationControlService.syncedNotifications);
        // 当后台统计的通知缓存为零
        if (handleNotifications.size() == 0) {
            Objects.requireNonNull(App.instance);
            handleNotifications.addAll(App.database.notificationDao.loadAll());
        }
        // 实际显示列表数据
        notifications = new ArrayList<>();
        listItems = new ArrayList<>();
        notificationsByPackage = new HashMap<>(); // 对消息分组
        // Order matters: wrap to merge duplicate ids, sort by time, then group, since grouping
        // keeps the sorted order within each package.
        notifications.addAll(wrapNotifications(handleNotifications));
        Collections.sort(notifications, timeComparator);
        groupByPackage();

        // Set up the RecyclerView
        recyclerView = findViewById(R.id.lv_list);
        // Set the layout manager to a LinearLayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new NotificationAdapter(this, listItems);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        // Must run after the adapter exists, since it ends with notifyDataSetChanged. The
        // emptiness check below counts notifications, not the header row, as the receiver does.
        rebuildListItems();
        if (notifications.size() == 0) {
            haveListLayout.setVisibility(View.GONE);
            noListLayout.setVisibility(View.VISIBLE);
        } else {
            haveListLayout.setVisibility(View.VISIBLE);
            noListLayout.setVisibility(View.GONE);
        }

        animView = findViewById(R.id.ntc_anim_view);
        notificationAnim1 = findViewById(R.id.anim_notification1);
        // Cards start one screen width off to the left so the clean animation can slide them in.
        notificationAnim1.setX(-DimenUtil.screenWidth);
        notificationAnim2 = findViewById(R.id.anim_notification2);
        notificationAnim2.setX(-DimenUtil.screenWidth);
        notificationAnim3 = findViewById(R.id.anim_notification3);
        notificationAnim3.setX(-DimenUtil.screenWidth);
        notificationAnim4 = findViewById(R.id.anim_notification4);
        notificationAnim4.setX(-DimenUtil.screenWidth);
        notificationAnim5 = findViewById(R.id.anim_notification5);
        notificationAnim5.setX(-DimenUtil.screenWidth);
        junkHeadIcon = findViewById(R.id.ico_ntc_junk_head);
        trashLayout = findViewById(R.id.rl_trash);
        ResultAdManager.getInstance().loadResultAd(this);
        ResultAdManager.getInstance().loadRecordAd(this);

        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("clean.boost.app.ACTION_GET_NOTIFICATION_COMPLETE");
        filter.addAction("clean.boost.app.ACTION_DELETE_UPDATE_NOTIFICATION");
        filter.addAction("clean.boost.app.ACTION_DELETE_ALL_NOTIFICATION");
        // Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
        // life of this activity instance.
        registerReceiver(notificationReceiver, filter);
        // The flag defaults to true and is written false right after, so the dialog does not show
        // again unless that key is reset.
        if (PrefsHelper.getInstance().prefs.getBoolean("key_first_into_page", true)) {
            Dialog mDialog = new FirstRunDialog(this);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        prefsHelper.editor.putBoolean("key_first_into_page", false);
        prefsHelper.editor.apply();
    }

    public final void rebuildListItems() {
        listItems.clear();
        // A header row of type 2 appears while this separate flag is true; onCreate clears a
        // different key, so the first-run dialog does not remove the header.
        if (PrefsHelper.getInstance().prefs.getBoolean("key_first_into_clean_page", true)) {
            NotificationListItem headerItem = new NotificationListItem(2);
            listItems.add(headerItem);
        }
        for (String packageName : notificationsByPackage.keySet()) {

            // Type 0 is the app group row, titled with the label looked up for the package name.
            NotificationListItem packageItem = new NotificationListItem(0);
            packageItem.title = AppUtils.getAppLabel(this, packageName);
            // This local list shadows the field of the same name and holds one package's messages.
            List<MessageItem> notifications = notificationsByPackage.get(packageName);
            if (notifications != null) {
                listItems.add(packageItem);
                int length = notifications.size();
                for (int i = 0; i < notifications.size(); i++) {
                    MessageItem wrapper = notifications.get(i);
                    // Type 1 is a message row that carries its place in the group: for a package
                    // with three messages, the rows get groupIndex 0, 1 and 2, each with groupSize
                    // 3.
                    NotificationListItem listItem = new NotificationListItem(1);
                    listItem.groupSize = length;
                    listItem.groupIndex = i;
                    listItem.message = wrapper;
                    listItems.add(listItem);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both refresh actions reload from the same source as onCreate and fall back to the
            // database when the synced list is empty.
            if ("clean.boost.app.ACTION_GET_NOTIFICATION_COMPLETE".equals(action) || "clean.boost.app.ACTION_DELETE_UPDATE_NOTIFICATION".equals(action)) {
                // An updated or replaced notification keeps the count, so every refresh rebuilds.
                dataChanged = true;
                List<AppNotification> handleNotifications = new ArrayList<>(NotificationControlService.syncedNotifications);
                if (handleNotifications.size() == 0) {
                    Objects.requireNonNull(App.instance);
                    handleNotifications.addAll(App.database.notificationDao.loadAll());
                }
                // Visibility here is decided on the raw count, before duplicate ids are merged.
                if (handleNotifications.size() == 0) {
                    haveListLayout.setVisibility(View.GONE);
                    noListLayout.setVisibility(View.VISIBLE);
                } else {
                    haveListLayout.setVisibility(View.VISIBLE);
                    noListLayout.setVisibility(View.GONE);
                }
                if (notifications == null) {
                    notifications = new ArrayList<>();
                }
                if (dataChanged) {
                    notifications.clear();
                    notifications.addAll(wrapNotifications(handleNotifications));
                    Collections.sort(notifications, timeComparator);
                    groupByPackage();
                    rebuildListItems();
                }
                dataChanged = false;
            } else if ("clean.boost.app.ACTION_DELETE_ALL_NOTIFICATION".equals(action)) {
                // 用户主动删除
                notifications.clear();
                // Only the in-memory list is cleared; regrouping and rebuilding then leave at most
                // the header row.
                groupByPackage();
                rebuildListItems();
                haveListLayout.setVisibility(View.GONE);
                noListLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Merges entries that share an id: a later one replaces the earlier item's notification and
     * pending intent but keeps that item's position. For ids 5, 7, 5 the result has two items, and
     * the first holds the third input. The inner scan makes this quadratic in the input size.
     */
    public final List<MessageItem> wrapNotifications(List<AppNotification> notifications) {
        List<MessageItem> messages = new ArrayList<>();
        for (AppNotification notification : notifications) {
            boolean isInWrapper = false;
            for (MessageItem message : messages) {

                if (notification.id == message.notification.id) {
                    message.notification = notification;
                    message.pendingIntent = PendingIntentStore.getPendingIntent(notification);
                    isInWrapper = true;
                    break;
                }
            }

            if (!isInWrapper) {
                MessageItem message = new MessageItem();
                PendingIntent pendingIntent = PendingIntentStore.getPendingIntent(notification);
                message.notification = notification;
                message.pendingIntent = pendingIntent;
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Rebuilds the map from scratch on each call, appending messages in the order of the field
     * list, so each group keeps that sort.
     */
    public final void groupByPackage() {
        notificationsByPackage.clear();
        for (MessageItem message : notifications) {
            String packageName = message.notification.packageName;
            // Declared inside the loop, this local shadows the field only from here on; the loop
            // itself walks the field.
            List<MessageItem> notifications;
            // 对消息分组显示
            if (notificationsByPackage.keySet().contains(packageName)) {
                notifications = notificationsByPackage.get(packageName);
                if (notifications != null) {
                    notifications.add(message);
                } else {
                    notifications = new ArrayList<>();
                    notifications.add(message);
                }
            } else {
                notifications = new ArrayList<>();
                notifications.add(message);
            }
            // Putting back an existing list stores the same list again; a new list is stored only
            // the first time a package appears.
            notificationsByPackage.put(packageName, notifications);

        }

    }

    /**
     * The tapped message has been opened and removed from the store, so its row goes too.
     */
    @Override
    public void onNotificationClick(MessageItem message) {
        // Only the tapped item is dropped; the map and rows are then rebuilt from what remains.
        notifications.remove(message);
        groupByPackage();
        rebuildListItems();
        // The list is only hidden here, never shown, since a removal can only shrink it.
        if (notifications.size() == 0) {
            haveListLayout.setVisibility(View.GONE);
            noListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including returns from the settings screen, not only on first
        // display.
        AnalyticsHelper.logEvent("Notification Cleaner\u9875\u9762\u5c55\u793a");
    }
}
