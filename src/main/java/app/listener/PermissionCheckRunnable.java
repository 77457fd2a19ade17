package app.listener;

import android.widget.TextView;

import clean.boost.app.main.MainActivity;

import com.speedoptimize.tool.clean.R;

import app.imageutil.PermissionUtils;

/**
 * Storage permission is checked before usage access; the scan animation plays only when both are
 * granted.
 */
public class PermissionCheckRunnable implements Runnable {

    public final MainActivity activity;

    public PermissionCheckRunnable( MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!PermissionUtils.hasStoragePermission(activity)) {
            // Without permission the bar jumps to full in the danger colour, and a message
            // replaces the scan.
            activity.junkProgressBar.setSize(100.0F);
            activity.junkProgressBar.showDangerColor();
            activity.junkContentText.setText(R.string.no_storage_permission);
        } else if (!PermissionUtils.hasUsageStatsPermission(activity)) {
            activity.junkProgressBar.setSize(100.0F);
            activity.junkProgressBar.showDangerColor();
            activity.junkContentText.setText(R.string.no_usage_permission);
        } else if (activity.junkScanner.listeners == null
                || !activity.junkScanner.listeners.contains(activity.junkCallback)) {
            // onResume may already have started the scan with this callback.
            activity.playScanAnimation();
        }
    }
}
