/*
 * Robolectric tests drive the notification cleaner's listener service through its own callbacks
 * and broadcasts, and check the tray, the stored rows and the status-bar notifications that
 * result. resetNotificationState rebuilds every static the service reads: singletons, the synced
 * list, the intent store and the database session. It also sets listener access, turns the cleaner
 * switch on and registers one system and one user launcher app. setUp runs it before creating and
 * connecting a fresh service. post then feeds one tray notification at a time and blocks until the
 * service's scan has finished with it, and stored builds database rows that carry matching content
 * intents.
 */
package clean.boost.app.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static clean.boost.app.service.NotificationControlService.*;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;

import app.database.*;
import app.imageutil.PrefsHelper;
import app.notification.CleanNotifier;
import applock.*;
import clean.boost.app.App;
import clean.boost.app.applock.MyAppLockService;
import clean.boost.app.message.MessageListActivity;
import clean.boost.app.notification.ExternalHelperActivity;
import com.speedoptimize.tool.clean.R;
import model.*;
import settings.NotificationSettings;

@RunWith(RobolectricTestRunner.class)
public class NotificationControlServiceTest {
    App app;
    NotificationControlService service;

    /** Clears the cleaner's statics; switch on, a system and a user app installed. */
    public static void resetNotificationState(App app, boolean access) {
        // These statics outlive a single test, so they are nulled and each getInstance call
        // rebuilds them from the current test's preferences instead of carrying over an earlier
        // test's switches and lists.
        PrefsHelper.instance = null;
        NotificationSettings.instance = null;
        CleanNotifier.instance = null;
        syncedNotifications.clear();
        allNotifications = new ArrayList<>();
        PendingIntentStore.intents.clear();
        // The old session's database is closed before the holder is dropped, so
        // DatabaseHolder.getInstance opens a fresh helper and the new session starts against this
        // test's application.
        App.database.getDatabase().close();
        DatabaseHolder.db = null;
        App.database = new NotificationDaoMaster(DatabaseHolder.getInstance(app).getWritableDatabase()).newSession();
        // With access, the enabled-listener setting names this package followed by a component
        // after the slash. Without it, the setting is emptied so access reads as withheld.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                access ? app.getPackageName() + "/x" : "");
        PrefsHelper.getInstance().editor.putBoolean("key_ntc_switch", true).apply();
        for (String pkg : new String[]{"com.android.dialer", "com.example.chat"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            // Only a package whose name contains "android" is flagged as a system app: the dialer
            // is a system app and the chat app is a user app.
            info.activityInfo.applicationInfo.flags = pkg.contains("android") ? ApplicationInfo.FLAG_SYSTEM : 0;
            // Both infos are registered for the launcher intent, so a query for launcher
            // activities returns the two apps.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 300 times with 10 ms sleeps, about 3 s in all, and runs pending main-looper
        // work each round so results posted from background threads are delivered. On timeout it
        // returns quietly and the caller's next assertion reports the failure.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    public static AppNotification stored(String pkg, int id, long postTime) {
        AppNotification n = new AppNotification();
        n.packageName = pkg;
        n.notificationId = id;
        n.postTime = postTime;
        n.title = pkg + id;
        // The PendingIntent is filed under PendingIntentStore.keyOf(n) with the id as request
        // code, so each stored row has its own distinct content intent, as a scanned notification
        // would.
        PendingIntentStore.intents.put(PendingIntentStore.keyOf(n), PendingIntent.getActivity(
                RuntimeEnvironment.getApplication(), id, new Intent("open." + pkg), PendingIntent.FLAG_IMMUTABLE));
        return n;
    }

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        resetNotificationState(app, true);
        service = Robolectric.buildService(NotificationControlService.class).create().get();
        // Robolectric does not bind a notification listener, so the connect callback is called by
        // hand before any post.
        service.onListenerConnected();
    }

    /** Posts into the listener's tray and tells the listener, as Android does; returns when its scan is done. */
    void post(String pkg, int id, CharSequence title, CharSequence text) throws Exception {
        shadowOf(service).addActiveNotification(pkg, id, new Notification.Builder(app, "c")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle(title).setContentText(text).setWhen(id).build());
        StatusBarNotification[] tray = service.getActiveNotifications();
        // The key the test waits for is the package, id and post time joined by underscores, for
        // example com.example.chat, 7 and the post time. The newest tray entry is taken because
        // addActiveNotification appends.
        String key = pkg + "_" + id + "_" + tray[tray.length - 1].getPostTime();
        service.onNotificationPosted(tray[tray.length - 1]);
        // Its scan stores the content intent under lock and holds lock until it is done.
        waitFor(() -> PendingIntentStore.intents.containsKey(key));
        // Taking the lock after the key appears waits out the rest of the scan, so the callers'
        // assertions see its finished state.
        synchronized (lock) {
            assertTrue(PendingIntentStore.intents.containsKey(key));
        }
    }

    @Test
    public void notificationOfNotAllowedAppIsTakenFromTrayStoredAndDeletedOnRequest() throws Exception {
        SpannableString styled = new SpannableString("Alice");
        styled.setSpan(new StyleSpan(1), 0, 5, 0);
        post("com.android.dialer", 1, "Missed call", "Bob");
        post("com.example.chat", 7, styled, "see you");
        post("com.example.chat", 8, "Title only", null);
        // Only the two chat posts are taken over. The dialer's post stays, because the dialer is
        // flagged as a system app.
        waitFor(() -> syncedNotifications.size() == 2);
        // By default system apps and this app keep their notifications in the tray.
        assertTrue(NotificationSettings.getInstance(app).getAllowedPackages().contains(app.getPackageName()));
        assertEquals(1, service.getActiveNotifications().length);
        // detachAll clears the DAO's identity cache, so loadAll reads the rows back from the
        // database and not the objects the service still holds.
        App.database.notificationDao.detachAll();
        List<AppNotification> rows = App.database.notificationDao.loadAll();
        // Row order is not fixed, so the chat row is picked by its id of 7.
        AppNotification chat = rows.get(0).notificationId == 7 ? rows.get(0) : rows.get(1);
        // The styled title is stored as its plain text "Alice". The title-only post on the next
        // line keeps a null content.
        assertEquals("com.example.chat Alice see you", chat.packageName + " " + chat.title + " " + chat.content);
        assertNull(rows.get(rows.get(0) == chat ? 1 : 0).content);
        assertTrue(shadowOf(app).getBroadcastIntents().toString().contains("ACTION_GET_NOTIFICATION_COMPLETE"));

        // The delete broadcast carries the first entry of allNotifications and is marked as coming
        // from the list. Once the main looper has run its receiver, the tray is empty.
        app.sendBroadcast(new Intent(BROADCAST_ACTION_DELETE_NOTIFICATION).putExtra("key_from_from", true)
                .putExtra("key_delete_notification", allNotifications.get(0)));
        ShadowLooper.idleMainLooper();
        assertEquals(0, service.getActiveNotifications().length);
        // Opened from the list: it leaves the service's list and the database.
        NotificationSettings.getInstance(app).removeNotification(syncedNotifications.get(0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, syncedNotifications.size());
        assertEquals(1, App.database.notificationDao.loadAll().size());
        // The delete-all broadcast empties the synced list that the single removal above had cut
        // from two entries to one.
        app.sendBroadcast(new Intent(BROADCAST_ACTION_DELETE_ALL_NOTIFICATION));
        ShadowLooper.idleMainLooper();
        assertEquals(0, syncedNotifications.size());
    }

    @Test
    public void keepsTheNewestHundred() {
        // pendingNotifications is set directly, and syncNotifications merges it with the loaded
        // rows. A first pass stores post times 1 to 100. A second pass with post time 101 pushes
        // out the oldest, post time 1, so the list and the table stay at 100.
        service.pendingNotifications = new ArrayList<>();
        for (int i = 1; i <= 100; i++) {
            service.pendingNotifications.add(stored("com.example.chat", i, i));
        }
        syncNotifications(service, App.database.notificationDao.loadAll());
        service.pendingNotifications = new ArrayList<>(Collections.singletonList(stored("com.example.chat", 101, 101)));
        syncNotifications(service, App.database.notificationDao.loadAll());
        // Post times are all distinct, so the size of this set equals the number of kept
        // notifications.
        Set<Long> kept = syncedNotifications.stream().map(n -> n.postTime).collect(Collectors.toSet());
        assertEquals(100, kept.size());
        assertTrue(kept.contains(101L) && kept.contains(100L) && !kept.contains(1L));
        assertEquals(100, App.database.notificationDao.loadAll().size());
    }

    @Test
    public void mainServiceFromAppStartShowsBothBarsAndStartsTheLockService() {
        // After a row is inserted and 5 s of looper time pass, the next started service must be
        // MainService.
        App.database.notificationDao.insert(stored("com.example.chat", 1, 1L));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        // The lock singletons are reset, then the lock is switched on for the chat app and
        // usage-stats and overlay permission are granted. With these settings, MainService's start
        // command is expected to start MyAppLockService.
        LockPrefs.instance = null;
        AppLockManager.instance = null;
        LockPrefs.getInstance(app).prefs.edit().putBoolean("lockOpen", true)
                .putStringSet("lockApps", Collections.singleton("com.example.chat")).commit();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        // MainService is built with the intent that was captured, so it receives the same
        // component and extras the app sent.
        MainService main = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1).get();
        assertEquals(MyAppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Notification bar = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2033);
        assertEquals(MessageListActivity.class.getName(), shadowOf(bar.contentIntent).getSavedIntent().getComponent().getClassName());
        // The foreground notification's RemoteViews are inflated into a FrameLayout so that its
        // button can be clicked. btn2 starts ExternalHelperActivity with the extra "to" set to
        // to_junk_clean.
        View tools = shadowOf(main).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        tools.findViewById(R.id.btn2).performClick();
        Intent helper = shadowOf(app).getNextStartedActivity();
        assertEquals(ExternalHelperActivity.class.getName() + "to_junk_clean", helper.getComponent().getClassName() + helper.getStringExtra("to"));
        assertEquals(102, shadowOf(main).getLastForegroundNotificationId());
        // Delete-all also cancels the notification with id 2033 that opens the message list.
        app.sendBroadcast(new Intent(BROADCAST_ACTION_DELETE_ALL_NOTIFICATION));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2033));
    }
}
