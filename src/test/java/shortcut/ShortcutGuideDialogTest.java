/*
 * Follows the shortcut guide end to end: open SettingActivity, tap the shortcut row, tap the
 * dialog's button, then read back what ShortcutManager has pinned. The pinned intent is checked
 * for its action, launcher category and target. It is then used to create DraneRoActivity, which
 * must show 0% straight after create.
 */
package shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.speedoptimize.tool.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.imageutil.PrefsHelper;
import clean.boost.app.main.SettingActivity;
import clean.boost.app.optimize.activity.DraneRoActivity;

@RunWith(RobolectricTestRunner.class)
public class ShortcutGuideDialogTest {

    @Before
    public void setUp() {
        // Dropped so the static helper is not left over from an earlier test.
        PrefsHelper.instance = null;
    }

    @Test
    public void pinnedShortcutOpensAutoOptimize() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_shortcut).performClick();
        // The dialog the row click opened, taken as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_shortcut).performClick();
        // Runs work the button click posted to the main thread before the pinned list is read.
        ShadowLooper.idleMainLooper();

        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication()
                .getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent intent = pinned.get(0).getIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(DraneRoActivity.class.getName(), intent.getComponent().getClassName());

        // Only create runs, without start or resume, so the text checked is whatever onCreate left
        // in percentText.
        DraneRoActivity activity = Robolectric.buildActivity(DraneRoActivity.class, intent).create().get();
        assertEquals(intent.getComponent(), activity.getComponentName());
        assertEquals("0%", activity.percentText.getText().toString());
    }
}
