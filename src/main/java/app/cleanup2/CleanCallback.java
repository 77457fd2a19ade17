package app.cleanup2;

/**
 * Told when a clean task starts deleting and when it has finished.
 */
public interface CleanCallback {
    void onStart();

    void onEnd();
}
