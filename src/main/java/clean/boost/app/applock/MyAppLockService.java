/*
 * A started foreground service that keeps the app-lock foreground-app monitor and the lock ad
 * loader running. onCreate and every onStartCommand call showToolsForeground. Messages with what 1
 * sent to lockHandler reload the lock ad when no load is running and the configured interval has
 * passed. onDestroy unregisters the monitor's screen receiver and stops monitoring.
 */
package clean.boost.app.applock;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.boost.RemoteConfig;
import app.notification.CleanNotifier;
import app.screen.AdTimingConfig;

import applock.AdLockManager;
import applock.ForegroundAppMonitor;

public class MyAppLockService extends Service  {

    public AdLockManager adLockManager;
    public ForegroundAppMonitor appMonitor;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CleanNotifier.getInstance().showToolsForeground(this);
        appMonitor = new ForegroundAppMonitor(this);
        adLockManager = AdLockManager.getInstance(this);
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        CleanNotifier.getInstance().showToolsForeground(this);
        return super.onStartCommand(intent, flags, startId);
    }

    public Handler lockHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1){
                AdLockManager manager = adLockManager;
                AdTimingConfig.getInstance();
                // Interval comes from remote config, defaulting to 2*60*60*1000 = 7,200,000 ms,
                // two hours.
                long adinterval = RemoteConfig.getInstance().getLong("key_lock_time", 2*60*60*1000);
                // adLoading is set before loadAd, so a second message cannot start another load
                // while this one is running.
                if(!manager.adLoading&&(System.currentTimeMillis() - manager.lastAdTime >adinterval)){
                    adLockManager.adLoader.destroy();
                    adLockManager.adLoading=true;
                    adLockManager.adLoader.retryIndex = 0;
                    adLockManager.adLoader.loadAd(MyAppLockService.this);
                }
            }
            // Every message is reported as handled, including ones with other what values.
            return true;
        }
    });
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed so stopMonitor below still runs.
        try {
            appMonitor.service.unregisterReceiver(appMonitor.screenReceiver);
        } catch (Exception e) {}
        appMonitor.stopMonitor();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }
}
