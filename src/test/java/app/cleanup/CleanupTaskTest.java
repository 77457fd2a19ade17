package app.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.imageutil.PrefsHelper;
import app.suggestion.Suggestion;
import tracking.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class CleanupTaskTest {

    @Before
    public void setUp() {
        PrefsHelper.instance = null;
    }

    static List<String> types(List<Suggestion> suggestions) {
        List<String> types = new ArrayList<>();
        for (Suggestion suggestion : suggestions) {
            types.add(suggestion.type);
        }
        return types;
    }

    @Test
    public void resultScreenSuggestsFeaturesUnusedForThreeDaysLeastRecentlyShownFirst() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        long now = System.currentTimeMillis();
        long day = 24L * 60 * 60 * 1000;
        // junk was just used, boost yesterday, deep 4 days ago; the rest never
        EventTracker.track("junk");
        prefs.putLong("memory_boost_use_time", now - day);
        prefs.putLong("deep_clean_use_time", now - 4 * day);
        prefs.putLong("deep_clean_show_time", 5);
        prefs.putLong("antivirus_show_time", 10);
        prefs.putLong("cpu_cooler_show_time", 20);
        prefs.putLong("battery_saver_show_time", 30);
        prefs.putLong("app_lock_show_time", 40);
        prefs.putLong("notification_cleaner_show_time", 50);

        EventTracker tracker = EventTracker.Holder.INSTANCE;
        assertEquals(Arrays.asList("deep", "antivirus", "cpu"), types(tracker.getSuggestions(3)));
        assertTrue(prefs.getLong("deep_clean_show_time", 0) >= now);
        // what was just suggested moves to the back
        assertEquals(Arrays.asList("battery", "appLock", "notification"), types(tracker.getSuggestions(3)));

        // on the first day the home page suggests the three basic features
        assertEquals(Arrays.asList("junk", "boost", "battery"), types(tracker.getSuggestions(1)));
        assertTrue(prefs.getLong("junk_clean_show_time", 0) >= now);
    }
}
