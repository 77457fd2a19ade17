/*
 * Tests SmartChargeManager, which reacts to battery and screen broadcasts by opening
 * SmartChargeActivity. setUp rebuilds the manager and both monitor singletons against this test's
 * app and clears the remote "sc_show_interval", the "sc_close_time" preference and the
 * AdBackOverlay record. battery, screen and launched fake events and collect the resulting launch.
 * The second test walks through each condition that keeps the page from opening.
 */
package app.notify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.BatteryManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.overlay.AdBackOverlay;
import app.imageutil.PrefsHelper;
import app.screen.BatteryStatusMonitor;
import app.screen.ScreenStateMonitor;
import clean.boost.app.charge.activity.SmartChargeActivity;

@RunWith(RobolectricTestRunner.class)
public class SmartChargeManagerTest {
    Application app;
    SmartChargeManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The monitors are cleared before getInstance so the new manager attaches to fresh ones,
        // and plugState is then forced to 1 on the new battery monitor.
        BatteryStatusMonitor.instance = null;
        ScreenStateMonitor.instance = null;
        SmartChargeManager.instance = null;
        manager = SmartChargeManager.getInstance(app);
        BatteryStatusMonitor.getInstance(app).plugState = 1;
        AdBackOverlay.lastShown.clear();
        setInterval(0);
        PrefsHelper.getInstance().prefs.edit().putLong("sc_close_time", 0L).commit();
    }

    void setInterval(long days) {
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putLong("sc_show_interval", days).commit();
    }

    /**
     * Sent sticky, as the system does for ACTION_BATTERY_CHANGED, with level 40 of scale 100 and
     * the given plug type; 0 means unplugged.
     */
    void battery(int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra("level", 40).putExtra("scale", 100));
        ShadowLooper.idleMainLooper();
    }

    void screen(String action) {
        app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Advances the main looper 1.5 seconds so launches posted with a delay run. It then returns
     * the next started activity, or null if none was started.
     */
    Intent launched() {
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pluggingInAndScreenEventsWhileChargingOpenTheChargePageAndAnAdClickTheBackOverlay() {
        battery(BatteryManager.BATTERY_PLUGGED_AC);
        Intent page = launched();
        assertEquals(SmartChargeActivity.class.getName(), page.getComponent().getClassName());
        // The launch must carry exactly NEW_TASK and SINGLE_TOP and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, page.getFlags());

        // With chargeState set to 2, a screen-off event while charging also opens the page.
        manager.chargeState = 2;
        screen(Intent.ACTION_SCREEN_OFF);
        assertEquals(SmartChargeActivity.class.getName(), launched().getComponent().getClassName());

        // Unlocking after a tap on the page's ad shows the back overlay.
        manager.markTrigger(1);
        screen(Intent.ACTION_USER_PRESENT);
        assertTrue(AdBackOverlay.lastShown.containsKey("CH"));
        // Showing the overlay resets the trigger set by markTrigger(1) back to 0.
        assertEquals(0, manager.triggerType);
    }

    @Test
    public void intervalPendingPageAndRecentTapsHoldThePageBack() {
        // Off by default (-1), and within the days since the switch was turned off.
        setInterval(-1);
        battery(BatteryManager.BATTERY_PLUGGED_USB);
        assertNull(launched());
        // With a one-day interval and a close time one hour ago, screen-on stays blocked. Moving
        // the close time two days back clears that hold for the steps below.
        setInterval(1);
        PrefsHelper.getInstance().prefs.edit().putLong("sc_close_time", System.currentTimeMillis() - 3600_000L).commit();
        screen(Intent.ACTION_SCREEN_ON);
        assertNull(launched());
        PrefsHelper.getInstance().prefs.edit().putLong("sc_close_time", System.currentTimeMillis() - 2 * 86400_000L).commit();

        // chargeState 1 blocks the page. With chargeState 2, a fresh markTrigger(4) still blocks
        // it, and chargeState is left unchanged at 2.
        manager.chargeState = 1;
        screen(Intent.ACTION_SCREEN_ON);
        assertNull(launched());
        manager.chargeState = 2;
        manager.markTrigger(4);
        screen(Intent.ACTION_SCREEN_ON);
        assertNull(launched());
        assertEquals(2, manager.chargeState);

        // Screen events on battery do nothing (unplugging, a battery event, is let through).
        battery(0);
        launched();
        manager.chargeState = 2;
        // Clearing the trigger and zeroing lastTriggerTime removes the recent-tap hold, so on
        // battery is the only thing left to block the screen-on event.
        manager.markTrigger(0);
        manager.lastTriggerTime = 0;
        screen(Intent.ACTION_SCREEN_ON);
        assertNull(launched());
        assertEquals(2, manager.chargeState);
    }
}
