/*
 * Subtype of RequestError that can be built either with no details or around an underlying cause.
 */
package app.net;

public class AppException extends RequestError {

    public AppException() {
        super();
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
