/*
 * A single-method callback that the reveal tasks invoke when their radius reaches its end.
 */
package reveal;

/**
 * Called once when a reveal timer task has finished; runs on the Timer thread.
 */
public interface TimerCallback {
    void onFinished();
}
