/*
 * Robolectric tests cover the virus scan screen: it scans installed user apps against the shipped
 * threat list, groups the threats, uninstalls the ticked ones in turn and hands the outcome to the
 * result page. install registers a package with a label and flags. scan opens the screen and waits
 * until the data arrives, then for the timed network rows and the icon carousel. child inflates a
 * threat row through the group adapter. The last test runs VirusScanTask directly to check which
 * packages it reads and that a cancelled controller delivers nothing.
 */
package clean.boost.app.viruse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.VirusGroupAdapter;
import clean.boost.app.App;
import clean.boost.app.result.ResultActivity;
import clean.boost.app.result.ResultAdManager;
import com.speedoptimize.tool.clean.R;
import model.ScanItem;
import model.VirusItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VirusesActivityTest {
    // on the shipped threat list (assets/virus_list): Joker apps (type 8), an unofficial market (type 7)
    static final String VIRUS = "com.imagecompress.android";
    static final String VIRUS2 = "com.file.recovefiles";
    static final String RISK = "com.blackmartalpha";
    static final String CLEAN = "com.example.notes";

    App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        // The cached scan result and the ad-manager singleton are cleared, so each test's screen
        // scans again and does not reuse an earlier test's data.
        app.virusItems = null;
        ResultAdManager.instance = null;
    }

    void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the screen and lets the background scan, the network steps and the icon loop run. */
    VirusesActivity scan() throws InterruptedException {
        VirusesActivity activity = Robolectric.buildActivity(VirusesActivity.class).setup().get();
        // Polls up to 500 rounds, each a 10 ms sleep plus 10 ms of looper time. The following 30 s
        // idle lets the network rows and the carousel finish.
        for (int i = 0; i < 500 && !activity.hasData; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        return activity;
    }

    View child(VirusesActivity activity, int group, int child) {
        // With no view to recycle, each call inflates a new row bound to that group and child, so
        // a click on it acts on the adapter's item.
        return activity.groupAdapter.getChildView(group, child, false, null, activity.mList);
    }

    @Test
    public void scanListsTheInstalledAppsAndGroupsTheThreats() throws Exception {
        install(VIRUS, "Image Compress", 0);
        install(RISK, "Blackmart", 0);
        install(CLEAN, "Notes", 0);

        VirusesActivity activity = scan();

        // All three installed user apps are scanned and their labels cached. Two of them are on
        // the list, so the danger panel and the button are shown with a count of 2.
        assertEquals(3, activity.scanApps.size());
        assertEquals("Notes", activity.labelCache.get(CLEAN));
        assertEquals(View.VISIBLE, activity.llDangerContent.getVisibility());
        assertEquals(View.VISIBLE, activity.mBtn.getVisibility());
        assertEquals("2 threats found", activity.tvDangerNum.getText().toString());
        VirusGroupAdapter adapter = activity.groupAdapter;
        // The virus group comes before the risky group. Each child's description differs: known
        // malware for the virus and the malware tip string for the risky app.
        assertEquals(Arrays.asList("Viruses", "Risky apps"), adapter.groupNames);
        assertEquals("Image Compress", adapter.childrenByGroup.get("Viruses").get(0).label);
        assertEquals(RISK, adapter.childrenByGroup.get("Risky apps").get(0).packageName);
        assertEquals("Known malware", ((TextView) child(activity, 0, 0).findViewById(R.id.danger_text_des)).getText().toString());
        assertEquals(app.getString(R.string.malware_tip_v), ((TextView) child(activity, 1, 0).findViewById(R.id.danger_text_des)).getText().toString());
        // one scanning row per app, all ticked off; the threats' rows carry the danger mark
        // (with the 4 timed network rows before them)
        Map<String, ScanItem> rows = new HashMap<>();
        for (ScanItem row : activity.listAdapter.groups) {
            assertTrue(row.finished);
            rows.put(row.packageName, row);
        }
        // Seven rows are three app rows plus four network rows. The map has four keys: the three
        // app packages, and one more shared by all four network rows. Every row is ticked off, and
        // the types are 8 and 7 for the two threats and 0 for the clean app.
        assertEquals(7, activity.listAdapter.groups.size());
        assertEquals(4, rows.size());
        assertEquals(8, rows.get(VIRUS).virusType);
        assertEquals(7, rows.get(RISK).virusType);
        assertEquals(0, rows.get(CLEAN).virusType);
        ImageView state = activity.listAdapter.getGroupView(activity.listAdapter.groups.indexOf(rows.get(RISK)),
                false, null, activity.mList).findViewById(R.id.scan_state);
        assertEquals(R.drawable.scan_in_danger, shadowOf(state.getDrawable()).getCreatedFromResId());
        // the carousel icons that moved on from the top slot sit on the middle and bottom icons
        assertEquals(top(activity.imgApp3), top(activity.leftViews.get(102).view), 0.5f);
        assertEquals(top(activity.imgApp4), top(activity.leftViews.get(103).view), 0.5f);
    }

    static float top(ImageView view) {
        // Adds the translation to the top margin to give where the view is drawn after an
        // animation, with no layout pass needed.
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin + view.getTranslationY();
    }

    @Test
    public void tickedThreatsAreUninstalledOneAfterAnotherAndTheRemovalsCounted() throws Exception {
        install(VIRUS, "Image Compress", 0);
        install(VIRUS2, "File Recovery", 0);
        VirusesActivity activity = scan();
        // no risky app: only the virus group is shown
        assertEquals(Arrays.asList("Viruses"), activity.groupAdapter.groupNames);

        // The uninstall button stays disabled until at least one threat is ticked. Both are ticked
        // here before it is pressed.
        assertFalse(activity.mBtn.isEnabled());
        child(activity, 0, 0).performClick();
        assertTrue(activity.mBtn.isEnabled());
        child(activity, 0, 1).performClick();
        activity.mBtn.performClick();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult first = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, first.intent.getAction());
        // Which package is prompted first is not fixed, so the first package is read from the
        // delete intent rather than assumed.
        String firstPkg = first.intent.getData().getSchemeSpecificPart();
        // the system uninstaller removes the first app ...
        shadowOf(app.getPackageManager()).removePackage(firstPkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + firstPkg)));
        ShadowLooper.idleMainLooper();
        shadow.receiveResult(first.intent, Activity.RESULT_OK, null);
        // ... and the user cancels the second
        ShadowActivity.IntentForResult second = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, second.intent.getAction());
        assertFalse(firstPkg.equals(second.intent.getData().getSchemeSpecificPart()));
        // The cancelled second uninstall is not counted. The result page therefore gets
        // result_from 6 and the text "1 threats removed", and the screen finishes.
        shadow.receiveResult(second.intent, Activity.RESULT_CANCELED, null);

        Intent result = shadow.getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(6, result.getIntExtra("result_from", 0));
        assertEquals("1 threats removed", result.getStringExtra("result_content"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noThreatOpensTheResultPageWithItsNoThreatText() throws Exception {
        install(CLEAN, "Notes", 0);
        // With only a clean app, the scan goes straight to the result page with the no-threat text
        // and finishes.
        VirusesActivity activity = scan();

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(6, result.getIntExtra("result_from", 0));
        assertEquals(app.getString(R.string.virus_result_info_no), result.getStringExtra("result_content"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanMatchesUserAppsAgainstTheThreatListAndStopsWhenCancelled() throws Exception {
        install(VIRUS, "Image Compress", 0);
        install(RISK, "Blackmart", 0);
        install(CLEAN, "Notes", 0);
        // a listed package that is a system app is not scanned
        install(VIRUS2, "File Recovery", ApplicationInfo.FLAG_SYSTEM);
        // The activity is only created, and its own controller is cancelled. A separate controller
        // then runs the task directly on the test thread, and the looper is idled so the callback
        // can be delivered.
        VirusesActivity activity = Robolectric.buildActivity(VirusesActivity.class).create().get();
        activity.controller.cancelled = true;
        final List<List<VirusItem>> delivered = new ArrayList<>();
        VirusesCallback callback = new VirusesCallback(activity) {
            @Override
            public void onScanFinished(List<VirusItem> apps, Map<String, String> labels, List<VirusItem> threats) {
                delivered.add(apps);
                delivered.add(threats);
            }
        };
        VirusController controller = new VirusController(activity);

        new VirusScanTask(controller, new ArrayList<VirusItem>(), callback, new ArrayList<VirusItem>()).run();
        ShadowLooper.idleMainLooper();
        List<String> scanned = new ArrayList<>();
        for (VirusItem item : delivered.get(0)) {
            scanned.add(item.packageName);
        }
        // The system-flagged listed package is skipped, so only the three user apps are delivered.
        // Of those, only the two listed ones come back as threats, with types 8 and 7.
        assertEquals(3, scanned.size());
        assertTrue(scanned.containsAll(Arrays.asList(VIRUS, RISK, CLEAN)));
        Map<String, Integer> types = new HashMap<>();
        for (VirusItem item : delivered.get(1)) {
            types.put(item.packageName, item.type);
        }
        assertEquals(2, types.size());
        assertEquals(Integer.valueOf(8), types.get(VIRUS));
        assertEquals(Integer.valueOf(7), types.get(RISK));

        delivered.clear();
        // With the controller cancelled, the task delivers nothing and leaves the application's
        // cached virus items null.
        controller.cancelled = true;
        new VirusScanTask(controller, new ArrayList<VirusItem>(), callback, new ArrayList<VirusItem>()).run();
        ShadowLooper.idleMainLooper();
        assertTrue(delivered.isEmpty());
        assertNull(app.virusItems);
    }
}
