/*
 * Drives the home screen end to end: the tiles and drawer rows, the junk bar tied to the shared
 * `JunkScanner`, the lock and notification cards and the storage gauge, day-based suggestion
 * pages, the bubble guide, the two-step exit with its one-time suggestion, and the rate dialog.
 * `setUp` clears the preference, lock and scanner singletons, the synced-notification list and the
 * notification table, so counts start at zero. `day` rewrites the "first seen" time that the
 * day-based choices read. `start`, `click` and `started` wrap building the screen, clicking a view
 * and reading the next started intent as a class name, or as "action data" for implicit intents.
 */
package clean.boost.app.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.os.Process;
import android.view.*;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.boost.SyncManager;
import app.imageutil.PrefsHelper;
import app.junk.scan2.JunkCleaner;
import app.settingmodel.AppInfo;
import applock.*;
import clean.boost.app.App;
import clean.boost.app.service.NotificationControlService;
import com.speedoptimize.tool.clean.R;
import fragment.FunctionFragment;
import mireria.JunkScanner;
import model.AppNotification;
import tracking.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * `P` is the shared package prefix from which the expected activity class names are built.
     */
    static final String P = "clean.boost.app.", JUNK = P + "junk.MireRiaActivity", EXIT = P + "main.ExitActivity";
    App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        // An external directory is registered so that storage lookups during start-up have a root
        // to read.
        ShadowEnvironment.addExternalDir("sdcard");
        PrefsHelper.instance = null;
        LockPrefs.instance = null;
        JunkScanner.instance = null;
        JunkCleaner.instance = null;
        AppLockManager.instance = null;
        NotificationControlService.syncedNotifications.clear();
        App.database.notificationDao.deleteAll();
    }

    /** n-th day since first seen (SyncManager.getAuxTime) */
    void day(int n) {
        // Sets `first_seen` to (n − 1) days plus one second in the past; for example, `day(3)`
        // places it two days and one second back, safely inside day 3.
        app.getSharedPreferences("sdk_sync", 0).edit()
                .putLong("first_seen", System.currentTimeMillis() - (n - 1) * SyncManager.DAY - 1000).commit();
    }

    static MainActivity start(boolean guide) {
        // The flag is stored as the negation of `guide`: `start(true)` stores false so the bubble
        // guide runs, and `start(false)` marks it as already shown.
        PrefsHelper.getInstance().editor.putBoolean("bubble_guide_show_first", !guide).apply();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return m;
    }

    static String started(Activity m) {
        Intent next = shadowOf(m).getNextStartedActivity();
        // Explicit intents give their class name; implicit ones such as mailto or store links give
        // their action and data joined by a space.
        return next == null ? null : next.getComponent() == null ? next.getAction() + " " + next.getData()
                : next.getComponent().getClassName();
    }

    static String click(MainActivity m, int id) {
        m.startTime = 0;
        m.findViewById(id).performClick();
        return started(m);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainActivity m = start(false);
        int[] tiles = {R.id.view_junk, R.id.view_boost, R.id.view_battery, R.id.view_cpu, R.id.view_deep,
                R.id.view_antivirus, R.id.view_notification, R.id.view_app_manager, R.id.view_lock};
        String[] screens = {"MireRia", "DeviceBoost", "BatteryUse", "TallaRix", "SelmeVio", "Viruses",
                "MessagePermission", "AppManager", "FirstAppLock"};
        for (int i = 0; i < tiles.length; i++) {
            assertTrue(click(m, tiles[i]).endsWith("." + screens[i] + "Activity"));
        }
        click(m, R.id.iv_drawer);
        // The drawer only finishes sliding in when a frame is drawn, so the decor view is drawn
        // onto a 9×9 bitmap before the drawer state is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The drawer slides in as it is drawn.
        m.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
        assertTrue(m.drawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void junkBarShowsTheSizeTheSharedScanFinds() {
        // A scan is running: home joins it.
        JunkCleaner.getInstance(app).running.set(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        JunkScanner scanner = JunkScanner.getInstance(app);
        // onResume and the posted permission check both reach playScanAnimation.
        assertEquals(1, Collections.frequency(scanner.listeners, m.junkCallback));
        // 150 << 20 is 157,286,400 bytes, which the bar shows as "157 MB", a decimal megabyte
        // count.
        scanner.onTotalSize(150L << 20);
        assertEquals("157 MB junk found", "" + m.junkContentText.getText());
        assertEquals(50F, m.junkProgressBar.progress, 0.01F);
        c.pause().stop().destroy();
        // Destroying the screen must unregister its callback, so a finished home no longer
        // receives scan updates.
        assertTrue(scanner.listeners == null || !scanner.listeners.contains(m.junkCallback));

        // Without usage access the bar asks for it instead of scanning.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // A fresh scanner proves that without usage access home never registers a listener at all.
        JunkScanner.instance = null;
        m = start(false);
        assertEquals(app.getString(R.string.no_usage_permission), "" + m.junkContentText.getText());
        assertNull(JunkScanner.getInstance(app).listeners);
    }

    @Test
    public void cardsAndGaugesShowCurrentState() {
        // The stats describe 100 blocks of which 25 are free, so 75 of 100 are in use and the
        // gauge reads 75.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 25, 25);
        AppLockManager lock = AppLockManager.getInstance(app);
        // Its own load of the installed apps refills the lists: let it finish first.
        LockTestSupport.waitFor(() -> lock.loaded);
        lock.lockedList.clear();
        lock.lockedList.add(new AppInfo());
        // Of these three stored notifications, two have type 1, and the card reports "2
        // notifications to clean".
        for (int type : new int[]{1, 2, 1}) {
            AppNotification n = new AppNotification();
            n.type = type;
            App.database.notificationDao.insert(n);
        }
        MainActivity m = start(false);
        View root = m.junkContentText.getRootView();
        assertEquals("1 apps are not protected", text(root, R.id.tv_lock_content));
        assertEquals("2 notifications to clean", text(root, R.id.tv_notification_content));
        // The gauges have names and first values before the next resume.
        assertEquals("Storage", m.homeFragment.storageProgressBar.progressName);
        assertEquals(75F, m.homeFragment.storageProgressBar.progress, 0.01F);
    }

    @Test
    public void suggestionPageOpensTheSuggestedFeature() {
        day(3);
        MainActivity m = start(false);
        // On day 3 the pager moves to the suggestion page within two seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, m.viewPager.getCurrentItem());
        View page = ((FunctionFragment) m.fragments.get(1)).getView();
        assertEquals("Junk Clean", text(page, R.id.tv_function_title));
        page.findViewById(R.id.btn_function).performClick();
        assertEquals(JUNK, started(m));
    }

    @Test
    public void suggestionChoiceFollowsDayAndRecentUse() {
        // Day 1: home suggests the three basic features, none as a page of its own.
        day(1);
        // On day 1 only the home page exists, with no suggestion page.
        assertEquals(1, Robolectric.buildActivity(MainActivity.class).setup().get().fragments.size());
        // Day 2: the start suggestion is the notification cleaner.
        day(2);
        assertEquals(P + "message.MessagePermissionActivity", started(start(false)));
        // A feature used within three days drops its page on the next resume.
        day(3);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, c.get().fragments.size());
        // Tracking the suggested feature as used means the next resume drops its page, taking the
        // count from 2 to 1.
        EventTracker.track(c.get().lastFunction);
        c.pause().resume();
        assertEquals(1, c.get().fragments.size());
    }

    static void tap(guide.Guide g) {
        // Action 1 is `ACTION_UP`, sent at the centre of the guide's target rectangle so the mask
        // counts it as a tap on the highlighted view.
        g.maskView.onTouchEvent(MotionEvent.obtain(0, 0, 1, g.maskView.target.centerX(), g.maskView.target.centerY(), 0));
    }

    @Test
    public void bubbleGuideWalksJunkBoostBatteryByTapOrBackKey() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainActivity m = c.get();
        tap(m.bubbleGuide.junkGuide);
        assertEquals(JUNK, started(m));
        // Pausing and resuming moves the guide on to its next step; after the boost step the
        // battery guide has its mask.
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        tap(m.bubbleGuide.boostGuide);
        assertEquals(P + "boost.activity.DeviceBoostActivity", started(m));
        c.pause().resume();
        assertNotNull(m.bubbleGuide.batteryGuide.maskView);
        // The back key steps through the guide before the exit hint.
        m = start(true);
        // Each back press closes one guide step in the order junk, boost, battery, and only the
        // press after the last step shows the quit toast.
        m.onBackPressed();
        assertNull(m.bubbleGuide.junkGuide.maskView);
        assertNotNull(m.bubbleGuide.boostGuide.maskView);
        m.onBackPressed();
        m.onBackPressed();
        assertNull(m.bubbleGuide.batteryGuide.maskView);
        assertNull(ShadowToast.getLatestToast());
        m.onBackPressed();
        assertEquals(app.getString(R.string.quit_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerRowsOpenTheirTargets() {
        // A remote version of 999999 is assumed to be newer than the installed app, so the drawer
        // shows the red update dot.
        app.getSharedPreferences("remote_config", 0).edit().putInt("key_new_version", 999999).commit();
        MainActivity m = start(false);
        assertEquals(View.VISIBLE, m.findViewById(R.id.iv_red).getVisibility());
        m.findViewById(R.id.ll_setting).performClick();
        // Settings are opened for a result with request code 101, which lets home react when the
        // settings screen returns.
        assertEquals(101, shadowOf(m).getNextStartedActivityForResult().requestCode);
        assertEquals(P + "main.AboutActivity", click(m, R.id.ll_about));
        assertTrue(click(m, R.id.ll_update).endsWith("details?id=" + app.getPackageName()));
        assertTrue(click(m, R.id.ll_feedback).contains("SENDTO mailto:"));
        assertTrue(click(m, R.id.ll_privacy).endsWith(app.getString(R.string.privacy_url)));
    }

    @Test
    public void exitSuggestsOnceThenLeavesThroughExitActivity() {
        MainActivity m = start(false);
        // On the very first exit, the second back press shows a feature-suggestion dialog instead
        // of leaving; cancelling it goes to `ExitActivity`.
        m.onBackPressed();
        m.onBackPressed();
        // The first exit shows a feature suggestion instead of leaving.
        assertFalse(m.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_cancel).performClick();
        assertEquals(EXIT, started(m));
        assertTrue(m.isFinishing());
        // Later: only a second press within 1.5 s leaves.
        m = start(false);
        m.onBackPressed();
        // Moving the last press 1600 ms into the past puts the next press outside the 1.5-second
        // window, so that press starts a new window instead of leaving.
        m.lastBackPressTime -= 1600;
        m.onBackPressed();
        assertFalse(m.isFinishing());
        // Now only 1400 ms have passed since the last press, which is inside the window, so this
        // press leaves.
        m.lastBackPressTime -= 1400;
        m.onBackPressed();
        assertEquals(EXIT, started(m));
        assertTrue(m.isFinishing());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // `ExitActivity` closes itself within two seconds with no further input.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void rateDialogShowsOnDayFourUntilAnswered() {
        day(4);
        start(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate_never).performClick();
        // Clearing the shadow's latest dialog means the null check below can only be satisfied by
        // a dialog the second start shows.
        ShadowDialog.reset();
        start(false);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
