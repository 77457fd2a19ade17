package app.net;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Delivers responses and errors.
 */
public class ExecutorDelivery implements ResponseDelivery {

    /**
     * Used for posting responses, typically to the main thread.
     */
    public final Executor executor;

    /**
     * Every delivery is posted to this handler, so listeners run on its thread in the order they
     * were posted.
     */
    public ExecutorDelivery(Handler handler) {
        // Make an Executor that just wraps the handler.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        // responseDelivered is written under request.mutex, the same lock used below to read
        // errorListener.
        synchronized (request.mutex) {
            request.responseDelivered = true;
        }
        request.addMarker("post-response");
        executor.execute(new ResponseDeliveryRunnable(request, response, runnable));
    }

    /**
     * A Runnable used for delivering network responses to a listener on the main thread.
     */
    @SuppressWarnings("rawtypes")
    public static class ResponseDeliveryRunnable implements Runnable {
        public final Request request;
        public final Response response;
        public final Runnable runnable;

        public ResponseDeliveryRunnable(Request request, Response response, Runnable runnable) {
            this.request = request;
            this.response = response;
            this.runnable = runnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // If the request was canceled, finish it without delivering.
            if (request.isCanceled()) {
                request.finish("canceled-at-delivery");
                return;
            }

            if (response.error == null) {
                request.deliverResponse(response.result);
            } else {
                Response.ErrorListener errorListener;
                // The listener is read under the mutex. If it is null, the error is dropped
                // without notice.
                synchronized (request.mutex) {
                    errorListener = request.errorListener;
                }
                if (errorListener != null) {
                    errorListener.onErrorResponse(response.error);
                }
            }

            // An intermediate response leaves the request open for a later delivery; only a final
            // one calls finish, and it does so before the runnable runs.
            if (response.intermediate) {
                request.addMarker("intermediate-response");
            } else {
                request.finish("done");
            }

            // If we have been provided a post-delivery runnable, run it.
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
