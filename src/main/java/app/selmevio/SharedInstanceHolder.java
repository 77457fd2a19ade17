package app.selmevio;

public class SharedInstanceHolder {
    public SharedInstanceHolder(CleanTaskRunnable cleanTaskRunnable) {
    }

    /**
     * The holder class defers creating INSTANCE until it is first read.
     */
    public static class InstanceHolder {
        public static final SharedInstanceHolder INSTANCE = new SharedInstanceHolder(null);
    }
}
