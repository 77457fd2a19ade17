/*
 * Covers ResultActivity, the page shown after a feature finishes. It shows the title and content
 * from the intent, swaps in a list of suggestion cards for other features, counts down the CPU
 * cooler for style 1, and may offer a shortcut guide or a rating on back. The page is chosen by
 * the result_from extra. open builds the page with the full lifecycle, and showList advances the
 * clock and lays the list out so its rows exist. Card choice reads use and show times from shared
 * preferences, and shown cards are stamped so later pages rotate to other ones.
 */
package clean.boost.app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.boost.SyncManager;
import app.imageutil.PrefsHelper;
import applock.AppLockManager;
import applock.LockPrefs;
import clean.boost.app.junk.MireRiaActivity;
import com.speedoptimize.tool.clean.R;
import rate.dialog.RateDialog;
import shortcut.ShortcutGuideDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() {
        // Clears the singletons so each test reads its own preferences and lock list.
        PrefsHelper.instance = null;
        LockPrefs.instance = null;
        AppLockManager.instance = null;
        ResultAdManager.instance = null;
    }

    static ResultActivity open(Intent intent) {
        // Setting the class here lets tests pass the bare intents built by result;
        // ResultAdManagerTest reuses this helper too.
        intent.setClass(RuntimeEnvironment.getApplication(), ResultActivity.class);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    static Intent result(int from) {
        return new Intent().putExtra("result_from", from);
    }

    /** Runs the page until the suggestion list has replaced the report, then lays the list out. */
    static RecyclerView showList(ResultActivity activity) {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        RecyclerView list = activity.guideList;
        // Exact specs give the list a fixed 1080 × 4000 size; without a measure and layout it
        // would have no child rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> cardTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only rows that are laid out are children, and they are read in screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.tv_title));
        }
        return titles;
    }

    /** The timer thread counts down, then sends the text to the main looper: idle until it shows. */
    private static void waitForText(ResultActivity activity, String text) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 s of real time; the loop returns without failing,
        // so the caller's assertion reports a miss.
        for (int i = 0; i < 300 && !text.equals(activity.contentView.getText().toString()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheResultThenSuggestionCardsThatOpenTheirFeature() {
        ResultActivity activity = open(result(1).putExtra("result_title", "Junk cleaned")
                .putExtra("result_content", "<b>120 MB</b> freed"));

        assertEquals("Junk cleaned", activity.titleView.getText().toString());
        // The bold tag in result_content is parsed as HTML, leaving only the text.
        assertEquals("120 MB freed", activity.contentView.getText().toString());

        RecyclerView list = showList(activity);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("120 MB freed", activity.copyContentView.getText().toString());
        assertEquals(View.VISIBLE, activity.copyContentView.getVisibility());
        // For result_from 1, these three cards are expected in this order.
        assertEquals(Arrays.asList("Junk Clean", "Phone Boost", "Battery Saver"), cardTitles(list));

        // The first card's button opens MireRiaActivity, and the page finishes.
        list.getChildAt(0).findViewById(R.id.go_now).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MireRiaActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void suggestionsSkipRecentUseAndRotateByShowTime() {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor prefs = PrefsHelper.getInstance().prefs.edit();
        // Used an hour ago: not suggested. Notification shown yesterday: not yet due again.
        prefs.putLong("junk_clean_use_time", now - DAY / 24).putLong("junk_clean_show_time", now - 20 * DAY);
        prefs.putLong("notification_cleaner_show_time", now - DAY);
        prefs.putLong("memory_boost_use_time", now - 4 * DAY).putLong("memory_boost_show_time", now - 8 * DAY);
        prefs.putLong("app_lock_show_time", now - 10 * DAY).putLong("deep_clean_show_time", now - 7 * DAY);
        prefs.putLong("cpu_cooler_show_time", now - 6 * DAY).putLong("battery_saver_show_time", now - 5 * DAY);
        prefs.putLong("antivirus_show_time", now - 4 * DAY).commit();
        // Two apps are in the lock list while the lock is off: the card counts them.
        LockPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
                .putStringSet("lockApps", new HashSet<>(Arrays.asList("a.b", "c.d"))).commit();
        // App.onCreate's lock-list load may have made a new manager that read the set before it was stored.
        AppLockManager.instance = null;

        // This is result_from 6. Junk clean is left out because it was used an hour ago, even
        // though its show time is the oldest. The expected three match the oldest show times among
        // the rest: App Lock (10 days), Phone Boost (memory boost, 8) and Deep Clean (7).
        RecyclerView list = showList(open(result(6)));
        assertEquals(Arrays.asList("App Lock", "Phone Boost", "Deep Clean"), cardTitles(list));
        assertEquals("2 apps are not protected", text(list.getChildAt(0), R.id.tv_content));

        // The shown cards are stamped as shown now, so the next result page offers the others.
        list = showList(open(result(6)));
        // Those three are now stamped, so the next oldest come up: CPU Cooler (6 days), Battery
        // Saver (5) and Antivirus (4).
        assertEquals(Arrays.asList("CPU Cooler", "Battery Saver", "Antivirus"), cardTitles(list));
    }

    @Test
    public void cpuCoolerCountsThirtySecondsDownOnlyForStyleOne() throws InterruptedException {
        // Without the style extra, no timer is made.
        assertNull(open(result(5)).timer);

        ResultActivity activity = open(result(5).putExtra("style", 1));
        // Style 1 counts down from 30, so the first tick reads 29 s left.
        waitForText(activity, "Cooling down, 29 s left");
        assertEquals("Cooling down, 29 s left", activity.contentView.getText().toString());

        // Cutting the remaining seconds to 1 lets the next tick reach the end text without waiting
        // 30 s.
        activity.cooldownSeconds = 1;
        waitForText(activity, "CPU cooled down");
        assertEquals("CPU cooled down", activity.contentView.getText().toString());
        assertEquals("CPU cooled down", activity.copyContentView.getText().toString());
    }

    @Test
    public void backOffersTheShortcutAfterBoostAndRatingAfterBatterySaver() {
        // Boost page, no shortcut yet, guide never shown: back shows the guide, cancel leaves.
        ResultActivity boost = open(result(3));
        boost.findViewById(R.id.fm_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShortcutGuideDialog && dialog.isShowing());
        assertFalse(boost.isFinishing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(boost.isFinishing());

        // Guide shown just now: the next boost page leaves at once.
        ResultActivity again = open(result(3));
        again.onBackPressed();
        assertTrue(again.isFinishing());

        // Battery saver that stopped 3 apps on the second day: rating is asked only up to Android P.
        SyncManager.prefs().edit().putLong("first_seen", System.currentTimeMillis() - 2 * DAY).commit();
        // At the test's default SDK level, back just closes the page.
        ResultActivity battery = open(result(2).putExtra("result_value", 3));
        battery.onBackPressed();
        assertTrue(battery.isFinishing());
        battery = open(result(2).putExtra("result_value", 3));
        // SDK_INT is forced to P for one back press and set to 35 in the finally block, so later
        // code runs at 35 even if the call throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            battery.onBackPressed();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        // The rating dialog keeps the page open.
        assertFalse(battery.isFinishing());
    }
}
