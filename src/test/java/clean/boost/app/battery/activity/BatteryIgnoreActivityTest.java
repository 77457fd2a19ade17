/*
 * Tests the list of apps left out of the battery saver and the screen that adds to it, both backed
 * by the battery_ignore_list set in PrefsHelper. setUp stores Gamma as ignored, rebuilds
 * InstalledAppsManager, waits for its load, then installs three packages and hands them to the
 * manager. rows reads the visible rows and can tap one, and stored reads the saved set, so each
 * step checks screen and storage together. The classifier check shows the same set decides which
 * apps the saver ticks.
 */
package clean.boost.app.battery.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.speedoptimize.tool.clean.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;

import app.adapter.AppIgnoreAdapter;
import app.bean.AppGroup;
import app.imageutil.BatteryAppClassifier;
import app.imageutil.PrefsHelper;
import app.screen.InstalledAppsManager;

@RunWith(RobolectricTestRunner.class)
public class BatteryIgnoreActivityTest {

    @Before
    public void setUp() throws Exception {
        BatteryUseActivityTest.ignore("com.example.gamma");
        // Clearing the singleton makes getInstance build a new manager for this test's
        // application.
        InstalledAppsManager.instance = null;
        InstalledAppsManager manager = InstalledAppsManager.getInstance(RuntimeEnvironment.getApplication());
        // Polls up to 100 times at 50 ms, so 5 s at most, and carries on even if loading never
        // finishes.
        for (int i = 0; i < 100 && !manager.loaded; i++) Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String name : new String[] {"Alpha", "Beta", "Gamma"}) {
            BatteryUseActivityTest.install(name, 0);
            // The packages are installed after the load, so each one is added to the manager by
            // hand.
            manager.createAppInfo(pm.getPackageInfo("com.example." + name.toLowerCase(), 0), pm);
        }
    }

    /**
     * Returns the visible row names sorted and joined by spaces; when tap names a row it clicks it
     * and reads again, returning the rows after the click. Only attached children are read, so
     * rows off screen are missed.
     */
    static String rows(Activity activity, String tap) {
        RecyclerView list = activity.findViewById(R.id.rc);
        ShadowLooper.idleMainLooper();
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            AppIgnoreAdapter.ViewHolder holder = (AppIgnoreAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (holder.nameView.getText().toString().equals(tap)) {
                holder.itemView.performClick();
                return rows(activity, null);
            }
            names.add(holder.nameView.getText().toString());
        }
        return String.join(" ", names);
    }

    static String stored() {
        // The saved package names are sorted and printed without the "com.example." prefix, e.g.
        // "alpha gamma".
        return String.join(" ", new TreeSet<>(PrefsHelper.getInstance().prefs.getStringSet("battery_ignore_list",
                new HashSet<String>()))).replace("com.example.", "");
    }

    @Test
    public void addingAndRemovingIgnoredAppsIsSavedAndChangesTheSaversDefaultSelection() {
        ActivityController<BatteryIgnoreActivity> ignore = Robolectric.buildActivity(BatteryIgnoreActivity.class).setup();
        assertEquals("Gamma", rows(ignore.get(), null));
        ignore.get().findViewById(R.id.view_add).performClick();
        Intent add = shadowOf(ignore.get()).getNextStartedActivity();
        assertEquals(BatteryAddToIgnoreActivity.class.getName(), add.getComponent().getClassName());
        ignore.pause().stop();

        ActivityController<BatteryAddToIgnoreActivity> adding = Robolectric.buildActivity(BatteryAddToIgnoreActivity.class, add).setup();
        // The add screen offers only the apps not yet ignored; tapping Alpha stores it at once and
        // removes its row.
        assertEquals("Alpha Beta", rows(adding.get(), null));
        assertEquals("Beta", rows(adding.get(), "Alpha"));
        assertEquals("alpha gamma", stored());
        adding.get().findViewById(R.id.view_back).performClick();
        adding.pause().stop().destroy();

        // Back on the list, which reloads on resume.
        ignore.restart().resume();
        assertEquals("Alpha Gamma", rows(ignore.get(), null));
        // Tapping a row on the ignore list removes that app from the saved set.
        assertEquals("Alpha", rows(ignore.get(), "Gamma"));
        assertEquals("alpha", stored());
        // With only Alpha ignored, the classifier puts it unticked in WHITE and leaves Beta and
        // Gamma ticked in DRAINING.
        Map<AppGroup.GroupState, AppGroup> groups = BatteryAppClassifier.classifyApps(RuntimeEnvironment.getApplication());
        assertEquals("beta+ gamma+", BatteryUseActivityTest.apps(groups.get(AppGroup.GroupState.DRAINING)));
        assertEquals("alpha-", BatteryUseActivityTest.apps(groups.get(AppGroup.GroupState.WHITE)));

        // The last one removed: the empty text shows.
        assertEquals(8, ignore.get().findViewById(R.id.tv_no_item).getVisibility());
        assertEquals("", rows(ignore.get(), "Alpha"));
        assertEquals(0, ignore.get().findViewById(R.id.tv_no_item).getVisibility());
        assertEquals("", stored());
    }

    @Test
    public void leavingBeforeTheAppsHaveLoadedKeepsTheStoredList() {
        // With the manager marked not loaded, a full start-to-destroy run still leaves "gamma"
        // stored.
        InstalledAppsManager.getInstance(RuntimeEnvironment.getApplication()).loaded = false;
        Robolectric.buildActivity(BatteryIgnoreActivity.class).setup().pause().stop().destroy();
        assertEquals("gamma", stored());
    }
}
