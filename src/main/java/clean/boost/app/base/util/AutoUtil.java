package clean.boost.app.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.speedoptimize.tool.clean.R;

import app.imageutil.PermissionUtils;
import app.permission.ui.CloseGuideClickListener;
import app.permission.ui.PermissionGuideDialog;

/**
 * Opens the system page for one special permission and shows the switch guide over it. Extra
 * permissionType: 1 accessibility, 3 notification access, 4 usage access, 5 all-files access;
 * anything else (launch) the overlay page. When the user comes back, the result (RESULT_OK when
 * granted) goes to the caller's request code.
 */
public class AutoUtil extends AppCompatActivity {
    public static final int REQUEST_SETTINGS = 100;

    public int permissionType;
    public boolean settingsOpened;
    public PermissionGuideDialog guideDialog;
    public final Handler handler = new Handler();

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AutoUtil.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_guide);
        permissionType = getIntent().getIntExtra("permissionType", 0);
        findViewById(R.id.iv_close).setOnClickListener(new CloseGuideClickListener(this));
        ((TextView) findViewById(R.id.tv_guide)).setText(getString(R.string.auto_guide_text, getString(R.string.app_name)));
        openSettings();
    }

    public Intent settingsIntent() {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        switch (permissionType) {
            case 1:
                return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            case 3:
                return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            case 4:
                return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            case 5:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri);
                }
                return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
                }
                return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
    }

    public void openSettings() {
        try {
            startActivityForResult(settingsIntent(), REQUEST_SETTINGS);
            settingsOpened = true;
        } catch (Exception e) {
            // Some devices have no such page: fall back to the app's details page.
            try {
                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName())), REQUEST_SETTINGS);
                settingsOpened = true;
            } catch (Exception e2) {
                finishWithResult();
                return;
            }
        }
        // The hand guide needs to draw over other apps.
        if (PermissionUtils.hasOverlayPermission(this)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        guideDialog = new PermissionGuideDialog(getApplicationContext());
                        guideDialog.show();
                    } catch (Exception e) {
                        guideDialog = null;
                    }
                }
            }, 500);
        }
    }

    public boolean isGranted() {
        switch (permissionType) {
            case 1:
                return PermissionUtils.isAccessibilityServiceEnabled(this);
            case 3:
                return PermissionUtils.isNotificationListenerEnabled(this);
            case 4:
                return PermissionUtils.hasUsageStatsPermission(this);
            case 5:
                return PermissionUtils.hasAllFilesAccess(this);
            default:
                return PermissionUtils.hasOverlayPermission(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            finishWithResult();
        }
    }

    public void finishWithResult() {
        setResult(isGranted() ? RESULT_OK : RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        super.onDestroy();
    }
}
