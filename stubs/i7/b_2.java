// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: events go to the log, nothing is sent.
package i7;

import android.util.Log;

import java.util.Map;

public class b_2 {
    /** The SDK is present. */
    public static boolean a() {
        return true;
    }

    /** The SDK is ready to take events. */
    public static boolean b() {
        return true;
    }

    public static void c(String eventName) {
        Log.i("FlurryAgent", "Logged event: " + eventName);
    }

    public static void d(String eventName, Map<String, String> params) {
        Log.i("FlurryAgent", "Logged event: " + eventName + " " + params);
    }
}
