// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package s;

public class g_2 {
    /** 1-based scene value to 0-based ordinal. */
    public static int c(int value) {
        return value - 1;
    }
}
