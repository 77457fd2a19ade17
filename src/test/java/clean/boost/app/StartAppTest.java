/*
 * Drives a launch the way a launcher would and walks the chain of activities until the home screen
 * appears, printing each screen's visible texts. It resolves the one launcher activity from the
 * package manager and builds it through start. Then it repeatedly idles the main looper, takes the
 * next intent the current screen started and builds that, until a MainActivity is reached. start
 * and print share the shownTexts tree walk, which only descends into shown views.
 */
package clean.boost.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.*;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import clean.boost.app.main.*;

/** Starts the app as a launcher does and prints each screen reached with its visible texts. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherReachesHomeScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // A device always has a primary external volume; Robolectric starts without one.
        ShadowEnvironment.addExternalDir("sdcard");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity must be declared, otherwise found.get(0) would not name
        // the entry screen.
        assertEquals(1, found.size());
        Activity screen = start(launch.setClassName(app, found.get(0).activityInfo.name));
        assertSame(SplashNActivity.class, screen.getClass());
        // The splash screen stores itself in the application's splashTarget, and it must be the
        // very object just built.
        assertSame(screen, app.splashTarget);
        // The stand-in SDK has started, so the splash ad fails and the splash moves on at once.
        assertTrue(App.sdkStarted);
        // peek leaves the intent queued, so the loop below still takes it with
        // getNextStartedActivity.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        // Each pass advances two seconds of looper time so timed hops between screens fire; a
        // screen that starts nothing fails the assertion at once instead of looping forever.
        while (!(screen instanceof MainActivity)) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            assertNotNull(screen + " did not move on", next);
            screen = start(next);
        }
        // Two more seconds let the home screen's delayed work run before its texts are printed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        System.out.println("== " + screen.getClass().getName() + " after 2 s");
        print(screen.getWindow().getDecorView());
    }

    static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component, so every intent followed must be explicit;
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the decor view holds a
        // laid-out tree to print.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + type.getName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /** Prints the text of every shown TextView (Buttons too), in tree order. */
    static void print(View view) {
        for (String text : shownTexts(view, new ArrayList<String>())) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }

    /** Adds the non-empty text of every shown TextView in the tree, in tree order. */
    public static List<String> shownTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden texts are
        // skipped; length() > 0 drops empty TextViews.
        if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The isShown test in the loop condition keeps the walk out of hidden groups, e.g. a GONE
        // layout holding a Button adds nothing.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
