/*
 * Trampoline screen for notification and toolbar taps. It reads the "to" extra to pick a
 * destination and the "from" extra to pick an analytics event. Then it either acts at once and
 * finishes, or starts the destination for a result. Destinations started for a result keep this
 * activity underneath, and when they return, onActivityResult opens MainActivity in its place. A
 * missing intent or an unknown "to" value just finishes.
 */
package clean.boost.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import apk.ApkItem;
import app.analytics.AnalyticsHelper;
import app.ui.base.BaseActivity;
import applock.AppLockUtils;
import clean.boost.app.battery.activity.BatteryUseActivity;
import clean.boost.app.boost.activity.DeviceBoostActivity;
import clean.boost.app.tallarix.TallaRixActivity;
import clean.boost.app.junk.MireRiaActivity;
import clean.boost.app.main.MainActivity;
import clean.boost.app.main.SplashNActivity;
import clean.boost.app.message.MessagePermissionActivity;

import com.speedoptimize.tool.clean.R;

import app.util.FileSizeUtil;

public class ExternalHelperActivity extends BaseActivity
{
    /**
     * Request code for the destinations started from onCreate; onActivityResult opens the main
     * screen only when a result carries this code.
     */
    private static final int REQCODE_HELP = 0x0400;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_blank);
        Intent intent = getIntent();
        // Stays null in the branches that finish on their own, so only the screen-opening branches
        // reach startActivityForResult below.
        Intent toIntent = null;
        if (intent != null)
        {
            String to = intent.getStringExtra("to");
            String from = intent.getStringExtra("from");
            if ("to_splash".equals(to))
            {
                // The splash screen is started without a result request, so this activity does not
                // wait for it and returns at once.
                startActivity(new Intent(ExternalHelperActivity.this, SplashNActivity.class));
                finish();
                if ("from_tool_bar".equals(from))
                {
                    AnalyticsHelper.trackToolbarClick(this, "Splash");
                }
                return;

            } else if ("to_junk_clean".equals(to))
            {
                toIntent = new Intent(this, MireRiaActivity.class);
                // The same destination logs a different event for a toolbar tap than for a
                // periodic reminder notification; other sources log nothing.
                if ("from_tool_bar".equals(from))
                {
                    AnalyticsHelper.trackToolbarClick(this, "清理");
                } else if ("from_notifi_junk".equals(from))
                {
                    AnalyticsHelper.logEvent("Junk Clean定期提醒通知点击");
                }
            } else if ("to_device_boost".equals(to))
            {
                toIntent = new Intent(this, DeviceBoostActivity.class);
                if ("from_tool_bar".equals(from))
                {
                    AnalyticsHelper.trackToolbarClick(this, "加速");
                }
            } else if ("to_battery_saver".equals(to))
            {
                toIntent = new Intent(this, BatteryUseActivity.class);
                if ("from_tool_bar".equals(from))
                {
                    AnalyticsHelper.trackToolbarClick(this, "省电");
                } else if ("from_notifi_battery".equals(from))
                {
                    AnalyticsHelper.logEvent("省电定期提醒通知点击");
                }
            } else if ("to_cpu_boost".equals(to))
            {
                toIntent = new Intent(this, TallaRixActivity.class);
            } else if ("to_app_lock".equals(to))
            {
                // App lock and APK deletion act immediately and return, so neither leads back to
                // MainActivity.
                AppLockUtils.openLockScreen(this);
                AnalyticsHelper.logEvent("App Lock引导通知点击");
                finish();
                return;
            } else if ("to_notify_clean".equals(to))
            {
                toIntent = new Intent(this, MessagePermissionActivity.class);
                AnalyticsHelper.logEvent("Notification Cleaner引导通知点击");
            } else if ("to_delete_apk".equals(to))
            {
                // The APK item arrives as a Serializable extra under "PKG". When it is absent
                // nothing is deleted or toasted, but the tap is still logged and the screen
                // closes.
                ApkItem apkItem = (ApkItem) intent.getSerializableExtra("PKG");
                if (apkItem != null)
                {
                    FileSizeUtil.deleteFile(apkItem.path, false);
                    Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                }
                AnalyticsHelper.logEvent("APK 删除通知点击");
                finish();
                return;
            } else
            {
                // A null or unrecognized "to" value ends up here; toIntent stays null, so the
                // check below starts nothing.
                finish();
            }
            if (toIntent != null)
            {
                startActivityForResult(toIntent, REQCODE_HELP);
            }

        } else// not valid parameters
        {
            finish();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for REQCODE_HELP, including a cancel, sends the user to MainActivity
        // with CLEAR_TOP and CLEAR_TASK requested, so backing out of a forwarded screen lands on
        // the main screen.
        if (REQCODE_HELP == requestCode)
        {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else
        {
            finish();
        }
    }
}
