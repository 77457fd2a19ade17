// Stand-in for the service SDK's init: keeps the application context and the notification icon.
package app.boost;

import android.content.Context;

public class SdkInit {
    public static Context appContext;
    public static int iconRes;

    public static void init(Context context, int icon) {
        appContext = context.getApplicationContext();
        iconRes = icon;
    }
}
