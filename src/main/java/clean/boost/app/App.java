/*
 * Sets up process-wide state when the application starts. It publishes itself through the static
 * instance and schedules MainService. It also initializes the helper singletons and the
 * notification database session. In the main process it starts the SDK, and once the SDK reports
 * back it sets sdkStarted and, if a splash screen has registered in splashTarget, gives that
 * screen a new ad slot and starts loading its ad. Other code reads the static instance and
 * database fields, so both are valid only after onCreate has run.
 */
package clean.boost.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;

import app.ads.manager.AdSlot;
import app.analytics.AnalyticsHelper;
import app.boost.SdkInit;
import app.database.DatabaseHolder;
import app.database.NotificationDaoMaster;
import app.database.NotificationDaoSession;
import app.imageutil.DimenUtil;
import app.imageutil.PrefsHelper;
import app.imageutil.SplashTarget;
import app.listener.SplashAdProvider;
import app.main.controller.SplashComponentManager;
import app.notification.NotificationScheduler;
import app.notify.SmartChargeManager;
import app.screen.BatteryStatusMonitor;
import app.screen.InstalledAppsManager;
import app.screen.ScreenStateMonitor;
import app.startup.StartServiceTask;
import app.zip.BaseApplication;

import applock.AppLockManager;

import dranero.DraneRoManager;

import clean.boost.app.main.SplashNActivity;
import clean.boost.app.service.MainService;

import com.speedoptimize.tool.clean.R;

import sdkstarter.SdkStarter;

import startcallback.StartListener;
import startcallback.StartResult;

import java.util.List;

import model.VirusItem;

public class App extends BaseApplication {

    @SuppressLint("StaticFieldLeak")
    public static App instance;

    public static NotificationDaoSession database;

    public List<VirusItem> virusItems;

    public SplashTarget splashTarget;

    /**
     * Written by a background thread in onCreate; volatile makes the saved value visible to other
     * threads, and readers see the English default until that read finishes.
     */
    public volatile String language = "English";

    /**
     * Seconds since the epoch when MainService was started directly; stays 0 on Android O and
     * later, where the start is delayed.
     */
    public long startTime = 0;

    public boolean flag = false;

    public boolean started;

    public static boolean sdkStarted;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SplashComponentManager.getInstance(this).enableSplashLauncher();
        try {
            // From Android O on, StartServiceTask is posted to the main thread's Handler to run
            // 5000 ms later; older versions start MainService at once. Any exception is printed
            // and startup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                new Handler().postDelayed(new StartServiceTask(this), 5000);
            } else {
                startTime = System.currentTimeMillis() / 1000;
                Intent intent = new Intent(this, MainService.class);
                this.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkInit.init(this, R.drawable.notification_smal_icon);
        DimenUtil.init(this);
        AnalyticsHelper.initAnalytics(this);

        new Thread(() -> {
            language = PrefsHelper.getInstance().getString("sp_language_save", "English");
        }).start();


        BatteryStatusMonitor.init(this);
        ScreenStateMonitor.init(this);
        DraneRoManager.getInstance(this);
        SmartChargeManager.init(this);
        NotificationScheduler.init(this);
        InstalledAppsManager.init(this);
        AppLockManager.getInstance(this).setCallback(null);


        // The DAO session is built once, on the main thread, from the writable database and kept
        // in the static field for the life of the process.
        SQLiteDatabase db = DatabaseHolder.getInstance(this).getWritableDatabase();
        NotificationDaoMaster daoMaster = new NotificationDaoMaster(db);
        database = daoMaster.newSession();

        // Only the main process (named after the package) starts the SDK
        String packageName = getPackageName();
        // Stays null if no running process matches this pid, so the equals check below fails and
        // the SDK is not started.
        String processName = null;
        ActivityManager localActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (localActivityManager != null && localActivityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : localActivityManager.getRunningAppProcesses()) {
                if (appProcessInfo.pid == android.os.Process.myPid()) {
                    processName = appProcessInfo.processName;
                    break;
                }
            }
        }

        if (packageName.equals(processName)) {

            SdkStarter.start(this, new StartListener() {
                @Override
                public void onStarted(StartResult result) {
                    result.confirm();
                    sdkStarted = true;
                    if (splashTarget != null){
                        // The cast requires splashTarget to be a SplashNActivity; any other
                        // SplashTarget type throws ClassCastException here.
                        SplashNActivity splashNActivity = (SplashNActivity)App.this.splashTarget;
                        splashNActivity.splashAdSlot = new AdSlot("SP", new SplashAdProvider(splashNActivity));
                        // Retry counting restarts at 0 for the new slot before the first load.
                        splashNActivity.splashAdSlot.retryIndex = 0;
                        splashNActivity.splashAdSlot.loadAd(splashNActivity);
                    }
                }
            });
        }

    }

}
