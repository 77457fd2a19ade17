// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package j7;

import android.content.Context;

public class h0_2 {
    public static Context a;
}
