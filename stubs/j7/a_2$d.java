// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package j7;

import android.content.Context;
import java.util.List;
import i7.e_2;

public class a_2$d implements Runnable {
    public final a_2 agent;

    public a_2$d(a_2 agent, Context context, List<e_2> modules) {
        this.agent = agent;
    }

    @Override
    public void run() {
    }
}
