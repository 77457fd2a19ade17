package accessibility;

import android.content.Context;

/**
 * Names the broadcast that switches SKService's stopping mode on or off (extra "openService").
 */
public class AccessibilityConfig {

    /**
     * Built from the package name, so the action is unique to this app.
     */
    public static String getActionName(Context context) {
        return context.getPackageName() + ".accessibility.service";
    }
}
