/*
 * Worker thread that hands each running app process name, and then each running service's package
 * name, to the activity's optimizePackage. It must be started with start() so the work stays off
 * the UI thread.
 */
package dranero.ui;

import android.app.ActivityManager;

import clean.boost.app.optimize.activity.DraneRoActivity;

import java.util.List;

public class ProcessScanThread extends Thread {
    public final DraneRoActivity activity;

    public ProcessScanThread(final DraneRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<ActivityManager.RunningAppProcessInfo> runningApps = activity.activityManager
                .getRunningAppProcesses();
        for (int i = 0; i < runningApps.size(); i++) {
            // A package can be passed twice, once for its process and once for a service, so
            // optimizePackage sees repeated names.
            activity.optimizePackage(runningApps.get(i).processName.toString());
        }
        final List<ActivityManager.RunningServiceInfo> services = activity.activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < services.size(); i++) {
            activity.optimizePackage(services.get(i).service
                    .getPackageName());
        }
    }
}
