/*
 * AppException that always carries an underlying cause, passed straight to the parent constructor.
 */
package app.net;

public class WrappedException extends AppException {

    public WrappedException(Throwable cause) {
        super(cause);
    }

}
