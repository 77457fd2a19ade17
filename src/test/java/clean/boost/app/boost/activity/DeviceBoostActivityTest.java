/*
 * Exercises the device-boost screen under Robolectric by faking installed apps and running
 * processes, then driving the activity's main looper. The two static helpers `install` and
 * `running` shape what the package manager and activity manager report, and `setUp` always
 * installs two ordinary launcher apps. The tests cover four things: the full boost flow into the
 * result screen, the shortcut taken when a boost happened within the last minute, which running
 * processes the scan task stops, and the back icon. `PrefsHelper.instance` is cleared before each
 * test so that no stored last-boost time carries over between tests.
 */
package clean.boost.app.boost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.speedoptimize.tool.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.boost.task.ProcessScanTask;
import app.imageutil.PrefsHelper;
import clean.boost.app.result.ResultActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceBoostActivityTest {
    Application app;

    /** Installs an app with a launcher activity; flags 1: a system app. */
    public static void install(String pkg, String label, int flags) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Makes the system report these processes as running. */
    public static void running(String... processes) {
        // Process ids are assigned in order from 1000 (1000, 1001, …), and each process's package
        // list holds only its own process name.
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String p : processes) {
            list.add(new ActivityManager.RunningAppProcessInfo(p, 1000 + list.size(), new String[]{p}));
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes the next `getInstance()` start from fresh preferences.
        PrefsHelper.instance = null;
        install("com.example.alpha", "Alpha", 0);
        install("com.example.beta", "Beta", 0);
    }

    DeviceBoostActivity open() {
        return Robolectric.buildActivity(DeviceBoostActivity.class,
                new Intent(app, DeviceBoostActivity.class)).setup().get();
    }

    @Test
    public void boostShowsTheAppsPlaysTheStormAndOpensTheResult() {
        DeviceBoostActivity activity = open();
        // Both installed apps reach the storm view and the scan icons, so the count text reads
        // "2".
        assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), activity.stormView.labels);
        assertEquals(2, activity.scanView.icons.size());
        assertEquals("2", activity.appCountText.getText().toString());

        // Twenty seconds of looper time is enough for every posted animation step to run and for
        // the result screen to open.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(16, activity.stormView.getChildCount());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // A `result_from` of 3 is the value this screen passes; `MireRiaActivity` passes 1.
        assertEquals(3, result.getIntExtra("result_from", 0));
        assertEquals(app.getString(R.string.result_boosted, activity.boostMemory),
                result.getStringExtra("result_content"));
        // The finished boost stored its time, so an immediate second boost is refused.
        assertFalse(DeviceBoostActivity.shouldBoost());
    }

    @Test
    public void withinAMinuteOfTheLastBoostItGoesStraightToTheResult() {
        // Sixty-one seconds ago lies past the one-minute window, so `shouldBoost()` allows a
        // boost; thirty seconds ago lies inside it and is refused.
        PrefsHelper.getInstance().editor.putLong("device_boost_last_time", System.currentTimeMillis() - 61000).commit();
        assertTrue(DeviceBoostActivity.shouldBoost());
        PrefsHelper.getInstance().editor.putLong("device_boost_last_time", System.currentTimeMillis() - 30000).commit();
        assertFalse(DeviceBoostActivity.shouldBoost());

        DeviceBoostActivity activity = open();
        // With a recent boost the screen skips the animation, so one second of looper time is
        // enough for it to finish and open the already-boosted result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, result.getIntExtra("result_from", 0));
        assertEquals(app.getString(R.string.result_has_boosted), result.getStringExtra("result_content"));
    }

    @Test
    public void scanStopsOnlyInstalledUserAppsAndSkipsWhitelistSystemAndSubProcesses() throws Exception {
        // Flags value 1 marks the app as a system app, and the launcher package stands for a
        // whitelisted one.
        install("com.example.system", "System", 1);
        install("com.android.launcher3", "Launcher", 0);
        // Of these six processes only "com.example.alpha" survives the scan. The launcher is
        // whitelisted, the system app is skipped, ":remote" and ":x" are sub-processes, and
        // "com.example.gone" is not installed.
        running("com.android.launcher3", "com.example.system", "com.example.alpha:remote",
                "com.example.gone", "com.example.alpha", app.getPackageName() + ":x");
        DeviceBoostActivity activity = open();
        // Running the task directly on the test thread makes the process list deterministic before
        // the assertions.
        new ProcessScanTask(activity).run();
        assertEquals(Arrays.asList("com.example.alpha"), activity.runningApps);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the last package passed to `killBackgroundProcesses`, which shows
        // that alpha was actually stopped.
        assertEquals("com.example.alpha", shadowOf(am).getBackgroundPackage());
        // The count label is updated through the main looper, so it still reads the old value
        // until the looper idles.
        ShadowLooper.idleMainLooper();
        assertEquals("1", activity.appCountText.getText().toString());
    }

    @Test
    public void backIconLeavesTheScreen() {
        DeviceBoostActivity activity = open();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
