/*
 * Tests the auto-optimize screen DraneRoActivity. It animates a storm of particles and found app
 * icons, shows the finish state, and closes after a countdown unless the "more" menu holds it. The
 * open helper sizes the storm view, optionally taps "more", then runs the rest of the lifecycle.
 * Tests then advance the looper clock or send broadcasts and check whether the activity is
 * finishing.
 */
package clean.boost.app.optimize.activity;

import static clean.boost.app.boost.activity.DeviceBoostActivityTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.speedoptimize.tool.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.imageutil.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class DraneRoActivityTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.instance = null;
        // Every test starts with two installed apps, which the storm shows as icons.
        install("com.example.alpha", "Alpha", 0);
        install("com.example.beta", "Beta", 0);
    }

    /**
     * Robolectric may start view animations before the first layout (a device starts them when
     * drawn), so the storm view is sized first. It also plays all animations through in visible():
     * holdCountdown taps "more" before that, which holds the closing countdown.
     */
    DraneRoActivity open(boolean holdCountdown) {
        ActivityController<DraneRoActivity> controller = Robolectric.buildActivity(DraneRoActivity.class,
                new Intent(app, DraneRoActivity.class)).create();
        controller.get().stormView.layout(0, 0, 480, 600);
        if (holdCountdown) {
            controller.get().findViewById(R.id.iv_more).performClick();
        }
        // The lifecycle is completed only after the optional tap, so the hold is already in place
        // when the countdown starts.
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void optimizePlaysTheStormThenTheFinishAndClosesAfterTheCountdown() throws Exception {
        // With the two apps from setUp, four apps are found: 16 particles + 4 icons = 20 children.
        install("com.example.gamma", "Gamma", 0);
        install("com.example.delta", "Delta", 0);
        DraneRoActivity activity = open(false);
        // 16 particles plus one icon per app found
        assertEquals(20, activity.stormView.getChildCount());
        assertEquals("100%", activity.percentText.getText().toString());
        assertEquals(app.getString(R.string.auto_optimize_complete), activity.descText.getText().toString());
        assertEquals(View.VISIBLE, activity.smallCircle.getVisibility());
        // Without the hold, the countdown has already run out by the time visible() returns.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchIsStoredAndTheCountdownWaitsWhileItIsShown() {
        DraneRoActivity activity = open(true);
        // Ten seconds of looper time would end a countdown that is not held, so a paused progress
        // animator and an activity still open show that the hold works.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(activity.progressAnimator.isPaused());
        assertFalse(activity.isFinishing());

        activity.switchButton.performClick();
        assertFalse(activity.switchButton.isSelected());
        // The default of true makes this pass only if false was stored.
        assertFalse(PrefsHelper.getInstance().prefs.getBoolean("is_open_auto_optimize", true));
        // Tapping the switch hides it and the countdown goes on.
        assertEquals(View.GONE, activity.switchButton.getVisibility());
        // Four more seconds let the resumed countdown finish.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesOnHomeOrRecentsButNotOnOtherReasonsOrAnOpenCover() {
        DraneRoActivity activity = open(true);
        // The "globalactions" reason and a cover-open broadcast both leave the screen open; of the
        // broadcasts here, only "recentapps" closes it.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
        app.sendBroadcast(new Intent("com.samsung.cover.OPEN").putExtra("coverOpen", true));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
