/*
 * Checks that starting the application leaves its singletons, its database and its main service
 * ready. Robolectric creates the application and runs onCreate before the test body, so the test
 * only reads the static fields that start-up fills in. It round-trips one notification row through
 * the DAO, then runs the main looper forward before it reads the started-service queue.
 */
package clean.boost.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.screen.BatteryStatusMonitor;
import app.screen.InstalledAppsManager;
import app.screen.ScreenStateMonitor;
import app.notification.NotificationScheduler;
import app.notify.SmartChargeManager;
import applock.AppLockManager;
import clean.boost.app.service.MainService;
import dranero.DraneRoManager;
import model.AppNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateSetsUpMonitorsManagersDatabaseAndStartsTheService() {
        App app = (App) RuntimeEnvironment.getApplication();

        assertSame(app, App.instance);
        assertNotNull(BatteryStatusMonitor.instance);
        assertNotNull(ScreenStateMonitor.instance);
        assertNotNull(DraneRoManager.instance);
        assertNotNull(SmartChargeManager.instance);
        assertNotNull(NotificationScheduler.instance);
        assertNotNull(InstalledAppsManager.instance);
        assertNotNull(AppLockManager.instance);
        assertTrue(App.sdkStarted);

        // Reading back index 0 proves the database is open and writable, as long as the inserted
        // row is the first one in the table.
        AppNotification n = new AppNotification();
        n.packageName = "com.example.chat";
        n.title = "hello";
        App.database.notificationDao.insert(n);
        assertEquals("com.example.chat", App.database.notificationDao.loadAll().get(0).packageName);

        // Five seconds of looper time first let any posted or delayed start request run; only then
        // is the started-service queue read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
    }
}
