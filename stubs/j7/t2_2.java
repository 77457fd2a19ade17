// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package j7;

public class t2_2 {
    public static void a() {
    }
}
