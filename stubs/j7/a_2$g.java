// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package j7;


public class a_2$g implements Runnable {
    public final a_2 agent;

    public a_2$g(a_2 agent, boolean first, boolean second) {
        this.agent = agent;
    }

    @Override
    public void run() {
    }
}
