package clean.boost.app.message;

import static app.notify.NotificationAdapterTest.row;
import static clean.boost.app.service.NotificationControlServiceTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.imageutil.PrefsHelper;
import app.settingmodel.AppInfo;
import clean.boost.app.App;
import clean.boost.app.message.view.BackgroundView;
import clean.boost.app.result.ResultActivity;
import com.speedoptimize.tool.clean.R;
import model.AppNotification;
import settings.NotificationSettings;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        resetNotificationState(app, false);
    }

    @Test
    public void introRevealsCountsTheCardsAndAsksForAccess() throws Exception {
        ActivityController<MessagePermissionActivity> controller = Robolectric.buildActivity(MessagePermissionActivity.class).setup();
        MessagePermissionActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        BackgroundView reveal = activity.backgroundView; // grows from the close button
        assertTrue(reveal.maxRadius > 0);
        // The timer thread ends the reveal, then posts the cards' start, which sets titleAnimator.
        waitFor(() -> reveal.radius == reveal.maxRadius && !reveal.animating && activity.titleAnimator != null);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertTrue(activity.titleTextView.getText().toString().contains("4"));
        assertEquals(0.7f, activity.notification2View.getScaleY(), 0.01f);
        assertEquals(View.VISIBLE, activity.cleanButton.getVisibility());

        activity.cleanButton.performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("permissionType", 0));
        // Back from the system page with access granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/x");
        controller.pause().resume();
        assertTrue(PrefsHelper.getInstance().prefs.getBoolean("key_ntc_switch", false));
        assertEquals(MessageSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listGroupsByAppOpensATappedOneAndCleansAll() {
        App.database.notificationDao.insert(stored("com.example.chat", 1, 1000L));
        App.database.notificationDao.insert(stored("com.example.chat", 2, 2000L));
        App.database.notificationDao.insert(stored("com.example.mail", 3, 3000L));
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // Head row, then per app a title row and its notifications, newest first.
        assertEquals(6, activity.listItems.size());
        int chatTitle = activity.listItems.get(3).viewType == 0 ? 3 : 1;
        assertEquals(2000L, activity.listItems.get(chatTitle + 1).message.notification.postTime);
        assertEquals(1, activity.listItems.get(chatTitle + 2).groupIndex);

        AppNotification first = activity.listItems.get(2).message.notification;
        row(activity.findViewById(R.id.lv_list), 2).findViewById(R.id.view_root).performClick();
        assertEquals("open." + first.packageName, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(2, activity.notifications.size());

        activity.findViewById(R.id.btn_clean).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName() + 4, result.getComponent().getClassName() + result.getIntExtra("result_from", 0));
        assertEquals(0, App.database.notificationDao.loadAll().size());
    }

    @Test
    public void listShowsTheEmptyViewAndRebuildsRowsWhenANotificationIsReplaced() {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // Only the first-visit header row: nothing captured yet.
        assertEquals(View.VISIBLE, activity.noListLayout.getVisibility());

        App.database.notificationDao.insert(stored("com.example.chat", 1, 1000L));
        app.sendBroadcast(new Intent("clean.boost.app.ACTION_GET_NOTIFICATION_COMPLETE"));
        ShadowLooper.idleMainLooper();
        App.database.notificationDao.deleteAll();
        App.database.notificationDao.insert(stored("com.example.mail", 2, 2000L));
        app.sendBroadcast(new Intent("clean.boost.app.ACTION_GET_NOTIFICATION_COMPLETE"));
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.mail2", activity.listItems.get(2).message.notification.title);
    }

    @Test
    public void settingsFillTheAllowListWhenAppsLoadAndSwitchTheCleaner() throws Exception {
        App.database.notificationDao.insert(stored("com.example.chat", 1, 1000L));
        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        waitFor(() -> activity.items.size() > 0);
        // System apps first, allowed by default; then the others.
        AppInfo dialer = (AppInfo) activity.items.get(2);
        AppInfo chat = (AppInfo) activity.items.get(6);
        assertEquals("com.android.dialer true, com.example.chat false",
                dialer.packageName + " " + dialer.isFavorite + ", " + chat.packageName + " " + chat.isFavorite);
        row(activity.findViewById(R.id.rv_ntc_settings), 6).findViewById(R.id.iv_click).performClick();
        assertTrue(NotificationSettings.getInstance(app).getAllowedPackages().contains("com.example.chat"));
        // Unticking every app moves none of them: loaded again, both groups still list them.
        row(activity.findViewById(R.id.rv_ntc_settings), 2).findViewById(R.id.iv_click).performClick();
        row(activity.findViewById(R.id.rv_ntc_settings), 6).findViewById(R.id.iv_click).performClick();
        NotificationSettings.instance = null;
        MessageSettingActivity again = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        waitFor(() -> again.items.size() > 0);
        assertEquals("com.android.dialer false, com.example.chat false",
                ((AppInfo) again.items.get(2)).packageName + " " + ((AppInfo) again.items.get(2)).isFavorite + ", "
                        + ((AppInfo) again.items.get(6)).packageName + " " + ((AppInfo) again.items.get(6)).isFavorite);

        activity.findViewById(R.id.iv_ntc_switch).performClick();
        assertFalse(PrefsHelper.getInstance().prefs.getBoolean("key_ntc_switch", true));
        assertEquals(0, App.database.notificationDao.loadAll().size());
        // Only the first visit turns the cleaner on; the choice holds on the next one.
        Robolectric.buildActivity(MessageSettingActivity.class).setup();
        assertFalse(PrefsHelper.getInstance().prefs.getBoolean("key_ntc_switch", true));
    }
}
