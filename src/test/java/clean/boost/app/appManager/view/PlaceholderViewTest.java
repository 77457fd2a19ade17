/*
 * Checks the spacer's measure rule: when the parent lets it choose, its height is a third of the
 * screen height minus the status bar and its width is the parent's exact width; an exact parent
 * height always wins.
 */
package clean.boost.app.appManager.view;

import static org.junit.Assert.*;

import android.view.View;

import app.imageutil.DimenUtil;
import clean.boost.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderViewTest {

    @Test
    public void homeSpacerTakesAThirdOfTheScreenBelowTheStatusBarUnlessTheParentFixesIt() {
        PlaceholderView spacer = new PlaceholderView(App.instance, null);
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);

        spacer.measure(width, View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // Integer division, e.g. a 1920 screen minus a 60 status bar gives 1860 / 3 = 620.
        int third = (DimenUtil.screenHeight - DimenUtil.getStatusBarHeight(App.instance)) / 3;
        assertEquals(third, spacer.getMeasuredHeight());
        assertEquals(480, spacer.getMeasuredWidth());

        spacer.measure(width, View.MeasureSpec.makeMeasureSpec(123, View.MeasureSpec.EXACTLY));
        assertEquals(123, spacer.getMeasuredHeight());
    }
}
