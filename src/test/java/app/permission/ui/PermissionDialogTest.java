/*
 * Tests PermissionDialog, the sheet that lists the permissions still missing. show builds a dialog
 * for the given types with a listener that records each callback in calls, so the final assertion
 * checks the order of usage click, all granted and dismissal. Granting is faked through
 * ShadowSettings for overlays and the shadow AppOpsManager for usage stats. refreshPermissionViews
 * is called by hand after each change.
 */
package app.permission.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.*;

import clean.boost.app.base.util.permission.PermissionType;
import com.speedoptimize.tool.clean.R;
import permission.ActionTask;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {
    final List<String> calls = new ArrayList<>();

    /**
     * Every row maps to R.string.app_name, since only row visibility and state are checked. The
     * same 3 is passed to the dialog and to ActionTask.
     */
    PermissionDialog show(AppCompatActivity host, PermissionType... needed) {
        Map<PermissionType, Integer> rows = new HashMap<>();
        for (PermissionType type : needed) {
            rows.put(type, R.string.app_name);
        }
        PermissionDialog dialog = new PermissionDialog(host, rows, 3);
        dialog.listener = new ActionTask(3) {
            @Override public void onUsageClick() { calls.add("usage"); }
            @Override public void onAllGranted() { calls.add("granted"); }
            @Override public void onDismissed() { calls.add("dismissed"); }
        };
        dialog.show();
        return dialog;
    }

    @Test
    public void sheetListsMissingPermissionsAndClosesWhenAllAreGranted() {
        // Overlay drawing is denied before the sheet opens, so FloatWindow is still missing.
        ShadowSettings.setCanDrawOverlays(false);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PermissionDialog dialog = show(host, PermissionType.AppUsage, PermissionType.FloatWindow);
        // The window row is shown and the accessibility row is hidden, because Accessibility was
        // not requested.
        assertEquals(View.VISIBLE + "" + View.GONE, dialog.windowLayout.getVisibility() + "" + dialog.accessibilityLayout.getVisibility());
        // Tapping the usage row records "usage" through onUsageClick.
        dialog.usageLayout.performClick();

        // Allowing usage stats for this uid and package makes the next refresh disable the usage
        // row. The sheet stays open because overlays are still denied.
        shadowOf(host.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), host.getPackageName(), AppOpsManager.MODE_ALLOWED);
        dialog.refreshPermissionViews();
        assertFalse(dialog.usageLayout.isEnabled());
        assertTrue(dialog.isShowing());
        // With the last missing permission granted, the refresh closes the sheet and records
        // "granted".
        ShadowSettings.setCanDrawOverlays(true);
        dialog.refreshPermissionViews();
        assertFalse(dialog.isShowing());

        // A second sheet is closed with its close button, which records "dismissed" last.
        show(host, PermissionType.Accessibility).findViewById(R.id.iv_close).performClick();
        assertEquals("[usage, granted, dismissed]", calls.toString());
    }
}
