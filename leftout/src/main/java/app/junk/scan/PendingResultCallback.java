// Moved aside from src/main/java/app/junk/scan/PendingResultCallback.java: implements ResultCallback (class line), accept() and the unused 3-arg ctor; need app.callback.ResultCallback/ResultHandler/Request, which exist nowhere.
import app.callback.Request;
import app.callback.ResultCallback;
import app.callback.ResultHandler;

public class PendingResultCallback implements ResultCallback {

	@Override
	public void accept(Object handler) {
		((ResultHandler) handler).handle((Request) this.source, this.argument, this.token);
	}

	public PendingResultCallback(Request source, Object argument, long token) {
		this.source = source;
		this.argument = argument;
		this.token = token;
	}
