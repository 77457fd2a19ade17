// Stand-in for the service SDK's start callback.
package startcallback;

public interface StartListener {
    void onStarted(StartResult result);
}
