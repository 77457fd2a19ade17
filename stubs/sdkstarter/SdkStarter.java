// Stand-in for the service SDK start: starting succeeds at once.
package sdkstarter;

import android.content.Context;

import app.boost.SdkInit;
import startcallback.StartListener;
import startcallback.StartResult;

public class SdkStarter {
    public static void start(Context context, StartListener listener) {
        if (SdkInit.appContext == null) {
            SdkInit.appContext = context.getApplicationContext();
        }
        if (listener != null) {
            listener.onStarted(new StartResult());
        }
    }
}
