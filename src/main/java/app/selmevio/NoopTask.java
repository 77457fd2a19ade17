package app.selmevio;

/**
 * Does nothing when run, and the scanner argument is not kept.
 */
public class NoopTask implements Runnable {
    public NoopTask(JunkScanner junkScanner) {
    }

    @Override
    public void run() {
    }
}
