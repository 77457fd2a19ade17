/*
 * Tests the app manager screen against three installed apps that differ in two numbers and in
 * name. setUp installs them through LockTestSupport, rebuilds the managers, starts the activity
 * and idles the looper so loading finishes. The tests read each page's item list, tick rows
 * through clickRow, send package broadcasts and follow the uninstall requests the activity starts
 * for result. pendingItems holds the same item objects that the pages show, so a tick must survive
 * a list reload and must vanish when its app is removed.
 */
package clean.boost.app.appManager;

import static applock.LockTestSupport.clickRow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppItem;
import applock.LockTestSupport;
import clean.boost.app.App;
import com.speedoptimize.tool.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    App app;
    AppManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        app = App.instance;
        // Alpha gets 3000 and 10, Beta 1000 and 30, Gamma 2000 and 20, so each page's order
        // differs from the others.
        LockTestSupport.install("com.a.alpha", "Alpha", 3000L, 10, false);
        LockTestSupport.install("com.b.beta", "Beta", 1000L, 30, false);
        LockTestSupport.install("com.c.gamma", "Gamma", 2000L, 20, false);
        // Called after the installs, so the managers are rebuilt with all three packages already
        // present.
        LockTestSupport.freshManagers();
        activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    List<String> labels(List<AppItem> items) {
        List<String> labels = new ArrayList<>();
        for (AppItem item : items) {
            // A trailing "+" marks a ticked item, so one list checks both order and selection,
            // e.g. "Alpha+".
            labels.add(item.appInfo.appName + (item.selected ? "+" : ""));
        }
        return labels;
    }

    RecyclerView list(int page) {
        // Each page keeps its own root view; the RecyclerView with id rv inside it is what
        // clickRow taps.
        return activity.pages.get(page).rootView.findViewById(R.id.rv);
    }

    void broadcast(String action, String pkg) {
        // Package broadcasts carry a "package:<name>" data URI; idling lets the receiver's work
        // finish before the test asserts.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesListInstalledAppsByTimeSizeAndNameAndKeepTicksOnUpdates() throws Exception {
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // Page 0 is ordered by the first number, highest first (3000, 2000, 1000), page 1 by the
        // second number, highest first (30, 20, 10), and page 2 by name from A to Z.
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), labels(activity.pages.get(0).items));
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), labels(activity.pages.get(1).items));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), labels(activity.pages.get(2).items));

        // Tapping the name button recolours its text to result_circle_bg.
        activity.findViewById(R.id.tv_btn_name).performClick();
        assertEquals(activity.getResources().getColor(R.color.result_circle_bg),
                ((TextView) activity.findViewById(R.id.tv_btn_name)).getCurrentTextColor());

        clickRow(list(0), 0, R.id.iv_check);
        assertEquals(Arrays.asList("Alpha+"), labels(activity.pendingItems));

        // Delta's 4000 is the largest first number, so it lands at the head of page 0 and pushes
        // Alpha to index 1.
        LockTestSupport.install("com.d.delta", "Delta", 4000L, 5, false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.d.delta");
        assertEquals(Arrays.asList("Delta", "Alpha+", "Gamma", "Beta"), labels(activity.pages.get(0).items));
        // The ticked Alpha on the reloaded page is the same object held in pendingItems, which is
        // how the tick survives the reload.
        assertSame(activity.pendingItems.get(0), activity.pages.get(0).items.get(1));

        // Removing a ticked app also drops it from pendingItems.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.a.alpha");
        assertEquals(Arrays.asList("Delta", "Gamma", "Beta"), labels(activity.pages.get(0).items));
        assertTrue(activity.pendingItems.isEmpty());
    }

    @Test
    public void tickedAppsAreUninstalledOneAfterAnother() {
        // On page 2, which is sorted by name, rows 0 and 2 are Alpha and Gamma.
        clickRow(list(2), 0, R.id.iv_check);
        clickRow(list(2), 2, R.id.iv_check);
        activity.pages.get(2).actionButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Uninstalls are requested one at a time with request code 99; the second request starts
        // only after the first result comes back.
        IntentForResult first = shadow.getNextStartedActivityForResult();
        assertEquals("package:com.a.alpha", first.intent.getDataString());
        assertEquals(99, first.requestCode);
        shadow.receiveResult(first.intent, Activity.RESULT_OK, null);
        IntentForResult second = shadow.getNextStartedActivityForResult();
        assertEquals("package:com.c.gamma", second.intent.getDataString());
        // Gamma was the last ticked app, so after its result no further request is started,
        // whether it was cancelled or not.
        shadow.receiveResult(second.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void tappingARowShowsTheAppsDetails() {
        // Row 0 of page 1 is Beta, the app with the highest second number.
        clickRow(list(1), 0, R.id.layout_root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Beta", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        dialog.findViewById(R.id.tv_uninstall).performClick();
        // The dialog's uninstall button closes the dialog and then asks to uninstall that one app.
        assertFalse(dialog.isShowing());
        assertEquals("package:com.b.beta", shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());
    }
}
