// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package j7;

public class t0_2 {
    public static t0_2 instance;
    public String a;
    public String b;

    public static synchronized t0_2 a() {
        if (instance == null) {
            instance = new t0_2();
        }
        return instance;
    }
}
