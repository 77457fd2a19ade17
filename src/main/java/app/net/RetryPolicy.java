package app.net;

/**
 * Retry policy for a request.
 */
public class RetryPolicy {

    /**
     * Defaults are a 2500 ms timeout and zero attempts.
     */
    public int timeoutMs = 2500;


    public int attempts = 0;



}
