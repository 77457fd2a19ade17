/*
 * Keeps density and screen size in static fields that init fills from the given context. Until
 * init runs, density comes from the system resources and the size fields stay 0, so dialogWidth
 * and bgHeight are only meaningful after init.
 */
package app.imageutil;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion, filled once by init from the application.
 */
public class DimenUtil {
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    public static int screenWidth;
    public static int screenHeight;
    public static int dialogWidth;
    public static int bgHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        // For example, a width of 1080 px at density 3 gives dialogWidth 1080 - 144 = 936.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Dialogs keep a 24 dp margin on each side.
        dialogWidth = screenWidth - dpToPx(48);
        // The scrolling header background covers the whole screen height.
        bgHeight = screenHeight;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 1 dp at density 2.75 is 3.25,
        // which gives 3, and 2 dp is 5.5 + 0.5 = 6.0, which gives 6.
        return (int) (dp * density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 when no
        // such resource exists, and then the height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
