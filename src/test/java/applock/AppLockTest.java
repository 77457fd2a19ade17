/*
 * Tests the app-lock feature end to end: the AppLockManager model of locked and unlocked apps, the
 * handling of install and uninstall broadcasts, and the lock service with its
 * ForegroundAppMonitor. The front app is faked through shadow UsageStatsManager entries. Lock
 * screens are read from the shadow application's started activities. setUp installs four apps,
 * stores a lock set with one uninstalled package, and builds fresh managers that read it.
 */
package applock;

import static applock.LockTestSupport.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.Uri;

import app.settingmodel.AppInfo;
import clean.boost.app.App;
import clean.boost.app.applock.MyAppLockService;
import clean.boost.app.main.view.DialogAppInstall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    App app;
    AppLockManager manager;
    /**
     * Captured once per test instance so that all usage timestamps share one base.
     */
    long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        app = App.instance;
        // Three user apps and one system app with different install times and APK sizes. The
        // stored lock set holds maps and "gone.pkg", which is never installed.
        LockTestSupport.install("com.whatsapp", "WhatsApp", 1000L, 10, false);
        LockTestSupport.install("com.example.notes", "Notes", 2000L, 20, false);
        LockTestSupport.install("com.example.maps", "Maps", 3000L, 30, false);
        LockTestSupport.install("com.vendor.system", "System", 4000L, 40, true);
        LockPrefs.instance = null;
        prefs().editor.putStringSet("lockApps", new HashSet<>(Arrays.asList("com.example.maps", "gone.pkg"))).apply();
        // Called after the preferences are written so that the loaded model sees the stored locks.
        manager = LockTestSupport.freshManagers();
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Gives the package name plus "+" when the entry is selected, so one list shows both order and
     * selection.
     */
    static List<String> names(List<AppInfo> list) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : list) {
            names.add(info.packageName + (info.getSelected() ? "+" : ""));
        }
        return names;
    }

    void broadcast(String action, String pkg) {
        app.sendBroadcast(new Intent(action, pkg == null ? null : Uri.parse("package:" + pkg)));
        ShadowLooper.idleMainLooper();
    }

    /** Puts the package in front, used later than every earlier one. */
    void bringToFront(String pkg, int step) {
        // The last-used time is now - 50000 + step * 1000, so step 1 gives 49 s ago and step 6
        // gives 44 s ago. A higher step is always the most recent entry.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 60000)
                        .setLastTimeStamp(now).setLastTimeUsed(now - 50000 + step * 1000).build());
    }

    /**
     * Consumes the next started activity and gives "class:packageName", or null if none was
     * started.
     */
    String lockedNext() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName() + ":" + intent.getStringExtra("packageName");
    }

    ServiceController<MyAppLockService> lockWhatsappAndStartService() {
        // Adds WhatsApp to the manager's locked set in memory only, and creates the service
        // without starting it.
        manager.getLockedApps().add("com.whatsapp");
        return Robolectric.buildService(MyAppLockService.class).create();
    }

    @Test
    public void modelSplitsRecommendedAndOtherAppsAndKeepsTheStoredLocks() {
        // WhatsApp is in lockedList and unselected. Maps is in unlockedList and selected because
        // it is stored. The system app and "gone.pkg" appear in neither list.
        assertEquals(Arrays.asList("com.whatsapp"), names(manager.lockedList));
        assertEquals(Arrays.asList("com.example.maps+", "com.example.notes"), names(manager.unlockedList));
        manager.lockedList.get(0).setSelected(true);
        // Saving after selecting WhatsApp adds it to the stored set and keeps "gone.pkg", which
        // has no entry in the lists.
        manager.saveLockedApps();
        assertEquals(new HashSet<>(Arrays.asList("com.example.maps", "gone.pkg", "com.whatsapp")),
                prefs().prefs.getStringSet("lockApps", null));
        prefs().editor.putBoolean("lockOpen", false).apply();
        assertFalse(AppLockUtils.isLockUnset());
        assertFalse(AppLockUtils.isLockOpen());
    }

    @Test
    public void newInstallPromptsToLockItAndUninstallDropsTheLock() throws Exception {
        // With the lock switched on, the new install is placed first in lockedList and prompts
        // through DialogAppInstall with the label as "appName".
        prefs().editor.putBoolean("lockOpen", true).apply();
        LockTestSupport.install("com.instagram.android", "Instagram", 5000L, 50, false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.instagram.android");
        assertEquals(Arrays.asList("com.instagram.android", "com.whatsapp"), names(manager.lockedList));
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogAppInstall.class.getName(), prompt.getComponent().getClassName());
        assertEquals("Instagram", prompt.getStringExtra("appName"));

        // The package is removed before the broadcast. Maps then leaves unlockedList and the
        // stored set, which keeps only "gone.pkg".
        shadowOf(app.getPackageManager()).removePackage("com.example.maps");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.maps");
        assertEquals(Arrays.asList("com.example.notes"), names(manager.unlockedList));
        assertEquals(Collections.singleton("gone.pkg"), prefs().prefs.getStringSet("lockApps", null));
    }

    @Test
    public void serviceWatchesTheFrontAppOpensTheLockScreenAndStopsWatching() {
        bringToFront("com.whatsapp", 1);
        ServiceController<MyAppLockService> controller = lockWhatsappAndStartService();
        MyAppLockService service = controller.get();
        // peekNextStartedActivity waits without consuming, so lockedNext can still read the lock
        // screen.
        LockTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(lockedNext().endsWith("AppLockActivity:com.whatsapp"));
        // The ad asked for before the lock ends unfilled, so the next lock may ask again.
        LockTestSupport.waitFor(() -> service.adLockManager.adLoader.retryIndex == 1 && !service.adLockManager.adLoading);

        // Screen-off stops the timer and clears lastPackage. User-present starts a new timer, and
        // destroying the service stops it again.
        broadcast(Intent.ACTION_SCREEN_OFF, null);
        assertNull(service.appMonitor.timer);
        assertNull(ForegroundAppMonitor.lastPackage);
        broadcast(Intent.ACTION_USER_PRESENT, null);
        assertNotNull(service.appMonitor.timer);
        controller.destroy();
        assertNull(service.appMonitor.timer);
    }

    @Test
    public void lockDecisionFollowsTheAppInFrontAndThePendingFlag() throws Exception {
        ForegroundAppMonitor monitor = lockWhatsappAndStartService().get().appMonitor;
        // The timer's task is kept and the monitor stopped so the test can run ticks by hand. The
        // sleep lets a tick already running on the timer thread end before the started activities
        // are cleared.
        TimerTask tick = monitor.task;
        monitor.stopMonitor();
        Thread.sleep(100);
        shadowOf(app).clearNextStartedActivities();

        bringToFront("com.whatsapp", 2);
        tick.run();
        assertTrue(lockedNext().endsWith("AppLockActivity:com.whatsapp"));
        // Unlocked: it stays open, also after this app's own lock screen was in front.
        ForegroundAppMonitor.lockPending = false;
        tick.run();
        bringToFront(app.getPackageName(), 3);
        tick.run();
        bringToFront("com.whatsapp", 4);
        tick.run();
        assertNull(lockedNext());
        // Leaving for another app and coming back locks it again.
        bringToFront("com.example.notes", 5);
        tick.run();
        bringToFront("com.whatsapp", 6);
        tick.run();
        assertTrue(lockedNext().endsWith("AppLockActivity:com.whatsapp"));
    }
}
