/*
 * Checks that BatteryStatusMonitor reports a change in plug state to its listeners only when the
 * state actually changes, each time with the listener's third argument false.
 */
package app.screen;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryStatusMonitorTest {

    @Test
    public void plugStateChangesReachListenersOnlyOnTransitions() {
        Application app = RuntimeEnvironment.getApplication();
        BatteryStatusMonitor.instance = null;
        BatteryStatusMonitor monitor = BatteryStatusMonitor.getInstance(app);
        List<String> seen = new ArrayList<>();
        // Each call is recorded as "state:first", so the order and the flag can be compared in one
        // list.
        monitor.addListener((intent, state, first) -> seen.add(state + ":" + first));

        // Four broadcasts give three entries: AC and then USB count as the same plugged state, so
        // the USB one is not reported. Sticky broadcasts are used because ACTION_BATTERY_CHANGED
        // is delivered that way.
        app.sendStickyBroadcast(plugged(0));
        app.sendStickyBroadcast(plugged(BatteryManager.BATTERY_PLUGGED_AC));
        app.sendStickyBroadcast(plugged(BatteryManager.BATTERY_PLUGGED_USB));
        app.sendStickyBroadcast(plugged(0));
        // Receivers run only when the main looper is idled, so all four deliveries happen here in
        // send order.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(List.of("1:false", "0:false", "1:false"), seen);
    }

    private static Intent plugged(int how) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, how);
    }
}
