/*
 * Listens for system notifications and keeps a capped list of them, syncedNotifications, that is
 * also saved to a greenDAO table. Posts and removals call refreshNotifications, which hands a
 * snapshot of the active notifications to a scan or collect task on TaskExecutor.
 * parseNotification turns one StatusBarNotification into an AppNotification. syncNotifications
 * merges pendingNotifications into the shared list, trims it to maxNotifications, saves it when
 * changed and broadcasts completion. A receiver registered in onCreate handles list, delete and
 * delete-all broadcasts, and bulk changes to the static list synchronize on the list itself.
 */
package clean.boost.app.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import app.imageutil.PrefsHelper;
import app.notification2.NotificationCollectTask;
import app.notification2.NotificationScanTask;

import settings.NotificationSettings;

import clean.boost.app.App;
import clean.boost.app.greendao.NotificationBeanDao;

import model.AppNotification;
import model.PendingIntentStore;

import notification.NotificationExtras;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import task.TaskExecutor;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

@SuppressLint({"NewApi", "OverrideAbstract"})
public class NotificationControlService extends NotificationListenerService {
    // Orders newest first. syncNotifications reverses it to sort oldest first.
    public  Comparator<AppNotification> byPostTimeDesc = new Comparator<AppNotification>() {
        @Override
        public int compare(AppNotification lhs, AppNotification rhs) {
            return Long.compare(rhs.postTime, lhs.postTime);
        }
    };
    public NotificationReceiver receiver;
    // Set by mergeNotifications and syncNotifications. syncNotifications writes to the database
    // and broadcasts only when it is true.
    public boolean changed = false;
    public NotificationSettings notificationSettings;
    // True between onListenerConnected and onListenerDisconnected. Cancelling, and choosing the
    // scan task, both require it.
    public boolean listenerConnected;
    public static final Object lock = new Object();
    public static List<AppNotification> allNotifications = new ArrayList<>();
    // Shared by all instances. Iterating a synchronizedList is not atomic, so code that iterates
    // or bulk-edits it locks the list first.
    public static volatile List<AppNotification> syncedNotifications = Collections.synchronizedList(new ArrayList<AppNotification>());
    // Cap applied both to the in-memory list and to the rows kept in the database.
    public static int maxNotifications = 100;

    public NotificationControlService(){
        // Created here but registered only in onCreate.
        receiver = new NotificationReceiver();
    }

    public static AppNotification parseNotification(NotificationControlService that, StatusBarNotification sbn) {
        // Objects.toString with a null default keeps a missing extra as null rather than the
        // string "null".
        String title = Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE), null);
        String text = Objects.toString(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT), null);
        ArrayList<String> views = null;
        // The content view is read only when both title and text are missing or empty.
        if ((title == null || "".equals(title)) && (text == null || "".equals(text))) {
            RemoteViews contentView = sbn.getNotification().contentView;
            if (contentView != null) {
                // Read the texts out of the content view's recorded actions
                views = new ArrayList<>();
                try {
                    Class<?> remoteViewsClass = contentView.getClass();
                    // Reads the private mActions list by reflection. If the field cannot be read,
                    // the catch resets views to null and the content-view fallback is skipped.
                    Field mActionsField = remoteViewsClass.getDeclaredField("mActions");
                    mActionsField.setAccessible(true);
                    ArrayList<Parcelable> actions = (ArrayList<Parcelable>) mActionsField.get(contentView);
                    for (Parcelable p : actions) {
                        // Each action is written to a fresh Parcel and read back from the start.
                        // The first int is the action's tag, and only tag 2 actions are read
                        // further.
                        Parcel parcel = Parcel.obtain();
                        p.writeToParcel(parcel, 0);
                        parcel.setDataPosition(0);
                        int tag = parcel.readInt();
                        if (tag != 2) {
                            continue;
                        }
                        int viewId = parcel.readInt();
                        String methodName = parcel.readString();
                        if (methodName == null) continue;
                        else if (methodName.equals("setText")) {
                            int type = parcel.readInt();
                            String actionText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString().trim();
                            views.add(actionText);
                        } else if (methodName.equals("setTime")) {
                            int type = parcel.readInt();
                            SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
                            Date date = new Date(parcel.readLong());
                            String timeText = formatter.format(date);
                            views.add(timeText);
                        }
                        parcel.recycle();
                    }
                } catch (Exception e) {
                    views = null;
                    e.printStackTrace();
                }
            }
        }

        // The first non-empty view text becomes the title if none is set, and the next becomes the
        // text, after which the loop stops. For example, views ["Sender", "Hi", "3:05 PM"] give
        // title "Sender" and text "Hi".
        if (views != null && views.size() > 0) {
            for (String view : views) {
                if (view != null && view.length() > 0 && !TextUtils.isEmpty(view)) {
                    if (title == null || "".equals(title)) {
                        title = view;
                    } else {
                        text = view;
                        break;
                    }
                }
            }
        }
        // A title with no text borrows the ticker text.
        if (title != null && (text == null || "".equals(text))) {
            text = Objects.toString(sbn.getNotification().tickerText, null);
        }
        // Notifications with nothing readable are dropped, so callers must handle a null result.
        if ((title == null || "".equals(title)) && (text == null || "".equals(text))) {
            return null;
        }
        AppNotification notificationBean = new AppNotification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // getKey exists from API 20 on, and older builds leave key unset.
            notificationBean.key = sbn.getKey();
        }
        notificationBean.notificationId = sbn.getId();
        notificationBean.packageName = sbn.getPackageName();
        notificationBean.postTime = sbn.getPostTime();
        notificationBean.content = text;
        notificationBean.title = title;
        notificationBean.tag = sbn.getTag();
        NotificationExtras extras = new NotificationExtras();
        sbn.getId();
        sbn.getPackageName();
        sbn.getPostTime();
        notificationBean.notification = extras;

        PendingIntent intent = sbn.getNotification().contentIntent;
        // The content intent is stored under package, id and post time joined by underscores, e.g.
        // "pkg_7_12345", so it can be found again from the bean's own fields.
        PendingIntentStore.intents.put(notificationBean.packageName + "_" + notificationBean.notificationId + "_" + notificationBean.postTime, intent);

        try {
            long timeStamp = sbn.getPostTime();
            // 24-hour time text. A formatting failure leaves time unset.
            CharSequence timeTxt = DateFormat.format("HH:mm", new Date(timeStamp));
            notificationBean.time = timeTxt.toString();
        } catch (Exception e) {
        }

        return notificationBean;
    }

    // Merges under the list's lock, in one of three cases. If both lists are empty, the pending
    // list is taken as is and marked changed. If only syncedNotifications is empty, appItems are
    // taken and any pending entries are merged in. Otherwise, invalid entries are removed and the
    // pending list is merged. pendingNotifications must be non-null in every case.
    public static void syncNotifications(NotificationControlService that, List<AppNotification> appItems) {
        synchronized (syncedNotifications) {
            try {
                if (appItems.size() == 0 && syncedNotifications.size() == 0) {
                    syncedNotifications.addAll(that.pendingNotifications);
                    that.trimToMax();
                    that.removeInvalid(syncedNotifications);
                    that.changed = true;
                } else if (appItems.size() > 0 && syncedNotifications.size() == 0) {
                    syncedNotifications.addAll(appItems);
                    that.trimToMax();
                    that.removeInvalid(syncedNotifications);
                    if (that.pendingNotifications.size() == 0) {
                        // With only appItems and nothing pending, changed is forced false, so
                        // nothing is saved or broadcast.
                        that.changed = false;
                    } else {
                        that.mergeNotifications(syncedNotifications, that.pendingNotifications);
                    }
                } else {
                    that.removeInvalid(syncedNotifications);
                    that.mergeNotifications(syncedNotifications, that.pendingNotifications);
                }
                if (syncedNotifications.size() > 0) {
                    // Sorted oldest first before the copy that is saved, so trimToMax drops the oldest.
                    Collections.sort(syncedNotifications, Collections.reverseOrder(that.byPostTimeDesc));
                    List<AppNotification> saveNotifications = new ArrayList<>(syncedNotifications);
                    if (that.changed) {
                        NotificationBeanDao dao = App.database.notificationDao;
                        // Writes the whole sorted copy in one transaction.
                        dao.insertOrReplaceInTx(saveNotifications);

                        // Keep only the newest entries in the database
                        QueryBuilder<AppNotification> allQueryBuilder = dao.queryBuilder();
                        // Reads the newest maxNotifications rows by id. If that many exist, every
                        // row with a smaller id than the last of them is deleted. For example,
                        // with ids 1 to 130 and a cap of 100, the hundredth newest is 31, so ids 1
                        // to 30 are removed.
                        allQueryBuilder.orderDesc(new Property[]{NotificationBeanDao.Properties.Id});
                        allQueryBuilder.limit(maxNotifications);
                        List<AppNotification> newestItems = allQueryBuilder.list();
                        if (newestItems.size() == maxNotifications) {
                            QueryBuilder<AppNotification> deleteQueryBuilder = dao.queryBuilder();
                            Long deleteId = newestItems.get(maxNotifications - 1).id;
                            Objects.requireNonNull(NotificationBeanDao.Properties.Id);
                            deleteQueryBuilder.where(new WhereCondition.PropertyCondition(NotificationBeanDao.Properties.Id, "<?", deleteId));
                            deleteQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                        }
                        // Tells listeners in the app that the saved list has changed.
                        that.sendBroadcast(new Intent("clean.boost.app.ACTION_GET_NOTIFICATION_COMPLETE"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (BROADCAST_ACTION_DELETE_NOTIFICATION.equals(intent.getAction())) {
                // From the foreground, the system notification itself is cancelled: by package,
                // tag and id before API 21, and by key from API 21 on.
                boolean fromFg = intent.getBooleanExtra(EXTRA_FROM_FG, false);
                if (fromFg) {
                    AppNotification deleteNotification = intent.getParcelableExtra(EXTRA_DELETE_NOTIFICATION);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        cancelSystemNotification(deleteNotification.packageName, deleteNotification.tag, deleteNotification.notificationId, null);
                    } else {
                        cancelSystemNotification(null, null, 0, deleteNotification.key);
                    }
                } else {
                    // Otherwise only the shared in-memory list changes. Entries whose database id
                    // equals the delete target's id are removed, and an update broadcast follows.
                    AppNotification deleteNotification = intent.getParcelableExtra(EXTRA_DELETE_NOTIFICATION);
                    if (deleteNotification != null) {
                        // Locks the service and then the list, so this iteration cannot interleave
                        // with other code that locks the list.
                        synchronized (NotificationControlService.this) {
                            synchronized (syncedNotifications) {
                                Iterator<AppNotification> iterator = syncedNotifications.iterator();
                                while (iterator.hasNext()) {
                                    Long itemId = iterator.next().id;
                                    if (itemId != null && itemId.equals(deleteNotification.id)) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                        sendBroadcast(new Intent("clean.boost.app.ACTION_DELETE_UPDATE_NOTIFICATION"));
                    }
                }
            } else if (BROADCAST_ACTION_LIST_NOTIFICATION.equals(intent.getAction())) {
                refreshNotifications();
            } else if (BROADCAST_ACTION_DELETE_ALL_NOTIFICATION.equals(intent.getAction())) {
                synchronized (syncedNotifications) {
                    // Clears memory only. Rows already saved stay in the database.
                    syncedNotifications.clear();
                }
            }
        }
    }

    public static final String BROADCAST_ACTION_LIST_NOTIFICATION = "clean.boost.app.ACTION_LIST_NOTIFICATION";
    public static final String BROADCAST_ACTION_DELETE_NOTIFICATION = "clean.boost.app.ACTION_DELETE_NOTIFICATION";
    public static final String BROADCAST_ACTION_DELETE_ALL_NOTIFICATION = "clean.boost.app.ACTION_DELETE_ALL_NOTIFICATION";

    public static final String EXTRA_DELETE_NOTIFICATION = "key_delete_notification";
    public static final String EXTRA_FROM_FG = "key_from_from";
    // Must be set and mutable before syncNotifications runs, because mergeNotifications removes
    // entries from it through its iterator.
    public List<AppNotification> pendingNotifications;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_LIST_NOTIFICATION);
        filter.addAction(BROADCAST_ACTION_DELETE_NOTIFICATION);
        filter.addAction(BROADCAST_ACTION_DELETE_ALL_NOTIFICATION);
        // Not exported, so only this app's broadcasts reach the receiver. Before API 33 the app's
        // signature-level permission keeps other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, SKService.PERMISSION, null);
        }
        notificationSettings = NotificationSettings.getInstance(this);
        // Stays false until the system connects the listener.
        listenerConnected = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    // Matches entries by package, id and post time in two passes. First, pending entries already
    // in currentList are dropped. Then any current entries equal to the remaining pending ones are
    // removed, the pending entries are appended and the list is trimmed. changed ends true only
    // when something new was added. For example, current [A,B] and pending [B,C] end as [A,B,C].
    public final void mergeNotifications(List<AppNotification> currentList, List<AppNotification> pendingList) {
        changed = false;
        Iterator<AppNotification> iterator = pendingList.iterator();
        while (iterator.hasNext()) {
            AppNotification bean = iterator.next();
            for (AppNotification b : currentList) {
                // Matching uses value fields, not database ids, so a notification read again
                // matches its stored copy.
                if (bean.packageName.equals(b.packageName) && bean.notificationId == b.notificationId && bean.postTime == b.postTime) {
                    iterator.remove();
                }
            }
        }
        if (pendingList.size() > 0) {
            Iterator<AppNotification> currentListItor = currentList.iterator();
            while (currentListItor.hasNext()) {
                AppNotification bean = currentListItor.next();
                for (AppNotification b : pendingList) {
                    if (bean.packageName.equals(b.packageName) && bean.notificationId == b.notificationId && bean.postTime == b.postTime) {
                        currentListItor.remove();
                    }
                }
            }
            currentList.addAll(pendingList);
            trimToMax();
            changed = true;
        }
    }

    // Removes entries with no package name, whose packageName.equals calls in mergeNotifications
    // would otherwise throw.
    public final void removeInvalid(List<AppNotification> inList) {
        Iterator<AppNotification> iterator = inList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().packageName == null) {
                iterator.remove();
            }
        }
    }

    public void refreshNotifications() {
        try {
            // The scan task runs only when the settings are enabled, the key_ntc_switch preference
            // is on and the listener is connected. Otherwise the collect task gets the same
            // snapshot. If getActiveNotifications throws, the catch drops the refresh.
            boolean switchOn =  PrefsHelper.getInstance().prefs.getBoolean("key_ntc_switch", false);
            StatusBarNotification[] currentNotifications = getActiveNotifications();
            if (notificationSettings.isEnabled() && switchOn && listenerConnected) {
                Runnable task = new NotificationScanTask(this, currentNotifications);
                TaskExecutor.execute(task);
            } else {
                Runnable task = new NotificationCollectTask(this, currentNotifications);
                TaskExecutor.execute(task);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onListenerConnected() {
        listenerConnected = true;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        listenerConnected = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        refreshNotifications();
    }

    public void cancelSystemNotification(String pkgName, String tag, int id, String key) {
        try {
            if (listenerConnected) {
                // Without a connected listener nothing is cancelled. From API 21 on, the key is
                // used; earlier builds use package, tag and id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cancelNotification(key);
                } else {
                    cancelNotification(pkgName, tag, id);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        try {
            // The two removal callbacks are split by API level, so on any given level only one of
            // them refreshes: this one below API 26, and the three-argument one from API 26 on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                refreshNotifications();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap, int reason) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                refreshNotifications();
            }
        } catch (Exception e) {

        }
    }

    // Removes entries from the front until the list is at the cap. For example, 103 entries with a
    // cap of 100 lose their first three.
    public final void trimToMax() {
        synchronized (syncedNotifications) {
            if (syncedNotifications.size() > maxNotifications) {
                int excess = syncedNotifications.size() - maxNotifications;
                for (int i = 0; i < excess; i++) {
                    syncedNotifications.remove(0);
                }
            }
        }
    }

}
