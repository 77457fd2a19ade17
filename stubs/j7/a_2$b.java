// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package j7;


public class a_2$b implements Runnable {
    public final a_2 agent;

    public a_2$b(a_2 agent, long timeout, Object extra) {
        this.agent = agent;
    }

    @Override
    public void run() {
    }
}
