package clean.boost.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import clean.boost.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void splashGoesOnToHomeAsSoonAsItsAdFails() {
        assertTrue(App.sdkStarted);
        SplashNActivity splash = Robolectric.buildActivity(SplashNActivity.class).setup().get();

        // Runs only what is due now, well before the 1.5 s cover time.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
