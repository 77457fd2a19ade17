/*
 * Drives the auto-optimize schedule through real screen on and off broadcasts under Robolectric
 * and checks which launches and preference keys it leaves behind. setUp drops the static
 * singletons and wires them to the fresh test application, so each test starts from empty
 * preferences. screen sends one broadcast and runs the main looper. useThePhoneThenTurnItOff pairs
 * an on and an off with the on time moved back, and returns the started activity or null. Each
 * test then sets keys in prefs and asserts whether DraneRoActivity starts.
 */
package dranero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.imageutil.PrefsHelper;
import app.screen.ScreenStateMonitor;
import clean.boost.app.optimize.activity.DraneRoActivity;

@RunWith(RobolectricTestRunner.class)
public class DraneRoManagerTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared too, so the getInstance call at the end of setUp cannot hand back a helper left
        // over from the previous test.
        PrefsHelper.instance = null;
        // Static, so they hold the previous test's app: redo App.onCreate's two calls.
        ScreenStateMonitor.instance = null;
        DraneRoManager.instance = null;
        ScreenStateMonitor.init(app);
        DraneRoManager.getInstance(app);
        prefs = PrefsHelper.getInstance().prefs;
    }

    /**
     * Under Robolectric, broadcasts reach receivers through the main looper, so idling it makes
     * the manager's handling finish before the caller's next assertion.
     */
    void screen(String action) {
        app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    /** Screen on for a bit over a minute, then off; returns the screen started, if any. */
    Intent useThePhoneThenTurnItOff() {
        screen(Intent.ACTION_SCREEN_ON);
        // The manager reads the wall clock, which Robolectric does not move: set the screen-on back.
        DraneRoManager.instance.screenOnStartTime -= 61000;
        screen(Intent.ACTION_SCREEN_OFF);
        // Takes the oldest launch not yet read and removes it from Robolectric's list, so each
        // call sees only the launch this off caused, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffOpensAutoOptimizeWhenTheSwitchIsOn() {
        // With only the switch on, one use of 61 seconds is enough: the test expects a launch, a
        // count of 1 and a stored show time.
        prefs.edit().putBoolean("is_open_auto_optimize", true).commit();
        Intent started = useThePhoneThenTurnItOff();
        assertEquals(DraneRoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, prefs.getInt("auto_optimize_today_clean_times", 0));
        assertTrue(prefs.getLong("auto_optimize_last_show_time", 0) > 0);
    }

    @Test
    public void scheduleNeedsTheSwitchTheDailyCapTheIntervalAndAMinuteOfUse() {
        assertNull(useThePhoneThenTurnItOff());

        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // A count of 5 stamped with today's day stands for the daily cap being reached, so no
        // launch is expected even with the switch on.
        prefs.edit().putBoolean("is_open_auto_optimize", true).putInt("auto_optimize_today_of_year", today)
                .putInt("auto_optimize_today_clean_times", 5).commit();
        assertNull(useThePhoneThenTurnItOff());

        // Stamping yesterday lets the count reset, but a show one hour (3,600,000 ms) ago still
        // falls inside the interval, so the expected outcome is a count back at 0 and no launch.
        prefs.edit().putInt("auto_optimize_today_of_year", today - 1)
                .putLong("auto_optimize_last_show_time", System.currentTimeMillis() - 3600000L).commit();
        assertNull(useThePhoneThenTurnItOff());
        // The -1 default tells a stored 0 apart from a missing key.
        assertEquals(0, prefs.getInt("auto_optimize_today_clean_times", -1));

        // With the interval cleared, an on then off with the clock unmoved counts as under a
        // minute of use and starts nothing; the next backdated use does start the activity.
        prefs.edit().remove("auto_optimize_last_show_time").commit();
        screen(Intent.ACTION_SCREEN_ON);
        screen(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(DraneRoActivity.class.getName(), useThePhoneThenTurnItOff().getComponent().getClassName());
    }

    @Test
    public void switchTurnsItselfOnAfterTheConfiguredDaysUnlessTheUserSetIt() {
        // Under the default number of days, the first screen-on leaves the switch unset.
        screen(Intent.ACTION_SCREEN_ON);
        assertFalse(prefs.contains("is_open_auto_optimize"));
        // Writes into the preferences file the RemoteConfig stub answers from, so an ao_open_days
        // of 0 makes the next screen-on turn the switch on.
        app.getSharedPreferences("remote_config", 0).edit().putInt("ao_open_days", 0).commit();
        screen(Intent.ACTION_SCREEN_ON);
        assertTrue(prefs.getBoolean("is_open_auto_optimize", false));

        // An explicit false stands for the user's choice and must survive another screen-on; the
        // true default in the check makes a deleted key fail it.
        prefs.edit().putBoolean("is_open_auto_optimize", false).commit();
        screen(Intent.ACTION_SCREEN_ON);
        assertFalse(prefs.getBoolean("is_open_auto_optimize", true));
    }
}
