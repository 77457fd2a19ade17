/*
 * Robolectric tests cover the CPU cooler screen: it lists running system apps, stops the checked
 * ones, shows a temperature, and skips the scan when cooling ran in the last 30 minutes. setUp
 * resets the preferences and process-killer singletons, installs two system apps, and points the
 * temperature preference at a file holding a sensor reading. openAndScan builds the screen, waits
 * for its process-scan thread, then runs the scan animation, and labels and clickRow read the
 * adapter and the laid-out rows. The tests then check the stop-and-result flow, the 30-minute gate
 * and the display in Celsius and Fahrenheit.
 */
package clean.boost.app.tallarix;

import static clean.boost.app.boost.activity.DeviceBoostActivityTest.install;
import static clean.boost.app.boost.activity.DeviceBoostActivityTest.running;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.imageutil.PrefsHelper;
import clean.boost.app.result.ResultActivity;
import core.util.LabeledOption;
import process.ProcessKiller;

@RunWith(RobolectricTestRunner.class)
public class TallaRixActivityTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.instance = null;
        ProcessKiller.instance = null;
        // Apps the battery saver lists (user apps) are left out of the cooler, so these are system apps.
        install("com.example.alpha", "Alpha", 1);
        install("com.example.beta", "Beta", 1);
        // The reading 62000 is taken as thousandths of a degree, which gives the 62 degrees
        // Celsius asserted later.
        File sensor = new File(app.getFilesDir(), "cpu_temp");
        try (FileWriter w = new FileWriter(sensor)) {
            w.write("62000\n");
        }
        PrefsHelper.getInstance().editor.putString("key_temperature_cpu", sensor.getAbsolutePath()).commit();
    }

    /** Opens the screen, waits for the process scan thread, then for the 8 s scan animation. */
    TallaRixActivity openAndScan() throws Exception {
        TallaRixActivity activity = Robolectric.buildActivity(TallaRixActivity.class,
                new Intent(app, TallaRixActivity.class)).setup().get();
        // The wait ends as soon as the screen needs no scan or the processes are loaded, and gives
        // up after 250 rounds of 20 ms, about 5 s.
        for (int i = 0; i < 250 && activity.needScan && !activity.processesLoaded; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // 10 s of looper time covers the 8 s scan animation with a margin.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        return activity;
    }

    static Set<String> labels(TallaRixActivity activity) {
        Set<String> out = new HashSet<>();
        for (LabeledOption option : activity.adapter.items) {
            out.add(option.key);
        }
        return out;
    }

    static void clickRow(TallaRixActivity activity, String label) {
        // Only the children expandList has laid out are searched, so the row must be on screen. If
        // no row has the label, an AssertionError is thrown.
        for (int i = 0; i < activity.expandList.getChildCount(); i++) {
            View row = activity.expandList.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_app_name);
            if (name != null && label.equals(name.getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void coolerListsRunningAppsStopsTheCheckedOnesAndOpensTheResult() throws Exception {
        // This user app is running as well, but the expected labels exclude it, because the cooler
        // leaves out user apps.
        install("com.example.user", "User", 0);
        running("com.example.alpha", "com.example.beta", "com.example.user");
        TallaRixActivity activity = openAndScan();
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta")), labels(activity));

        // Beta is the one a stop-all would stop last (HashSet order), the one the shadow reports.
        clickRow(activity, "Beta");
        // The shadow's background package keeps only the last stopped package. Seeing alpha rather
        // than beta shows that clicking Beta's row left it out of the stop. The unstopped Beta row
        // then stays as the one remaining item.
        activity.actionButton.performClick();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.alpha", shadowOf(am).getBackgroundPackage());
        assertEquals(1, activity.adapter.items.size());

        // After 5 s the screen finishes and opens the result page with result_from 5 and style 1.
        // It also stamps the cooling time that the 30-minute gate reads.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(5, result.getIntExtra("result_from", 0));
        assertEquals(1, result.getIntExtra("style", 0));
        assertTrue(PrefsHelper.getInstance().prefs.getLong("key_clean_cpu_time", 0) > 0);
    }

    @Test
    public void withinThirtyMinutesOfTheLastCoolingItGoesStraightToTheResult() throws Exception {
        // A stamp from 29 minutes ago is inside the 30-minute window, so no scan runs and the
        // result opens at once with the completion text.
        PrefsHelper.getInstance().editor.putLong("key_clean_cpu_time", System.currentTimeMillis() - 29 * 60 * 1000).commit();
        running("com.example.alpha");
        TallaRixActivity activity = openAndScan();
        assertFalse(activity.needScan);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(5, result.getIntExtra("result_from", 0));
        assertEquals(app.getString(R.string.result_complete), result.getStringExtra("result_content"));
    }

    @Test
    public void temperatureFollowsTheUnitSettingAndTurnsRedAboveSixtyCelsius() throws Exception {
        // running() with no arguments leaves no process in the list.
        running();
        PrefsHelper.getInstance().editor.putString("sp_temp_unit", "c").commit();
        TallaRixActivity activity = openAndScan();
        assertEquals(62, activity.targetTemperature);
        assertEquals("62", activity.temperatureText.getText().toString());
        assertEquals(app.getString(R.string.cpu_temp_c), activity.temperatureUnitText.getText().toString());
        int danger = app.getResources().getColor(R.color.progress_danger);
        // 62 degrees is above 60, so the temperature text takes the danger color.
        assertEquals(danger, activity.temperatureText.getCurrentTextColor());

        // The empty list went straight to cooling, which stamped the 30 min gate: clear it.
        PrefsHelper.getInstance().editor.putString("sp_temp_unit", "f").remove("key_clean_cpu_time").commit();
        // Celsius 62 converts to 62 × 9 / 5 + 32 = 143.6 degrees Fahrenheit, shown as 143, with
        // the Fahrenheit unit string.
        activity = Robolectric.buildActivity(TallaRixActivity.class).setup().get();
        assertEquals(143, activity.targetTemperature);
        assertEquals(app.getString(R.string.cpu_temp_f), activity.temperatureUnitText.getText().toString());
    }
}
