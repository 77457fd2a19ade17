/*
 * Shows a prompt after an app is installed and offers to add that app to the locked apps. onCreate
 * reads the package and app name from the launching intent, stores the time the prompt was shown,
 * and fills in the views. onClick handles the never-remind toggle, cancel and lock. Locking marks
 * the app's entry in the installed-apps map as selected, has the lock manager save, then plays a
 * shrink-then-grow animation that hands this activity to its end listener. Back presses are
 * ignored, so cancel is the only path in this class that calls finish.
 */
package clean.boost.app.main.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.speedoptimize.tool.clean.R;

import app.analytics.AnalyticsHelper;
import app.imageutil.AppUtils;
import app.imageutil.PrefsHelper;
import app.screen.InstalledAppsManager;
import app.settingmodel.AppInfo;
import app.ui.base.BaseActivity;
import applock.AppLockManager;

import ui.InstallDismissListener;

public class DialogAppInstall extends BaseActivity {
    public ImageView neverRemindIcon;
    public View rootLayout;
    public String packageName;
    public String appName;
    public View finishLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_install_reminder);
        // Either extra is null if the intent lacks it; packageName is later used both for the icon
        // and for the lookup when locking.
        packageName = getIntent().getStringExtra("pkgName");
        appName = getIntent().getStringExtra("appName");
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Stores the current time in milliseconds under a key that the uninstall prompt also
        // writes; apply saves it asynchronously.
        prefs.editor.putLong("shortcut_guide_dialog_show_time", System.currentTimeMillis());
        prefs.editor.apply();
        ((TextView) findViewById(R.id.tv_appName)).setText(Html.fromHtml(getString(R.string.app_name_bold_caps)));
        ((TextView) findViewById(R.id.tv_appName2)).setText(Html.fromHtml(getString(R.string.app_name_bold_caps)));
        ((ImageView) findViewById(R.id.iv_icon)).setImageDrawable(AppUtils.getAppIcon(this, packageName));
        ((TextView) findViewById(R.id.tv_info)).setText(Html.fromHtml(getString(R.string.app_lock_new_app_des, appName)));
        TextView appNameText1 = findViewById(R.id.tv_name);
        TextView appNameText2 = findViewById(R.id.tv_app_name);
        appNameText1.setText(appName);
        appNameText2.setText(appName);
        neverRemindIcon = findViewById(R.id.img_never_remind);
        neverRemindIcon.setOnClickListener(this);
        // The mapping is inverted on purpose: a ticked box means "never remind", so it shows
        // checked only when reminders are disabled.
        if (AppUtils.isInstallReminderEnabled()) {
            neverRemindIcon.setImageResource(R.drawable.ico_check_off);
        } else {
            neverRemindIcon.setImageResource(R.drawable.ico_check_on);
        }
        findViewById(R.id.btn_lock).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        rootLayout = findViewById(R.id.ll_root);
        finishLayout = findViewById(R.id.clean_finish_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_never_remind:
                // Flips the setting and the icon together so they keep the same inverted mapping
                // that onCreate set up.
                if (AppUtils.isInstallReminderEnabled()) {
                    neverRemindIcon.setImageResource(R.drawable.ico_check_on);
                    AppUtils.setInstallReminder(false);
                } else {
                    neverRemindIcon.setImageResource(R.drawable.ico_check_off);
                    AppUtils.setInstallReminder(true);
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_lock:
                // The entry is looked up by package name; when the app is not in the map, the
                // lookup gives null and only the save below runs.
                AppInfo appInfo = InstalledAppsManager.getInstance(DialogAppInstall.this).getAppInfos().get(packageName);
                if (appInfo != null) {
                    appInfo.setSelected(true);
                }
                // Runs after the selected flag is set on the entry.
                AppLockManager.getInstance(this).saveLockedApps();

                AnimatorSet animatorSet = new AnimatorSet();
                AnimatorSet shrinkSet = new AnimatorSet();
                shrinkSet.setDuration(500);
                // The dialog body scales from full size to nothing on both axes at once over 500
                // ms.
                shrinkSet.play(ObjectAnimator.ofFloat(rootLayout, "scaleX", 1.0f, 0.0f)).with(ObjectAnimator.ofFloat(rootLayout, "scaleY", 1.0f, 0.0f));
                AnimatorSet growSet = new AnimatorSet();
                growSet.setDuration(500);
                growSet.play(ObjectAnimator.ofFloat(finishLayout, "scaleX", 0.0f, 1.0f)).with(ObjectAnimator.ofFloat(finishLayout, "scaleY", 0.0f, 1.0f));
                // The listener is on the grow stage, so it fires only after the finish layout has
                // fully appeared, 1000 ms after start.
                growSet.addListener(new InstallDismissListener(this));
                animatorSet.playSequentially(shrinkSet, growSet);
                animatorSet.start();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the prompt is reported again each time the user returns to it.
        AnalyticsHelper.trackApkPromptShown("安装");
    }
    @Override
    public void onBackPressed() {
        // Back presses are ignored.
    }
}
