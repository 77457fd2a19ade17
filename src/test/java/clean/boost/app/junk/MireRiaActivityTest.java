/*
 * Runs a real junk scan and clean against files the test writes under the Robolectric
 * external-storage root. `prepare` resets the engine's singletons and grants the app-op
 * permissions the scan checks, `write` creates zero-filled files of exact sizes, and `waitFor`
 * steps the main looper while background threads work. The single test checks how files fall into
 * the cache, common and residual categories and what the detail dialog shows. It then unticks one
 * entry and verifies that the clean deletes only the ticked items, opens the result screen and
 * does not record a full clean.
 */
package clean.boost.app.junk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Process;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.boost.util.EnginePreferences;
import app.boost.util.MultiRoleWrapper;
import app.cache.CacheRuleManager;
import app.imageutil.PrefsHelper;
import app.junk.scan.JunkGroupMerger;
import app.junk.scan2.JunkCleaner;
import app.junk.ui.JunkDetailDialog;
import app.screen.InstalledAppsManager;
import clean.boost.app.result.ResultActivity;
import mireria.JunkScanner;

@RunWith(RobolectricTestRunner.class)
public class MireRiaActivityTest {

    /** Resets the engine's singletons and grants usage access and all-files access. */
    public static File prepare() {
        // All of these singletons cache scan state or preferences, so they must be null for every
        // test to begin from an empty engine.
        JunkCleaner.instance = null;
        JunkScanner.instance = null;
        CacheRuleManager.instance = null;
        MultiRoleWrapper.instance = null;
        PrefsHelper.instance = null;
        EnginePreferences.instance = null;
        InstalledAppsManager.instance = null;
        // Environment.isExternalStorageManager() reads the first external dir, unset by Robolectric
        ShadowEnvironment.addExternalDir("emulated");
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // Usage-stats access and all-files access are both set to `MODE_ALLOWED` for this
        // process's uid and package, which are the checks `isExternalStorageManager` and the usage
        // gate consult.
        for (String op : new String[]{AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE}) {
            shadowOf(ops).setMode(op, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        }
        return Environment.getExternalStorageDirectory();
    }

    public static File write(File root, String path, int bytes) throws Exception {
        File file = new File(root, path);
        // Parent folders are created first, so callers may pass nested relative paths.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is all zero bytes; only the length matters, because the tests compare
            // summed sizes.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Runs the main looper in 100 ms steps until the condition holds, for at most 30 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is measured in wall-clock time, not looper time, so a stuck scan fails
        // after 30 seconds instead of hanging.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The short sleep gives the scanner's background threads real time to run between
            // looper steps.
            Thread.sleep(20);
        }
    }

    File root;

    @Before
    public void setUp() {
        root = prepare();
    }

    @Test
    public void scanListsJunkInThreeGroupsAndCleanDeletesTheTickedItemsThenOpensResult() throws Exception {
        File hiddenCache = write(root, ".cache/thumbs.bin", 4096);
        File leftover = write(root, "WhatsApp/Media/old.bin", 8192);
        File log = write(root, "notes/debug.log", 1000);
        // an installed app whose cache folder the "cache" rules name
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        chrome.applicationInfo = new ApplicationInfo();
        chrome.applicationInfo.packageName = chrome.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chrome);
        // start-up work may have listed the apps already; list them again with chrome
        InstalledAppsManager.instance = null;
        File appCache = write(root, "Android/data/com.android.chrome/cache/page.bin", 16384);

        MireRiaActivity activity = Robolectric.buildActivity(MireRiaActivity.class).setup().get();
        // Results are only complete once both the scan and its animation are done; either one
        // alone may leave lists unfilled.
        waitFor(() -> activity.scanFinished && activity.animationDone);

        assertSame(activity.junkAdapter, activity.listView.getExpandableListAdapter());
        // Index 1 is the cache group, 2 the common group (the hidden cache and the log file) and 3
        // the residual group; index 0 is not checked here.
        JunkGroupMerger cache = activity.categories.get(1);
        JunkGroupMerger common = activity.categories.get(2);
        JunkGroupMerger residual = activity.categories.get(3);
        assertEquals("com.android.chrome", cache.groups.get(0).value.path);
        assertEquals(16384, cache.summary.totalSize);
        assertEquals(2, common.groups.size());
        assertEquals(4096 + 1000, common.summary.totalSize);
        // A residual entry's `hash` holds the path of the top leftover folder directly under the
        // storage root.
        assertEquals(new File(root, "WhatsApp").getPath(), residual.groups.get(0).value.hash);
        assertEquals(8192, residual.summary.totalSize);
        // With everything ticked, the clean size is the sum of all four files: 16384 + 4096 + 1000
        // + 8192 = 29672 bytes.
        assertEquals(16384 + 4096 + 1000 + 8192, activity.cleanedSize);

        // a row opens the detail dialog with the files of the entry
        activity.junkAdapter.getChildView(2, 0, false, null, activity.listView).performClick();
        JunkDetailDialog dialog = (JunkDetailDialog) ShadowDialog.getLatestDialog();
        assertSame(residual.groups.get(0).value, dialog.info);
        // The dialog shows the folder two levels above the leftover file, which is the same top
        // folder the residual entry names.
        assertEquals(leftover.getParentFile().getParent(), ((TextView) dialog.findViewById(R.id.tv_junk_detail_path)).getText().toString());
        dialog.dismiss();

        // untick the log files: they stay, and the clean no longer counts as a full one
        int logRow = common.groups.get(0).value.titleRes == R.string.junk_logFiles ? 0 : 1;
        activity.junkAdapter.getChildView(1, logRow, false, null, activity.listView).findViewById(R.id.ch_click).performClick();
        // Unticking the 1000-byte log leaves 29672 − 1000 = 28672 bytes to clean.
        assertEquals(activity.totalSize - 1000, activity.cleanedSize);

        activity.cleanButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertFalse(appCache.exists());
        assertFalse(hiddenCache.exists());
        // The whole leftover folder tree is removed, not just the file inside it.
        assertFalse(leftover.getParentFile().getParentFile().exists());
        assertTrue(log.exists());
        // After the clean, only the unticked log group remains in the common category.
        assertEquals(1, common.groups.size());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("result_from", 0));
        assertTrue(activity.isFinishing());
        // Because one item was left unticked, the clean does not count as full, and
        // `last_junk_clean_all_time` stays unset.
        assertEquals(0, PrefsHelper.getInstance().prefs.getLong("last_junk_clean_all_time", 0));
    }
}
