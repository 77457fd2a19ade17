/*
 * Checks the JunkScanner hub against files written under the temporary root from
 * MireRiaActivityTest.prepare, using a Recorder that logs every listener callback. The first test
 * runs a real scan and polls until onTotalSize arrives. The second fills JunkCleaner's shared
 * results and the last scan time by hand, to test the replay and join paths without scanning. Both
 * tests share the JunkCleaner.instance singleton, whose results map the listeners receive as the
 * same object, and the scan time kept in PrefsHelper's preferences.
 */
package mireria;

import static org.junit.Assert.*;

import android.util.SparseArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.imageutil.PrefsHelper;
import app.junk.scan.JunkGroupMerger;
import app.junk.scan.JunkGroupSummary;
import app.junk.scan2.JunkCleaner;
import app.junk.scan2.JunkScanListener;
import clean.boost.app.junk.MireRiaActivityTest;

@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {

    static class Recorder extends JunkScanListener {
        /**
         * Callback names in arrival order; onStateChanged is logged with its type, as "done 2".
         */
        List<String> calls = new ArrayList<>();
        SparseArray<JunkGroupMerger> results;
        /**
         * Starts at -1 because 0 is a valid total, so total >= 0 means onTotalSize has fired.
         */
        long total = -1;

        @Override
        public void onResult(SparseArray<JunkGroupMerger> results) { this.results = results; calls.add("result"); }

        @Override
        public void onStateChanged(int type) { calls.add("done " + type); }

        @Override
        public void onFinished() { calls.add("finished"); }

        @Override
        public void onTotalSize(long totalSize) { total = totalSize; calls.add("total"); }

        @Override
        public void onPath(String path) { calls.add("path"); }
    }

    File root;
    JunkScanner hub;

    @Before
    public void setUp() {
        root = MireRiaActivityTest.prepare();
        hub = JunkScanner.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void scanRunsTheThreeScannersAndReportsEveryGroupToTheListeners() throws Exception {
        MireRiaActivityTest.write(root, "LOST.DIR/chunk0001", 2048);
        MireRiaActivityTest.write(root, "Telegram/cache.db", 3072);
        Recorder listener = new Recorder();

        hub.addCallbackAndScan(listener);
        // onTotalSize is expected last, so this waits out the whole scan before any assertion
        // reads the results.
        MireRiaActivityTest.waitFor(() -> listener.total >= 0);

        // 2048 + 3072 = 5120: the LOST.DIR chunk is expected under group 2 and the Telegram cache
        // under group 3.
        assertEquals(2048 + 3072, listener.total);
        assertSame(JunkCleaner.instance.results, listener.results);
        assertEquals(2048, listener.results.get(2).summary.totalSize);
        assertEquals(3072, listener.results.get(3).summary.totalSize);
        // containsAll ignores order; only the final total is pinned to a place.
        assertTrue(listener.calls.containsAll(Arrays.asList("path", "done 1", "done 2", "done 3")));
        assertEquals("total", listener.calls.get(listener.calls.size() - 1));
        assertFalse(JunkCleaner.instance.running.get());
        // This stored scan time is what the replay path in the next test is set up against.
        assertTrue(PrefsHelper.getInstance().prefs.getLong("last_junk_scan_time", 0) > 0);
    }

    @Test
    public void resultsAreReplayedWithinFiveMinutesAndARunningScanIsJoined() {
        JunkCleaner cleaner = JunkCleaner.getInstance(RuntimeEnvironment.getApplication());
        // a scan that finished 1 minute ago
        PrefsHelper.getInstance().putLong("last_junk_scan_time", System.currentTimeMillis() - 60000);
        // One 500-byte group under key 2, left expanded so the replay can be seen collapsing it.
        JunkGroupMerger group = new JunkGroupMerger();
        group.summary = new JunkGroupSummary();
        group.summary.totalSize = 500;
        group.summary.expanded = true;
        cleaner.results.put(2, group);
        // Marks the results as reusable, so the hub answers from them instead of starting the
        // scanners.
        hub.fromCache = true;

        Recorder late = new Recorder();
        hub.addCallbackAndScan(late);
        // Replay gives result, finished and total in that order, with no path or done callbacks
        // since nothing scans.
        assertEquals(Arrays.asList("result", "finished", "total"), late.calls);
        assertEquals(500, late.total);
        assertFalse(group.summary.expanded);
        assertFalse(cleaner.running.get());

        // Now a scan is running and data exists: a new listener is expected to get the partial
        // results at once and wait for the rest.
        hub.fromCache = false;
        cleaner.running.set(true);
        hub.hasJunkData = true;
        Recorder joined = new Recorder();
        hub.addCallbackAndScan(joined);
        assertEquals(Arrays.asList("result"), joined.calls);
        // Both listeners stay registered in the order added, so the replayed listener is kept for
        // later callbacks as well.
        assertEquals(Arrays.asList(late, joined), hub.listeners);
    }
}
