// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package j7;

public class k1_2 {
    public static boolean a;
    public static int b;

    public static void a(int level, String tag, String message) {
    }
}
