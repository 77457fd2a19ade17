/*
 * Tests the battery saver from its scan to the result screen, with three installed apps and an
 * empty ignore set by default. Its static helpers are shared with BatteryIgnoreActivityTest:
 * install adds a package with given flags, ignore writes the ignore set and apps prints a group.
 * The main test scans, toggles rows and grants overlay and accessibility. It then plays the
 * broadcasts that stop apps one after another: register, then one kill-app per next app, then
 * kill-all, which opens the result screen.
 */
package clean.boost.app.battery.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.*;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.speedoptimize.tool.clean.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

import accessibility.AccessibilityConfig;
import app.bean.AppBean;
import app.bean.AppGroup;
import app.imageutil.PrefsHelper;
import app.usage.AppUsageAdapter;
import clean.boost.app.result.ResultActivity;

@RunWith(RobolectricTestRunner.class)
public class BatteryUseActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With no arguments an empty set is stored, so no app starts out ignored.
        ignore();
        for (String name : new String[] {"Alpha", "Beta", "Gamma"}) install(name, 0);
    }

    public static void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + name.toLowerCase();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = name;
        info.applicationInfo.flags = flags;
        // nonLocalizedLabel gives the app a label without resources; flags carry FLAG_SYSTEM or
        // FLAG_STOPPED when a test needs them.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static void ignore(String... packages) {
        PrefsHelper.getInstance().prefs.edit().putStringSet("battery_ignore_list", new HashSet<>(Arrays.asList(packages))).commit();
    }

    public static void grantOverlayAndAccessibility(Application app) {
        ShadowSettings.setCanDrawOverlays(true);
        // Accessibility counts as on when the enabled flag is 1 and the
        // package/clean.boost.app.service.SKService name is in the enabled list.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/clean.boost.app.service.SKService");
    }

    public static String apps(AppGroup group) {
        StringBuilder out = new StringBuilder();
        // substring(12) drops "com.example.", which is 12 characters, so a ticked
        // "com.example.beta" prints as "beta+".
        for (AppBean bean : group.apps) out.append(bean.packageName.substring(12)).append(bean.checked ? "+ " : "- ");
        return out.toString().trim();
    }

    void send(String action) {
        // The broadcast carries a receiver permission string; idling lets the receivers run before
        // the test asserts.
        app.sendBroadcast(new Intent(action), "com.android.battery.saver.pc");
        ShadowLooper.idleMainLooper();
    }

    public static List<Intent> sent(String action) {
        List<Intent> found = new ArrayList<>();
        // Keeps every broadcast the application has sent with this action, in send order.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if (action.equals(i.getAction())) found.add(i);
        return found;
    }

    static void clickRow(RecyclerView list, String label) {
        // A row has a holder only once it is laid out, so each position is scrolled to and idled
        // before it is read; group headers fail the type check and are skipped, and a missing
        // label fails the test.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            if (holder instanceof AppUsageAdapter.ChildViewHolder
                    && label.contentEquals(((AppUsageAdapter.ChildViewHolder) holder).titleView.getText())) {
                holder.itemView.performClick();
                return;
            }
        }
        fail("no row " + label);
    }

    @Test
    public void scansSelectsAndStopsTheSelectedAppsOneByOneIntoTheResult() {
        ignore("com.example.gamma");
        install("Sys", ApplicationInfo.FLAG_SYSTEM);
        install("Stopped", ApplicationInfo.FLAG_STOPPED);
        ActivityController<BatteryUseActivity> controller = Robolectric.buildActivity(BatteryUseActivity.class).setup();
        BatteryUseActivity activity = controller.get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // System and stopped apps are left out, the ignored Gamma sits unticked in WHITE, and the
        // count shows the 2 ticked apps.
        assertEquals("alpha+ beta+", apps(activity.groupMap.get(AppGroup.GroupState.DRAINING)));
        assertEquals("gamma-", apps(activity.groupMap.get(AppGroup.GroupState.WHITE)));
        assertEquals(0, activity.settingView.getVisibility());
        assertEquals("2", activity.appCountText.getText().toString());

        // Unticking Alpha and ticking Gamma keeps the count at 2.
        clickRow(activity.headerView.recyclerView, "Alpha");
        clickRow(activity.headerView.recyclerView, "Gamma");
        assertEquals("2", activity.appCountText.getText().toString());

        // No overlay or accessibility permission: the dialog stays up.
        activity.findViewById(R.id.tv_kill).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(activity.permissionDialog.isShowing());
        grantOverlayAndAccessibility(app);
        controller.pause().resume();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // After the grant and a resume the dialog closes and the kill button turns disabled, but
        // nothing is added until register arrives.
        assertFalse(activity.permissionDialog.isShowing() || activity.killText.isEnabled());
        assertTrue(sent("accessibility add view").isEmpty());

        // On register the screen asks for the service to open and sends the two ticked packages,
        // Beta then Gamma; three seconds later Beta's page opens for result with code 1024.
        send("battery_accessibility_register");
        assertTrue(sent(AccessibilityConfig.getActionName(app)).get(0).getBooleanExtra("openService", false));
        assertEquals(Arrays.asList("com.example.beta", "com.example.gamma"),
                sent("accessibility add view").get(0).getStringArrayListExtra("data"));
        ShadowActivity shadow = shadowOf(activity);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
        assertEquals(1024, page.requestCode);
        assertEquals("package:com.example.beta", page.intent.getDataString());
        shadow.clearNextStartedActivities();

        // Each kill-app broadcast opens the next app's page until none is left; kill-all then
        // opens ResultActivity with result_from 2 and result_value 2 and finishes.
        send("battery_kill_app");
        assertEquals("package:com.example.gamma", shadow.getNextStartedActivity().getDataString());
        send("battery_kill_app");
        assertNull(shadow.getNextStartedActivity());
        send("battery_kill_all");
        Intent result = shadow.getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("result_from", 0));
        assertEquals(2, result.getIntExtra("result_value", 0));
        assertTrue(activity.isFinishing());
    }
}
