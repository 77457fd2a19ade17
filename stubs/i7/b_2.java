// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package i7;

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
    }

    public static void d(String eventName, Map<String, String> params) {
    }
}
