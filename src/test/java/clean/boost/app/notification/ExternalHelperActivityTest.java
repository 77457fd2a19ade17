/*
 * Checks that ExternalHelperActivity, given "to" and "from" extras, starts the named feature for a
 * result and stays open. On that result, even a cancel, it starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes.
 */
package clean.boost.app.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import clean.boost.app.junk.MireRiaActivity;
import clean.boost.app.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ExternalHelperActivityTest {

    @Test
    public void opensTheNamedScreenThenTheHomeScreenWhenItCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternalHelperActivity.class)
                .putExtra("to", "to_junk_clean").putExtra("from", "from_tool_bar");
        ExternalHelperActivity helper = Robolectric.buildActivity(ExternalHelperActivity.class, intent).setup().get();
        // "to_junk_clean" maps to MireRiaActivity, which is started for a result so the helper
        // learns when it closes.
        ShadowActivity.IntentForResult feature = shadowOf(helper).getNextStartedActivityForResult();
        assertEquals(MireRiaActivity.class.getName(), feature.intent.getComponent().getClassName());
        assertFalse(helper.isFinishing());

        shadowOf(helper).receiveResult(feature.intent, Activity.RESULT_CANCELED, null);
        Intent home = shadowOf(helper).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flag is tested as a single bit, since other flags may be set as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(helper.isFinishing());
    }
}
