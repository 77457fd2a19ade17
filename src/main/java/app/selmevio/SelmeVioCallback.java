package app.selmevio;

import android.Manifest;

import app.imageutil.PermissionUtils;
import app.permission.PermissionRequester;
import app.task.ActionTask;
import clean.boost.app.selmeVio.SelmeVioActivity;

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
    public void startClean() {
        activity.startScan();
    }

    @Override
    public void requestStoragePermission() {
        PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
    }

    @Override
    public void requestSettingsPermission() {
        PermissionUtils.requestAllFilesAccess(activity, 1001);
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
