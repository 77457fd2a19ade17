package app.selmevio;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import app.imageutil.PermissionUtils;
import clean.boost.app.selmeVio.SelmeVioActivity;
import permission.ActionTask;

/**
 * Connects the shared permission and clean steps to the deep clean screen. Request code 1000 is
 * used for storage permission and 1001 for all-files access.
 */
public class SelmeVioCallback extends ActionTask {
    public final SelmeVioActivity activity;

    public SelmeVioCallback(SelmeVioActivity selmeVioActivity) {
        super(1);
        activity = selmeVioActivity;
    }

    @Override
    public void onAllGranted() {
        activity.startScan();
    }

    @Override
    public void onStateClick() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
    }

    @Override
    public void onStorageClick() {
        PermissionUtils.requestAllFilesAccess(activity, 1001);
    }

    @Override
    public void onDismissed() {
        activity.finish();
    }
}
