/*
 * Tests the smart-charge lock screen: the clock, battery and badge texts, the notification and
 * settings panels, the on/off switch, and the pulse animation across pause and resume. It also
 * covers how the page is left, either by swiping to the blank page (which asks for an unlock when
 * the keyguard is secure) or by the home key. `setUp` rebuilds the battery, screen and charge
 * singletons, plants a battery intent at 57 of 100 on AC power, and pauses the Choreographer
 * before building the activity. The `controller` field keeps the activity's lifecycle in the
 * tests' hands.
 */
package clean.boost.app.charge.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.*;
import android.content.*;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

import app.imageutil.PrefsHelper;
import app.notify.SmartChargeManager;
import app.screen.BatteryStatusMonitor;
import app.screen.ScreenStateMonitor;
import app.velritia.ChargeFragment;

@RunWith(RobolectricTestRunner.class)
public class SmartChargeActivityTest {
    Application app;
    ActivityController<SmartChargeActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BatteryStatusMonitor.instance = null;
        ScreenStateMonitor.instance = null;
        SmartChargeManager.instance = null;
        // Creating the manager also creates `BatteryStatusMonitor.instance`; otherwise the next
        // line would dereference null.
        SmartChargeManager.getInstance(app);
        // Level 57 over scale 100 is what the fragment shows as "57%".
        BatteryStatusMonitor.instance.lastIntent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra("level", 57).putExtra("scale", 100);
        BatteryStatusMonitor.instance.plugState = 0;
        // Frames only as the test moves the clock, so the endless charging animation keeps running.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(SmartChargeActivity.class).setup();
        idle();
    }

    /**
     * One hundred milliseconds is enough for posted UI work, while the paused Choreographer keeps
     * the endless animation from flooding the looper.
     */
    static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsClockBatteryBadgeAndSwitchAndSwipingAwayAsksForTheUnlock() {
        SmartChargeActivity activity = controller.get();
        ChargeFragment fragment = activity.chargeFragment;
        View root = fragment.getView();
        assertEquals(0, SmartChargeManager.instance.chargeState);
        // The pager opens on page 1, so page 0 stays free as the blank page whose selection closes
        // the screen.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(text(root, R.id.time_text).matches("\\d\\d:\\d\\d"));
        assertEquals("57%", text(root, R.id.per_txt));
        assertEquals("1", text(root, R.id.tv_waring));

        root.findViewById(R.id.bt_notification).performClick();
        assertEquals(View.VISIBLE, fragment.notificationLayout.getVisibility());
        // While the notification panel is open, paging is disabled so the panel cannot be swiped
        // away.
        assertFalse(activity.viewPager.scrollEnabled);
        root.findViewById(R.id.img_disable_charge_ass).performClick();
        assertEquals(View.VISIBLE, fragment.settingLayout.getVisibility());
        // `sc_close_time` is zeroed first so the check below can prove the switch wrote the
        // current time, within five seconds of the test clock.
        PrefsHelper.getInstance().prefs.edit().putLong("sc_close_time", 0L).commit();
        root.findViewById(R.id.iv_switch).performClick();
        assertFalse(fragment.switchOn);
        assertTrue(System.currentTimeMillis() - PrefsHelper.getInstance().prefs.getLong("sc_close_time", 0L) < 5000);

        ValueAnimator pulse = fragment.pulseAnimator;
        assertTrue(pulse.isStarted());
        // Pausing stops the old animator and resuming creates and starts a new one, so the
        // captured reference is stopped while the field's animator runs.
        controller.pause().resume();
        assertFalse(pulse.isStarted());
        assertTrue(fragment.pulseAnimator.isStarted());
        // Back does not leave the page; swiping to the blank page does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // With a locked and secure keyguard, leaving the page must start `KeyGuardActivity`, and
        // `chargeState` becomes 2.
        shadowOf(keyguard).setKeyguardLocked(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        activity.viewPager.setCurrentItem(0);
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(2, SmartChargeManager.instance.chargeState);
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyGuardActivity.class.getName(), unlock.getComponent().getClassName());
        // The unlock screen starts as a fresh task with both `NEW_TASK` and `CLEAR_TASK`, so no
        // earlier task history remains under it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, unlock.getFlags());

        KeyGuardActivity keyGuard = Robolectric.buildActivity(KeyGuardActivity.class, unlock).setup().get();
        // The unlock screen closes both on a `USER_PRESENT` broadcast and on a tap on its root
        // view, and each path is checked on its own instance.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertTrue(keyGuard.isFinishing());
        keyGuard = Robolectric.buildActivity(KeyGuardActivity.class, unlock).setup().get();
        keyGuard.findViewById(R.id.root).performClick();
        assertTrue(keyGuard.isFinishing());
    }

    @Test
    public void homeKeyClosesThePageWithoutUnlockScreenWhenNotSecure() {
        // The keyguard shadow is not secure here, so a "homekey" close-dialogs broadcast only
        // finishes the page and starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
