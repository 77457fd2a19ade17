/*
 * Maps permission-dialog actions onto the junk activity. When all permissions are granted it
 * starts the scan, and dismissing the dialog closes the activity. The storage-write click uses the
 * runtime permission dialog with request code 1000. The usage and storage clicks open AutoUtil
 * with permissionType 4 or 5, and the same numbers serve as the request codes for the result.
 */
package mireria;

import android.Manifest;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import clean.boost.app.base.util.AutoUtil;
import clean.boost.app.junk.MireRiaActivity;
import permission.ActionTask;

public class MireRiaCallbacks extends ActionTask {

	public final MireRiaActivity activity;

	public MireRiaCallbacks(MireRiaActivity activity) {
		super(1);
		this.activity = activity;
	}

	@Override
	public void onAllGranted() {
		activity.startScan();
	}

	@Override
	public void onDismissed() {
		activity.finish();
	}

	@Override
	public void onStateClick() {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
	}

	@Override
	public void onUsageClick() {
		activity.startActivityForResult(new Intent(activity, AutoUtil.class)
				.putExtra("permissionType", 4), 4);
	}

	@Override
	public void onStorageClick() {
		activity.startActivityForResult(new Intent(activity, AutoUtil.class)
				.putExtra("permissionType", 5), 5);
	}
}
