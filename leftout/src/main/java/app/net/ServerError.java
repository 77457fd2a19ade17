package app.net;

/**
 * Indicates that there was a server error.
 */
public class ServerError extends RequestError {

    /**
     * Passes the response to RequestError unchanged.
     */
    public ServerError(NetworkResponse response) {
        super(response);
    }

    /**
     * Adds nothing to the inherited message.
     */
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
