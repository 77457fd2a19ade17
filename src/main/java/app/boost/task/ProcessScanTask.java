/*
 * Runs on its own thread and calls the activity's killAndCollect for the name of every running app
 * process, then for the package of every running service, and afterwards sends message 1 to the
 * activity's handler. Any exception ends the scan early without a report, but the message is still
 * sent.
 */
package app.boost.task;

import android.app.ActivityManager;

import clean.boost.app.boost.activity.DeviceBoostActivity;

import java.util.List;

public class ProcessScanTask extends Thread {

    public final DeviceBoostActivity activity;

    public ProcessScanTask(DeviceBoostActivity activity) {
        this.activity = activity;
    }

    public void run() {
        long startTime = System.currentTimeMillis();

        List<ActivityManager.RunningAppProcessInfo> processes = null;
        List<ActivityManager.RunningServiceInfo> services = null;

        try {
            processes = this.activity.activityManager
                    .getRunningAppProcesses();

            for (int i = 0; i < processes.size(); i++) {
                this.activity
                        .killAndCollect(processes.get(i).processName);
            }


            services = this.activity.activityManager
                    .getRunningServices(Integer.MAX_VALUE);

            // A package with several running services is passed once per service.
            for (int i = 0; i < services.size(); i++) {
                this.activity
                        .killAndCollect(services.get(i).service
                                .getPackageName());
            }
        } catch (Exception ignored) {
        }

        // the finish message is sent no earlier than 12 seconds after the scan started
        long elapsed;
        // E.g. a scan taking 3000 ms sends the message with a 9000 ms delay.
        if ((elapsed = System.currentTimeMillis() - startTime) >= 12000) {
            this.activity.mHandler.sendEmptyMessage(1);
        } else {
            this.activity.mHandler.sendEmptyMessageDelayed(1,
                    12000 - elapsed);
        }
    }
}
