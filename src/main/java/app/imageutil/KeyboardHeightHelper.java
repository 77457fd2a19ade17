/*
 * Holds the screen height, a keyboard threshold of one sixth of it, and the window's decor view,
 * which KeyboardLayoutListener reads on each layout pass.
 */
package app.imageutil;

import android.app.Activity;
import android.view.View;

public class KeyboardHeightHelper {
    public int keyboardHeight;
    public int keyboardThreshold;

    public Activity activity;
    public View rootView;

    public int screenHeight;

    public KeyboardHeightHelper(Activity activity) {
        this.activity = activity;
        this.screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
        // A 1920-pixel screen gives a threshold of 320.
        this.keyboardThreshold = screenHeight / 6;
        this.rootView = this.activity.getWindow().getDecorView();
    }

    /**
     * Empty marker type. KeyboardLayoutListener casts any instance it is given to
     * SettingQuestionListener.
     */
    public static interface Callback {
    }
}
