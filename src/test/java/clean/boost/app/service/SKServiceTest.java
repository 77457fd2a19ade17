/*
 * Tests exercise the accessibility service that stops queued apps from their Settings pages and
 * reports progress to the battery screen. Node is a one-level fake window: lookups by view id or
 * text search only its direct children, and every action on it is counted. event installs a root,
 * delivers a window-state change and then advances time frame by frame, and stopOnSettingsPage
 * drives one app through the force-stop button and its confirm dialog. The main test runs from the
 * battery screen's kill button, through three queued apps and the final broadcasts, to teardown
 * when that screen is destroyed.
 */
package clean.boost.app.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.accessibility.*;

import com.speedoptimize.tool.clean.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

import clean.boost.app.battery.activity.BatteryUseActivity;
import clean.boost.app.battery.activity.BatteryUseActivityTest;

@RunWith(RobolectricTestRunner.class)
public class SKServiceTest {
    Application app;
    SKService service;

    /**
     * Both lookups share find, so a button matches either by its view id or by its label. A screen
     * built with Node.screen has one button under a root that has neither.
     */
    static class Node extends AccessibilityNodeInfo {
        final String id, label;
        final List<Node> children;
        int clicks;

        Node(String id, String label, Node... children) {
            this.id = id;
            this.label = label;
            this.children = Arrays.asList(children);
        }

        static Node screen(Node button) {
            return new Node(null, null, button);
        }

        List<AccessibilityNodeInfo> find(String idOrText) {
            List<AccessibilityNodeInfo> out = new ArrayList<>();
            for (Node child : children) if (idOrText.equals(child.id) || idOrText.equals(child.label)) out.add(child);
            return out;
        }

        @Override public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String id) { return find(id); }
        @Override public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) { return find(text); }
        @Override public boolean isEnabled() { return true; }
        @Override public boolean isClickable() { return true; }
        /**
         * Any action counts as a click and always reports success, so the clicks field records how
         * many times the service acted on this node.
         */
        @Override public boolean performAction(int action) { clicks++; return true; }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // enabled is cleared first, so the assertTrue in the test shows that connecting the
        // service set it.
        SKService.enabled = false;
        BatteryUseActivityTest.ignore();
        for (String name : new String[] {"Alpha", "Beta", "Gamma"}) BatteryUseActivityTest.install(name, 0);
        BatteryUseActivityTest.grantOverlayAndAccessibility(app);
        service = Robolectric.buildService(SKService.class).create().get();
        service.onServiceConnected();
        idle();
    }

    /** Frames paused: a window's pending layout holds other messages back until a frame. */
    static void idle() {
        idle(50);
    }

    /**
     * A paused frame comes only when the clock passes its vsync, and one long idleMainLooper jumps
     * from message to message: with no message due after the vsync, all frames up to the end fold
     * into one, and a chain of animations stalls. So the clock moves one frame at a time.
     */
    static void idle(long millis) {
        // The time is split into frame-sized steps, and the last step takes the remainder. For
        // example, with a 16 ms frame, idle(50) runs steps of 16, 16, 16 and 2 ms.
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long done = 0; done < millis; done += frame) {
            ShadowLooper.idleMainLooper(Math.min(frame, millis - done), TimeUnit.MILLISECONDS);
        }
    }

    void event(String pkg, AccessibilityNodeInfo root) {
        // A null root is allowed: the service gets only the package name, as when this app's own
        // screen comes up.
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        service.onAccessibilityEvent(event);
        idle();
    }

    static int sent(String action) {
        return BatteryUseActivityTest.sent(action).size();
    }

    void stopOnSettingsPage() {
        Node forceStop = new Node("com.android.settings:id/force_stop_button", "Force stop");
        event("com.example.beta", Node.screen(forceStop)); // not a Settings screen
        event("com.android.settings", Node.screen(forceStop));
        event("com.android.settings", Node.screen(forceStop)); // taps nothing more
        Node ok = new Node("android:id/button1", "OK");
        event("com.android.settings", Node.screen(ok));
        // Exactly one click on each button shows that the event from another package and the
        // repeated Settings event tapped nothing.
        assertEquals(1, forceStop.clicks);
        assertEquals(1, ok.clicks);
    }

    @Test
    public void stopsEachQueuedAppOnItsSettingsPageAndReportsToTheBatteryScreen() {
        assertTrue(SKService.enabled);
        // A single register broadcast goes out when the service connects.
        assertEquals(1, sent("battery_accessibility_register"));
        ActivityController<BatteryUseActivity> controller = Robolectric.buildActivity(BatteryUseActivity.class).setup();
        BatteryUseActivity activity = controller.get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The 5 s idle lets the battery screen finish its start-up work. Only then are frames
        // paused, so later animations advance only through idle().
        ShadowChoreographer.setPaused(true);

        // A screen of this app comes up: the battery screen learns that the service runs.
        event(app.getPackageName(), null);
        assertTrue(activity.accessibilityReady);

        // The kill button queues the three installed apps in the order Alpha, Beta, Gamma. It also
        // shows the bubble with one row per app and starts its first add animation.
        activity.findViewById(R.id.tv_kill).performClick();
        idle();
        assertTrue(service.serviceOpen);
        assertNotNull(service.bubbleView.getParent());
        assertEquals(Arrays.asList("com.example.alpha", "com.example.beta", "com.example.gamma"), service.packages);
        assertEquals(3, service.bubbleView.adapter.getItemCount());
        assertTrue(service.bubbleView.bubbleAddView.animators[0].isStarted());

        // After 3 s the first app's Settings page is expected to be up. Each pass then stops the
        // current app, and after 4 s the next package is at the head of the queue and the battery
        // screen starts a Settings intent with data package: plus that name.
        idle(3000);
        for (String next : new String[] {"com.example.beta", "com.example.gamma"}) {
            stopOnSettingsPage();
            idle(4000);
            assertEquals(next, service.packages.get(0));
            assertEquals("package:" + next, shadowOf(activity).getNextStartedActivity().getDataString());
        }
        // Once the last app is stopped, 10 s later there are three per-app broadcasts and one
        // all-done broadcast. The bubble is detached with its animation stopped, and the battery
        // screen opens a result carrying 3.
        stopOnSettingsPage();
        idle(10000);
        assertEquals(3, sent("battery_kill_app"));
        assertEquals(1, sent("battery_kill_all"));
        assertNull(service.bubbleView.getParent());
        assertFalse(service.bubbleView.bubbleAddView.animators[0].isStarted());
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("result_value", 0));

        // Destroying the battery screen closes the service session, which clears serviceOpen.
        controller.destroy();
        idle();
        assertFalse(service.serviceOpen);
    }
}
