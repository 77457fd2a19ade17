/*
 * Runs the battery-saver scan screen and then stops the apps the user selects. onCreate starts the
 * scan animation, fills groupMap from BatteryAppClassifier for the adapter, and builds a
 * permission dialog listing only the missing permissions. It also registers ActionReceiver, which
 * steps through the stop sequence. startKilling sends the selected packages to the accessibility
 * side and opens the first app's settings after 3 s. Each "battery_kill_app" broadcast moves the
 * head of selectedApps into killedApps and opens the next app. "battery_kill_all", an empty
 * selection or a missing overlay permission ends in finishWithResult, which logs analytics and
 * opens ResultActivity.
 */
package clean.boost.app.battery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.speedoptimize.tool.clean.R;

import clean.boost.app.base.util.permission.PermissionType;
import clean.boost.app.base.view.scrollHeader.ScrollHeaderView;
import clean.boost.app.battery.view.ScanCommonView;
import clean.boost.app.result.ResultActivity;
import clean.boost.app.result.ResultAdManager;
import clean.boost.app.service.SKService;

import accessibility.AccessibilityConfig;
import app.usage.AppUsageAdapter;
import app.analytics.AnalyticsHelper;
import app.battery.BatteryPermissionCallback;
import app.battery.BatteryScanListener;
import app.battery.BatteryUseUpdater;
import app.bean.AppBean;
import app.bean.AppGroup;
import app.imageutil.AppUtils;
import app.imageutil.BatteryAppClassifier;
import app.imageutil.PermissionUtils;
import app.permission.ui.PermissionDialog;
import tracking.EventTracker;
import app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BatteryUseActivity extends BaseActivity {

    public ScanCommonView scanView;

    public static final int DEFAULT_CODE = 0;

    public ImageView scanImage;

    public LinearLayout numberLayout;

    public TextView appCountText;

    public TextView killText;

    public ScrollHeaderView headerView;

    public View settingView;

    public ImageView backButton;

    public PermissionDialog permissionDialog;

    /**
     * Shared with usageAdapter; refreshSelected requires DRAINING and WHITE entries here, or
     * Objects.requireNonNull throws.
     */
    public HashMap<AppGroup.GroupState, AppGroup> groupMap = new HashMap<>();

    public AppUsageAdapter usageAdapter;

    /**
     * Queue of apps still to stop; index 0 is the app whose settings page is currently opened.
     */
    public List<AppBean> selectedApps = new ArrayList<>();

    /**
     * Reused buffer of package names, rebuilt on each startKilling and sent as the "data" extra.
     */
    public ArrayList<String> selectedPackages = new ArrayList<>();

    /**
     * Apps confirmed stopped; their count goes into the analytics and the result screen.
     */
    public List<AppBean> killedApps = new ArrayList<>();

    /**
     * Set when leaving through back after the scan; startKilling then returns without starting.
     */
    public boolean exiting = false;

    /**
     * Decides whether back shows the result screen or performs a normal back.
     */
    public boolean scanFinished = false;

    /**
     * Set by "battery_kill_all"; it suppresses the failure event and adds "result_value" to the
     * result.
     */
    public boolean killAll = false;

    public boolean accessibilityReady = false;

    public BroadcastReceiver actionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        EventTracker.track("battery");
        ResultAdManager.getInstance().loadResultAd(this);
        ResultAdManager.getInstance().loadRecordAd(this);
        scanView = findViewById(R.id.scv_scan);
        backButton = findViewById(R.id.view_back);
        TextView headerTitle = findViewById(R.id.tv_head_title);
        headerTitle.setText(R.string.battery_saver);
        settingView = findViewById(R.id.iv_setting);
        scanImage = findViewById(R.id.iv_rectangle);
        headerView = findViewById(R.id.rc_list);
        AnimationDrawable animationDrawable = (AnimationDrawable) scanImage.getBackground();
        // Assumes the scan image's background is an AnimationDrawable; the cast fails otherwise.
        if (!animationDrawable.isRunning()) animationDrawable.start();
        numberLayout = findViewById(R.id.cl_num);
        ConstraintLayout scanLayout = findViewById(R.id.cl_scan);
        appCountText = findViewById(R.id.tv_app_num);
        killText = findViewById(R.id.tv_kill);

        headerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        usageAdapter = new AppUsageAdapter(this, groupMap, new BatteryUseUpdater(this));
        headerView.setAdapter(usageAdapter);
        // Called after the adapter is set; the header binding itself happens later, in a post.
        headerView.setHeaderView(numberLayout);

        scanView.setReNum(0);
        scanView.startScan();

        scanView.setListener(new BatteryScanListener(this));

        // Only permissions not yet granted are added, so the map is empty when both are already
        // held.
        HashMap<PermissionType, Integer> categoryMap = new HashMap<>();
        if (!PermissionUtils.hasOverlayPermission(this)) {
            categoryMap.put(PermissionType.FloatWindow, R.string.battery_float_window_note);
        }
        if (!PermissionUtils.isAccessibilityServiceEnabled(this)) {
            categoryMap.put(PermissionType.Accessibility, R.string.battery_accessibility_service_note);
        }
        categoryMap.size();
        permissionDialog = new PermissionDialog(this, categoryMap, 2);
        permissionDialog.listener = new BatteryPermissionCallback(this);

        Map<AppGroup.GroupState, AppGroup> groupStateAppGroupMap = BatteryAppClassifier.classifyApps(this);
        groupMap.putAll(groupStateAppGroupMap);

        backButton.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("battery_accessibility_create");
        filter.addAction("battery_accessibility_register");
        filter.addAction("battery_kill_app");
        filter.addAction("battery_kill_all");
        actionReceiver = new ActionReceiver(this);
        // Only broadcasts from senders holding this permission reach the receiver.
        registerReceiver(actionReceiver, filter, "com.android.battery.saver.pc", null);
    }

    /**
     * Static class holding an explicit activity reference, so the broadcast actions can drive that
     * activity's state and methods.
     */
    public static class ActionReceiver extends BroadcastReceiver {

        public BatteryUseActivity activity;

        public ActionReceiver(BatteryUseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Action strings must match those in the filter built in onCreate.
            switch (intent.getAction()) {
                case "battery_accessibility_create":
                    activity.accessibilityReady = true;
                    break;
                case "battery_accessibility_register":
                    activity.startKilling();
                    break;
                case "battery_kill_app":
                    // 当前应用已停止，打开下一个应用的设置页
                    if (activity.selectedApps.size() > 0) {
                        // Example: [A, B, C] becomes [B, C], A goes to killedApps, and B's
                        // settings open. Removing the last app opens nothing.
                        AppBean appBean = activity.selectedApps.remove(0);
                        activity.killedApps.add(appBean);
                        if (activity.selectedApps.size() > 0) {
                            AppUtils.openAppSettings(activity, activity.selectedApps.get(0).packageName);
                        }
                    }
                    break;
                case "battery_kill_all":
                    // 结束全部
                    activity.killAll = true;
                    activity.finishScan();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so that no broadcast reaches a destroyed activity.
        unregisterReceiver(actionReceiver);
        ScanCommonView view = scanView;
        // Stops the scan animation and any pending scan task before the screen goes away.
        view.animator.cancel();
        ScanCommonView.ScanTask scanTask = view.scanTask;
        if (scanTask != null) {
            scanTask.cancel();
        }
        boolean enabled = SKService.enabled;
        Intent intent = new Intent();
        intent.setAction(AccessibilityConfig.getActionName(this));
        // Tells the accessibility side to stop ("openService" false), using the same permission as
        // the start request.
        intent.putExtra("openService", false);
        sendBroadcast(intent, "com.android.battery.saver.pc");
        super.onDestroy();
    }

    public void kill(View view) {
        // The kill flow starts only through this dialog, whose callback is
        // BatteryPermissionCallback.
        permissionDialog.show();
    }

    public final void startKilling() {
        // Does nothing once the screen is finishing or the user has left through back.
        if (isFinishing() || exiting) return;
        // Closes any activity this screen started with request code 1024.
        finishActivity(1024);
        // With nothing selected, the flow goes straight to the result screen.
        if (selectedApps.size() < 1) {
            finishScan();
            return;
        }
        boolean hasPermission = PermissionUtils.hasOverlayPermission(this);
        // Without overlay permission, the stop sequence is skipped and the result shown.
        if (!hasPermission) {
            finishScan();
            return;
        }

        selectedPackages.clear();
        for (AppBean selectedApp : selectedApps) {
            selectedPackages.add(selectedApp.packageName);
        }
        boolean enabled = SKService.enabled;
        Intent intent = new Intent();
        intent.setAction(AccessibilityConfig.getActionName(this));
        // Asks the accessibility side to start ("openService" true) before it is sent the package
        // list.
        intent.putExtra("openService", true);
        sendBroadcast(intent, "com.android.battery.saver.pc");

        Intent addViewIntent = new Intent();
        addViewIntent.setAction("accessibility add view");
        // Sends the full package list under "data" in a separate broadcast.
        addViewIntent.putStringArrayListExtra("data", selectedPackages);
        sendBroadcast(addViewIntent, "com.android.battery.saver.pc");

        // 开始清理
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // open settings after 3s
                AppUtils.openAppSettings(BatteryUseActivity.this, selectedApps.get(0).packageName);
                long l = System.currentTimeMillis();
            }
        }, 3000);
    }

    public final void finishScan() {
        // Closes the request-code-1024 activity before showing the result.
        finishActivity(1024);
        finishWithResult();
    }

    public final void finishWithResult() {
        // Logs device product, model and release when stopping ended without the kill-all signal
        // after at least one app was stopped.
        if (!killAll && killedApps.size() > 0) {
            String product = Build.PRODUCT;
            String model = Build.MODEL;
            String release = Build.VERSION.RELEASE;
            HashMap<String, String> map = new HashMap<>();
            map.put("product", product);
            map.put("model", model);
            map.put("release", release);
            AnalyticsHelper.logEventWithParams("省电失败手机", map);
        }
        // The stopped-app count as a decimal string for the event parameter.
        String string = new StringBuilder("").append(killedApps.size()).toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("num", string);
        AnalyticsHelper.logEventWithParams("省电应用个数", map);
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("result_content", this.getString(R.string.battery_result, killedApps.size()));
        intent.putExtra("result_from", 2);
        if (killAll) {
            // Only the kill-all path passes the count as "result_value"; other paths pass it only
            // within the content text.
            intent.putExtra("result_value", killedApps.size());
        }
        intent.putExtra("result_title", getString(R.string.battery_saver));
        startActivity(intent);
        // Zero animation IDs disable the transition to the result screen.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_back) {
            onBackPressed();
        } else if (id == R.id.iv_setting) {
            startActivity(new Intent(this, BatteryIgnoreActivity.class));
        }
    }

    /**
     * Rebuilds selectedApps from the checked flags, DRAINING group first, then WHITE; that order
     * becomes the stop order. It then updates the count text and enables the stop button only when
     * the count is above zero.
     */
    public final void refreshSelected() {
        selectedApps.clear();

        AppGroup drainingGroup = groupMap.get(AppGroup.GroupState.DRAINING);
        Objects.requireNonNull(drainingGroup);
        for (AppBean appBean : drainingGroup.apps) {
            if (appBean.checked) {
                selectedApps.add(appBean);
            }
        }
        AppGroup whiteGroup = groupMap.get(AppGroup.GroupState.WHITE);
        Objects.requireNonNull(whiteGroup);
        for (AppBean appBean : whiteGroup.apps) {
            if (appBean.checked) {
                selectedApps.add(appBean);
            }
        }

        int count = selectedApps.size();

        appCountText.setText(String.valueOf(count));
        killText.setText(getString(R.string.stop_n));
        killText.setEnabled(count > 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        permissionDialog.refreshPermissionViews();
        AnalyticsHelper.logEvent("省电页面展示");
    }

    @Override
    public void onBackPressed() {
        // After the scan, back shows the result screen instead of leaving, and exiting blocks a
        // later startKilling.
        if (scanFinished) {
            exiting = true;
            finishWithResult();
        } else {
            super.onBackPressed();
        }
    }

}
