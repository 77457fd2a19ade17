/*
 * A Robolectric test that opens ResultActivity and clicks the first guide's go_now button, then
 * ends the activity. It then reads the lines logged under the FlurryAgent tag and checks that the
 * result-page show, guide-show and guide-click events were logged with their function parameter.
 */
package app.analytics;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.imageutil.PrefsHelper;
import applock.AppLockManager;
import applock.LockPrefs;
import clean.boost.app.result.ResultActivity;
import clean.boost.app.result.ResultAdManager;
import com.speedoptimize.tool.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    @Before
    public void setUp() {
        // Clears the singletons so each test builds them afresh instead of reusing a previous
        // test's state.
        PrefsHelper.instance = null;
        LockPrefs.instance = null;
        AppLockManager.instance = null;
        ResultAdManager.instance = null;
    }

    private static String loggedEvents() {
        StringBuilder events = new StringBuilder();
        // Joins every message logged under the tag, one per line, so contains can match a whole
        // event together with its parameter map.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }

    @Test
    public void aScreenLogsItsEventsThroughTheSdkAcrossItsSession() {
        assertTrue(j7.a_2.w.get());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("result_from", 2);
        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class, intent).setup();
        // Runs queued main-looper work over up to five seconds of shadow time, so delayed loading
        // reaches the guide list.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        RecyclerView list = controller.get().guideList;
        // Measured and laid out by hand at 1080x4000 so the RecyclerView creates its child rows;
        // without this, getChildAt(0) would have no row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(0).findViewById(R.id.go_now).performClick();
        // Drives the rest of the lifecycle so events logged on pause, stop or destroy are captured
        // too.
        controller.pause().stop().destroy();

        String events = loggedEvents();
        // The collected log is the failure message, so a miss prints everything that was logged.
        assertTrue(events, events.contains("结果页展示 {function=省电}"));
        assertTrue(events, events.contains("结果页引导展示 {function=清理}"));
        assertTrue(events, events.contains("结果页引导点击 {function=清理}"));
    }
}
