/*
 * Routes notification and toolbar clicks: it reads the "to" extra, logs an analytics event, and
 * then opens the matching screen or does the action and closes. Screens are started for result
 * with request code 0x400. When they return, MainActivity is opened with clearing flags, so the
 * user lands on the main screen. A missing intent or an unknown or missing "to" just finishes.
 */
package clean.boost.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import apk.ApkItem;
import app.analytics.AnalyticsHelper;
import app.ui.base.BaseActivity;
import app.util.FileSizeUtil;
import applock.AppLockUtils;
import clean.boost.app.battery.activity.BatteryUseActivity;
import clean.boost.app.boost.activity.DeviceBoostActivity;
import clean.boost.app.junk.MireRiaActivity;
import clean.boost.app.main.MainActivity;
import clean.boost.app.main.SplashNActivity;
import clean.boost.app.message.MessagePermissionActivity;

import com.speedoptimize.tool.clean.R;

/**
 * 通知栏点击跳转界面
 */
public class ToolsBarHelperActivity extends BaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blank layout is shown while the activity routes.
        setContentView(R.layout.layout_blank);
        Intent intent = getIntent();
        if (intent != null) {
            // A null value matches no branch and ends in the final else, which finishes.
            String to = intent.getStringExtra("to");
            Intent intentGo = null;
            if ("to_splash".equals(to)) {
                // Splash is started with a plain startActivity, so no 0x400 result comes back and
                // MainActivity is not reopened afterwards.
                startActivity(new Intent(this, SplashNActivity.class));
                finish();
                AnalyticsHelper.trackToolbarClick(this, "Splash");
            } else {
                if ("to_junk_clean".equals(to)) {
                    // This branch and notify_to_mireria open the same screen and differ only in
                    // the logged event; the two battery branches do the same.
                    intentGo = new Intent(this, MireRiaActivity.class);
                    AnalyticsHelper.trackToolbarClick(this, "清理");
                } else if ("to_device_boost".equals(to)) {
                    intentGo = new Intent(this, DeviceBoostActivity.class);
                    AnalyticsHelper.trackToolbarClick(this, "加速");
                } else if ("to_battery_saver".equals(to)) {
                    intentGo = new Intent(this, BatteryUseActivity.class);
                    AnalyticsHelper.trackToolbarClick(this, "省电");
                } else if ("notify_to_applock".equals(to)) {
                    // intentGo stays null here, so nothing is started for result and this branch
                    // does not call finish.
                    AppLockUtils.openLockScreen(this);
                    AnalyticsHelper.logEvent("App Lock引导通知点击");
                } else if ("notify_to_notifyclean".equals(to)) {
                    intentGo = new Intent(this, MessagePermissionActivity.class);
                    AnalyticsHelper.logEvent("Notification Cleaner引导通知点击");
                } else if ("notify_to_mireria".equals(to)) {
                    intentGo = new Intent(this, MireRiaActivity.class);
                    AnalyticsHelper.logEvent("Junk Clean定期提醒通知点击");
                } else if ("notify_to_batterysaver".equals(to)) {
                    intentGo = new Intent(this, BatteryUseActivity.class);
                    AnalyticsHelper.logEvent("省电定期提醒通知点击");
                } else if ("to_delete_apk".equals(to)) {
                    // The "PKG" extra must be a Serializable ApkItem. If it is absent, nothing is
                    // deleted and no toast appears, but the event is still logged and the activity
                    // finishes.
                    ApkItem apkItem = (ApkItem) intent.getSerializableExtra("PKG");
                    if(apkItem != null) {
                        FileSizeUtil.deleteFile(apkItem.path, false);
                        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                    }
                    AnalyticsHelper.logEvent("APK 删除通知点击");
                    finish();
                    return;
                } else {
                    finish();
                    return;
                }
                
                if (intentGo != null) {
                    // Request code 0x400 (1024) is the one that onActivityResult checks.
                    startActivityForResult(intentGo, 0x400);
                }
            }
            
        } else {
            finish();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for 0x400, whatever the resultCode, sends the user to MainActivity, which is
        // opened with CLEAR_TOP and CLEAR_TASK.
        if (requestCode == 0x400) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // Results for other request codes only close this activity.
            finish();
        }
    }
    
}
