/*
 * Runs a phone-boost screen that either jumps straight to ResultActivity or shows a scan and then
 * an animated storm before the result. onCreate checks shouldBoost, the 60-second gap since the
 * time finishWithResult stores; below Android 8.0 it starts ProcessScanTask, otherwise it lists
 * the draining apps from BatteryAppClassifier and schedules message 1 after 12 seconds.
 * killAndCollect filters a package name, records it, kills its background processes and posts
 * message 3 to update the count and icons. mHandler ties the steps together: message 1 starts the
 * storm animation or falls through to message 2, which opens the result page.
 */
package clean.boost.app.boost.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.boost.app.boost.view.ScanBitmapView;
import clean.boost.app.boost.view.StormView;
import clean.boost.app.result.ResultActivity;
import clean.boost.app.result.ResultAdManager;

import com.speedoptimize.tool.clean.R;

import app.imageutil.AppUtils;
import app.imageutil.BatteryAppClassifier;
import app.imageutil.PrefsHelper;

import tracking.EventTracker;

import app.analytics.AnalyticsHelper;

import app.bean.AppBean;
import app.bean.AppGroup;

import app.boost.task.BoostAnimationListener;
import app.boost.task.ProcessScanTask;

import app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DeviceBoostActivity extends BaseActivity {

    public static final int ZERO_FLAG;

    /**
     * Message codes for mHandler: 3 refreshes the count and icon, 2 opens the result page; code 1
     * is used as a plain literal.
     */
    private static final long EVENT_UPDATE_FREE_MEMORY = 0x0003L;
    private static final long EVENT_ENTER_FINISH_PAGE = 0x0002L;
    /**
     * Delay in milliseconds before message 1 is sent on Android 8.0 and later.
     */
    private static final long DELAY_FINISH = 12000L;

    static {
        ZERO_FLAG = 0;
    }

    public ScanBitmapView scanView;
    public StormView stormView;
    public TextView appCountText;
    public long boostMemory;
    public ImageView stormIcon, backIcon, loadingIcon, cleanLoadingIcon;
    public LinearLayout cleanLayout;


    public List<String> runningApps = new ArrayList<>();
    public PackageManager packageManager;
    public ActivityManager activityManager;
    public List<String> ignoredPackages;

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity; UI changes posted through it run there whatever thread sends the message.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // From Android 8.0 on the storm is shown even when no app was collected; below
                    // that, an empty list skips straight to the result page.
                    if (runningApps.size() > 0 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        scanView.setVisibility(View.INVISIBLE);
                        stormIcon.setVisibility(View.VISIBLE);
                        loadingIcon.clearAnimation();
                        loadingIcon.setImageResource(R.drawable.ico_finish);

                        cleanLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.line2).setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(DeviceBoostActivity.this, R.anim.strom_anim);
                        stormIcon.startAnimation(animation);
                        stormIcon.getAnimation().setAnimationListener(new BoostAnimationListener(DeviceBoostActivity.this));
                    } else {
                        mHandler.sendEmptyMessage((int) EVENT_ENTER_FINISH_PAGE);
                    }
                    break;
                }
                case 2: {
                    finishWithResult(DeviceBoostActivity.this, false);
                    break;
                }
                case 3: {
                    String packageName = (String) msg.obj;
                    Drawable icon = AppUtils.getAppIcon(DeviceBoostActivity.this, packageName);
                    // The count shows the size of runningApps, which killAndCollect has already
                    // increased before posting this message.
                    appCountText.setText(runningApps.size() + "");
                    scanView.setIcons(AppUtils.toBitmap(icon));
                    break;
                }
            }
            return true;
        }
    });

    /**
     * Ignores empty names, names with a colon, ignored packages, packages the PackageManager
     * cannot find, apps with no label and duplicates; only then is the name recorded and its
     * background processes killed.
     */
    public final void killAndCollect(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return;
        }
        if (packageName.contains(":")) {
            return;
        }
        if (ignoredPackages.contains(packageName)) {
            return;
        }

        String appName = "";
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            appName = applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception ignored) {
        }
        // A failed loadLabel leaves appName empty, so such packages are skipped like unlabelled
        // ones.
        if (appName.length() <= 0) {
            return;
        }
        if (runningApps.contains(packageName)) {
            return;
        }
        if (activityManager == null) {
            activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        }
        if (activityManager == null) {
            return;
        }
        if (runningApps == null) {
            runningApps = new ArrayList<>();
        }
        // The name is recorded and message 3 posted before the kill, so the screen counts the app
        // even when killBackgroundProcesses throws.
        runningApps.add(packageName);

        stormView.labels.add(packageName);
        mHandler.obtainMessage((int) EVENT_UPDATE_FREE_MEMORY, packageName).sendToTarget();

        try {
            activityManager.killBackgroundProcesses(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void finishWithResult(DeviceBoostActivity activity, boolean isNeedBoost) {
        // Guards against a second call, such as a repeated message 2, starting the result page
        // twice.
        if (activity.isFinishing()) {
            return;
        }
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        // This timestamp is what shouldBoost reads, so another boost within 60 seconds goes
        // straight to the result page.
        prefsHelper.editor.putLong("device_boost_last_time", currentTimeMillis);
        prefsHelper.editor.apply();
        Intent resultIntent = new Intent(activity, ResultActivity.class);
        String content;
        if (isNeedBoost) {
            // boostMemory, picked in onCreate, fills the result_boosted string; the handler passes
            // false, so it shows result_has_boosted.
            content = activity.getString(R.string.result_boosted, activity.boostMemory);
        } else {
            content = activity.getString(R.string.result_has_boosted);
        }
        resultIntent.putExtra("result_content", content);
        resultIntent.putExtra("result_from", 3);
        resultIntent.putExtra("result_title", activity.getString(R.string.boost_phone));
        activity.startActivity(resultIntent);
        activity.finish();
        // Zero animations remove the transition between this activity and the result page.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 计算 当前系统时间与上次使用设备加速的时间 是否大于1分钟
     * 大于1分钟,   返回 true(说明可进行 设备加速)
     * 否则       , 返回 false
     */
    public static boolean shouldBoost() {
        long currentTimeMillis = System.currentTimeMillis();
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        long lastBoostTime = prefsHelper.prefs.getLong("device_boost_last_time", 0);
        // With no stored time the default 0 makes the gap huge, so the first use always boosts; a
        // stored time in the future gives a negative gap and no boost.
        return currentTimeMillis - lastBoostTime > 60000;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_boost);
        EventTracker.track("boost");
        ResultAdManager.getInstance().loadResultAd(this);
        ResultAdManager.getInstance().loadRecordAd(this);

        /** 实例化 ScanBitmapView 对象*/
        scanView = this.findViewById(R.id.sbv_scan);
        appCountText = this.findViewById(R.id.tv_app_num);
        stormView = this.findViewById(R.id.stormView);
        stormIcon = this.findViewById(R.id.iv_storm);
        backIcon = this.findViewById(R.id.iv_back);
        loadingIcon = this.findViewById(R.id.iv_run_loading);
        cleanLoadingIcon = this.findViewById(R.id.iv_clean_loading);
        cleanLayout = this.findViewById(R.id.ll_clean);
        backIcon.setOnClickListener(this);

        findViewById(R.id.iv_run_loading).startAnimation(AnimationUtils.loadAnimation(this, R.anim.item_loading));//开启加载动画
        findViewById(R.id.iv_clean_loading).startAnimation(AnimationUtils.loadAnimation(this, R.anim.item_loading));//开启加载动画
        List<String> whitelist = AppUtils.getWhitelistPackages(this);
        List<String> nonSystemPackages = AppUtils.getNonSystemPackages(this);
        // Relies on getWhitelistPackages returning an ArrayList, or the cast throws. The
        // packages from getNonSystemPackages, which are system ones, join that same list.
        ArrayList whitelistArray = (ArrayList) whitelist;
        whitelistArray.addAll(nonSystemPackages);
        // killAndCollect therefore skips whitelisted and system packages.
        ignoredPackages = whitelist;
        packageManager = this.getPackageManager();
        activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        if (!shouldBoost()) {
            // The 1 ms delay lets onCreate finish before message 2 opens the result page.
            mHandler.sendEmptyMessageDelayed((int) EVENT_ENTER_FINISH_PAGE, 1);
        } else {
            // A random figure from 50 to 349 that finishWithResult can put into the result text.
            boostMemory = new Random().nextInt(300)+50;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { //安卓 8.0 以下, 需要扫描后台进程,
                new ProcessScanTask(this).start();
            } else {
                mHandler.sendEmptyMessageDelayed(1, DELAY_FINISH);//延迟加载
                Map<AppGroup.GroupState, AppGroup> groups = BatteryAppClassifier.classifyApps(this);
                // On Android 8.0 and later the DRAINING apps are only listed and shown, not passed
                // to killAndCollect.
                for (AppBean appBean : groups.get(AppGroup.GroupState.DRAINING).apps) {
                    stormView.labels.add(appBean.packageName);
                    scanView.setIcons(AppUtils.toBitmap(AppUtils.getAppIcon(this, appBean.packageName)));
                }
                appCountText.setText(stormView.labels.size() + "");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scanView.animator.cancel();
    }

    /**
     * Left empty without calling super, so the back key does nothing during the boost; the back
     * icon in onClick is the way out, and it finishes without a result page.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only the first.
        AnalyticsHelper.logEvent("加速页面展示");
    }

}
