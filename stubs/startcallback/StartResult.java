// Stand-in for the service SDK's start result.
package startcallback;

public class StartResult {
    public boolean confirmed;

    /** Acknowledges the start. */
    public void confirm() {
        confirmed = true;
    }
}
