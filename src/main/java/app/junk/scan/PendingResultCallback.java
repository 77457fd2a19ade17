package app.junk.scan;

import app.callback.Request;
import app.callback.ResultCallback;
import app.callback.ResultHandler;

/**
 * Holds a request, an argument and a token, and passes all three to the handler given to accept.
 * The handler must be a ResultHandler.
 */
public class PendingResultCallback implements ResultCallback {
	public Object source;
	public Object argument;
	public long token;

	/**
	 * This form leaves source and argument null and token 0.
	 */
	public PendingResultCallback(int i) {}

	@Override
	public void accept(Object handler) {
		((ResultHandler) handler).handle((Request) this.source, this.argument, this.token);
	}

	public PendingResultCallback(Request source, Object argument, long token) {
		this.source = source;
		this.argument = argument;
		this.token = token;
	}
}
