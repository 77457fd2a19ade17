// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package j7;

import android.content.Context;

public class a_2$e implements Runnable {
    public final a_2 agent;

    public a_2$e(a_2 agent, int mode, Context context) {
        this.agent = agent;
    }

    @Override
    public void run() {
    }
}
