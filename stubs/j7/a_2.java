// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package j7;

import android.content.Context;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import i7.e_2;

public class a_2 {
    public static final AtomicBoolean w = new AtomicBoolean(false);
    public static a_2 instance;
    public List<e_2> v;

    public static synchronized a_2 m() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Runs an agent task. */
    public void f(Runnable task) {
        task.run();
    }

    /** Ends the session. */
    public void n(Context context) {
    }
}
