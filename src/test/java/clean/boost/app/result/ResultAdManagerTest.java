/*
 * Checks that ResultAdManager drops its preloaded result and record ad slots when the loads do not
 * fill, so a later load starts afresh. It also checks that ResultActivity still builds at once
 * with only suggestion cards and no ad row, reusing ResultActivityTest's open, result and showList
 * helpers.
 */
package clean.boost.app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.imageutil.PrefsHelper;
import app.suggestion.Suggestion;
import applock.AppLockManager;
import applock.LockPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResultAdManagerTest {

    @Before
    public void setUp() {
        PrefsHelper.instance = null;
        LockPrefs.instance = null;
        AppLockManager.instance = null;
        ResultAdManager.instance = null;
    }

    @Test
    public void resultPageGoesOnWhenThePreloadedAdsDoNotFill() {
        Application app = RuntimeEnvironment.getApplication();
        ResultAdManager manager = ResultAdManager.getInstance();
        // Each load sets its slot at once, before any fill result arrives.
        manager.loadResultAd(app);
        manager.loadRecordAd(app);
        assertNotNull(manager.resultAd);
        assertNotNull(manager.recordAd);

        // Neither fills: both slots are dropped, so the next feature preloads afresh.
        ShadowLooper.idleMainLooper();
        assertNull(manager.resultAd);
        assertNull(manager.recordAd);
        manager.loadResultAd(app);
        assertNotNull(manager.resultAd);
        ShadowLooper.idleMainLooper();

        // The page is built at once and its list holds suggestion cards only, no empty ad row.
        ResultActivity page = ResultActivityTest.open(ResultActivityTest.result(3).putExtra("result_title", "Boosted"));
        assertEquals("Boosted", page.titleView.getText().toString());
        ResultAdapter adapter = (ResultAdapter) ResultActivityTest.showList(page).getAdapter();
        // hasAd being false and every adapter item being a Suggestion mean no placeholder row was
        // added for the missing ad.
        assertFalse(page.hasAd);
        assertTrue(adapter.getItemCount() > 0);
        for (Object item : adapter.items) {
            assertTrue(item instanceof Suggestion);
        }
    }
}
