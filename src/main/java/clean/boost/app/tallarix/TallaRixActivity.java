/*
 * CPU cooling screen. onCreate starts a scan animation and, if the last cooling was more than 30
 * minutes ago, reads the CPU temperature and starts a background process scan. updateUi is called
 * both when that scan delivers its process map and when the animation finishes, and it goes on
 * only after both have happened. It then lists the apps to cool. The button kills the background
 * processes of the checked apps, and stopCooling starts the snowfall. CoolerHandler message 1 then
 * runs the CPU image animation, and message 2 opens the result screen.
 */
package clean.boost.app.tallarix;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatButton;

import com.speedoptimize.tool.clean.R;

import clean.boost.app.base.view.CoolImageAnimListener;
import clean.boost.app.base.view.CoolImageUpdateListener;
import clean.boost.app.base.view.CpuCoolImageView;
import clean.boost.app.base.view.ExpandListView;
import clean.boost.app.base.view.FallingView;
import clean.boost.app.base.view.StickyLayout;
import clean.boost.app.battery.view.ScanCommonView;
import clean.boost.app.result.ResultActivity;
import clean.boost.app.result.ResultAdManager;

import app.analytics.AnalyticsHelper;
import app.bean.AppBean;
import app.bean.AppGroup;
import app.tallarix.listener.CpuCoolImageClickListener;
import app.tallarix.listener.ListTopChecker;
import app.imageutil.AppUtils;
import app.imageutil.BatteryAppClassifier;
import app.imageutil.DimenUtil;
import app.imageutil.PrefsHelper;
import app.sysinfo.TemperatureReader;
import app.ui.base.BaseActivity;
import core.util.LabeledOption;
import tallarix.adapter.TallaRixAdapter;
import process.ProcessKiller;
import process.ProcessScanTask;
import tracking.EventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TallaRixActivity extends BaseActivity
        implements ProcessKiller.KillCallback {

    /**
     * Set just before leaving, so a late scan-finished callback does nothing.
     */
    public boolean backPressed = false;
    public StickyLayout stickyLayout;
    public TextView temperatureText;
    public TextView temperatureUnitText;
    public RelativeLayout cpuDescLayout;
    public ImageView rotateImage;
    public TextView descText;
    public AppCompatButton actionButton;
    public ExpandListView expandList;
    public FallingView fallingView;
    public FrameLayout fallViewParent;
    public RelativeLayout temperatureParent;
    public FrameLayout scanLayout;
    public ScanCommonView scanView;
    public CpuCoolImageView cpuAniView;
    public TallaRixAdapter adapter;
    /**
     * Already in the unit the user chose; only set when a scan runs.
     */
    public int targetTemperature;
    /**
     * Keys are package names, which are killed and matched against draining apps; values are shown
     * as each option's key.
     */
    public HashMap<String, String> processMap;
    public List<LabeledOption> processList;
    public boolean scanComplete;
    public boolean processesLoaded;
    /**
     * Overwritten in onCreate. False means the scan listener skips straight to the result screen.
     */
    public boolean needScan = true;
    public CoolerHandler handler;
    /**
     * Becomes true in stopCooling. From then on back is ignored, and onPause and onResume pause
     * and resume the cooling animations.
     */
    public boolean cleaning = false;

    public void updateUi() {
        // Whichever of onProcessesLoaded and the scan listener runs second gets past these guards.
        // The first one returns early.
        if (!processesLoaded) return;
        if (!scanComplete) {
            return;
        }
        if (processMap == null) {
            return;
        }
        // ObjectAnimator finds setTemperature(int) by reflection from the property name
        // "temperature", which is why that setter is @Keep. It counts from 0 to targetTemperature
        // over 1.5 s.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "temperature", 0, targetTemperature);
        animator.setDuration(1500);
        animator.start();
        if (processMap.size() != 0) {
            actionButton.setEnabled(true);
        } else {
            actionButton.setEnabled(false);
        }
        List<LabeledOption> options = new ArrayList<>();
        List<String> disablePkg = new ArrayList<>();
        // The package names of the DRAINING group are collected so the loop below can leave them
        // out.
        Map<AppGroup.GroupState, AppGroup> groups = BatteryAppClassifier.classifyApps(this);
        AppGroup drainingGroup = groups.get(AppGroup.GroupState.DRAINING);
        for (AppBean app : drainingGroup.apps) {
            disablePkg.add(app.packageName);
        }
        // Apps already listed as draining are not offered for cooling
        for (Map.Entry<String, String> entry : processMap.entrySet()) {
            if (disablePkg.contains(entry.getKey())) {
                continue;
            }
            LabeledOption option = new LabeledOption();
            // value holds the package name that onClick passes to killBackgroundProcesses.
            option.value = entry.getKey();
            option.key = entry.getValue();
            option.enabled = true;
            options.add(option);
        }
        processList = options;
        // A new adapter is built on each call, so the checked state starts fresh with every option
        // enabled.
        adapter = new TallaRixAdapter(this, processList);
        expandList.setAdapter(adapter);
        expandList.expandGroup(0);
        stickyLayout.setSticky(true);
        actionButton.setVisibility(View.VISIBLE);
        scanLayout.setVisibility(View.GONE);
        temperatureParent.setVisibility(View.VISIBLE);
        // When every process was filtered out or none was found, the screen goes straight to the
        // cooling phase without killing anything.
        if (processList.size() > 0) {
            rotateImage.clearAnimation();
            cpuDescLayout.setVisibility(View.GONE);
            expandList.setVisibility(View.VISIBLE);
        } else {
            stopCooling();
            descText.setText(R.string.cooling);
        }
        // Recomputes the button as the OR of all enabled flags. Unchecking the last checked app
        // disables it, and checking any one enables it again.
        adapter.listener = new TallaRixAdapter.ItemListener() {
            @Override
            public void onItemChanged(LabeledOption changed) {
                boolean anyChecked = false;
                for (LabeledOption option : adapter.items) {
                    anyChecked |= option.enabled;
                }
                actionButton.setEnabled(anyChecked);
            }
        };
    }

    @Override
    public void onProcessesLoaded(HashMap<String, String> processMap) {
        this.processMap = processMap;
        processesLoaded = true;
        updateUi();
    }

    /**
     * Switches to the cooling phase: it hides the button and temperature, shows the snowfall,
     * locks the adapter and leaves only the checked apps in the list.
     */
    public final void stopCooling() {
        actionButton.setVisibility(View.GONE);
        if (stickyLayout.status != 1) {
            stickyLayout.collapse();
        }
        stickyLayout.setSticky(false);
        expandList.setEnabled(false);
        fallViewParent.setVisibility(View.VISIBLE);
        temperatureParent.setVisibility(View.GONE);
        // After 2 s, CoolerHandler message 1 starts the CPU image animation.
        handler.sendEmptyMessageDelayed(1, 2000);
        cleaning = true;
        fallingView.spawnFlake();
        adapter.locked = true;
        ArrayList<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < adapter.items.size(); i++) {
            LabeledOption option = adapter.items.get(i);
            if (!option.enabled) {
                indexes.add(i);
            }
        }
        // Remove unchecked entries from the end so earlier indexes stay valid
        if (indexes.size() > 0) {
            for (int i = indexes.size() - 1; i >= 0; i--) {
                adapter.items.remove(adapter.items.get(indexes.get(i)));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Ignored during cooling so the animation sequence can reach the result screen.
        if (cleaning) return;
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fm_back:
                onBackPressed();
                break;
            case R.id.mBtn:
                ProcessKiller killer = ProcessKiller.getInstance();
                // A set, so each package is killed once even if it appears in more than one
                // option.
                HashSet<String> pkgSelected = new HashSet<>();
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (adapter.items.get(i).enabled) {
                        pkgSelected.add(adapter.items.get(i).value);
                    }
                }
                for (String pkgName : pkgSelected) {
                    try {
                        // Each failure is caught per package, so the remaining packages are still
                        // tried and stopCooling always runs.
                        killer.activityManager.killBackgroundProcesses(pkgName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                stopCooling();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_cooler_activity);
        EventTracker.track("cpu");
        // Created before the scan starts, so the scan listener's message 2 has a handler to go to.
        handler = new CoolerHandler(this);
        ResultAdManager.getInstance().loadResultAd(this);
        ResultAdManager.getInstance().loadRecordAd(this);
        findViewById(R.id.fm_back).setOnClickListener(this);
        stickyLayout = findViewById(R.id.sticky_layout);
        temperatureText = findViewById(R.id.tv_temperature);
        temperatureUnitText = findViewById(R.id.tv_temperature_unit);
        cpuDescLayout = findViewById(R.id.rl_cpu_des);
        rotateImage = findViewById(R.id.img_1);
        descText = findViewById(R.id.tv_cpu_desc);
        actionButton = findViewById(R.id.mBtn);
        expandList = findViewById(R.id.mList);
        fallingView = findViewById(R.id.mFallingView);
        fallViewParent = findViewById(R.id.mFallView_parent);
        temperatureParent = findViewById(R.id.rl_temperature_parent);
        scanView = findViewById(R.id.mScanView);
        ImageView iconScan = findViewById(R.id.iv_scan);
        scanLayout = findViewById(R.id.fm_scan);
        cpuAniView = findViewById(R.id.cpu_ani_view);
        stickyLayout.setSticky(false);
        // Stays hidden until updateUi shows it after both loading steps are done.
        actionButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(this);
        expandList.setDividerHeight(0);
        expandList.setGroupIndicator(null);
        fallingView.spawnFlake();
        fallingView.setOrientation(FallingView.FallDirection.DOWN);
        RotateAnimation rotateAnim = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateImage.startAnimation(rotateAnim);
        scanView.setReNum(1);
        scanView.startScan();
        scanView.setListener(new CoolerScanListener(this));
        stickyLayout.setOnStickyLayoutListener(new ListTopChecker(this));

        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        // With the default of 0, the difference is the whole current epoch time, so the first
        // visit always scans.
        long lastCooleTime = prefsHelper.prefs.getLong("key_clean_cpu_time", 0L);
        long timeInterval = System.currentTimeMillis() - lastCooleTime;
        // Only scan again if the last cooling was more than 30 minutes ago
        if (timeInterval > 1000 * 60 * 30) {
            int temperature = TemperatureReader.readCpuTemperature(this);
            // Any stored value other than "c", including the default "f", shows Fahrenheit and
            // converts the Celsius reading.
            if (prefsHelper.prefs.getString("sp_temp_unit", "f").equals("c")) {
                temperatureUnitText.setText(R.string.cpu_temp_c);
            } else {
                temperatureUnitText.setText(R.string.cpu_temp_f);
                temperature = AppUtils.celsiusToFahrenheit(temperature);
            }
            targetTemperature = temperature;
            ProcessKiller killer = ProcessKiller.getInstance();
            // The scan task reports back through onProcessesLoaded on this activity.
            new Thread(new ProcessScanTask(killer, this)).start();
            needScan = true;
        } else {
            // No process scan starts, so processesLoaded stays false and updateUi never builds the
            // list. The scan listener sends message 2 instead.
            needScan = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending falling messages and the view's context and handler references when the
        // activity goes away.
        fallingView.handler.removeMessages(0);
        fallingView.context = null;
        fallingView.handler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Animations only run during cooling, so nothing is paused before that.
        if (cleaning) {
            if (fallingView.animators.size() > 0) {
                for (AnimatorSet set : fallingView.animators) {
                    set.pause();
                }
            }
            if (!cpuAniView.animFinished) {
                cpuAniView.animator.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logEvent("降温页面展示");
        if (cleaning) {
            // When no flake animators are left, new flakes are spawned instead of resuming.
            if (fallingView.animators.size() <= 0) {
                fallingView.spawnFlake();
            } else {
                for (AnimatorSet set : fallingView.animators) {
                    set.resume();
                }
            }
            if (!cpuAniView.animFinished) {
                cpuAniView.animator.resume();
            }
        }
    }

    @Keep
    public void setTemperature(int val) {
        // Once the value exceeds 60 °C (celsiusToFahrenheit(60) in °F), the text turns to the
        // danger colour. Nothing here resets it.
        if (val > (AppUtils.getTempUnit() == 1 ? AppUtils.celsiusToFahrenheit(60) : 60)) {
            temperatureText.setTextColor(getResources().getColor(R.color.progress_danger));
        }
        // The int is shown as plain digits; the unit sits in its own text view.
        temperatureText.setText(val + "");
    }

    public class CoolerHandler extends Handler {
        /**
         * A weak reference, so a delayed message does not keep a destroyed activity alive.
         */
        public WeakReference<TallaRixActivity> activityRef;

        public CoolerHandler(TallaRixActivity tallaRixActivity) {
            activityRef = new WeakReference<>(tallaRixActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TallaRixActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped, such as
            // the 2 s delayed message 1.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    CpuCoolImageView view = activity.cpuAniView;
                    CpuCoolImageClickListener listener = new CpuCoolImageClickListener(activity);
                    // The animator runs from 0 to the image height minus 5 dp over 2 s. The update
                    // listener applies each value to the view, and the end listener is given a
                    // CpuCoolImageClickListener built on the activity.
                    view.animator = ValueAnimator.ofFloat(0.0F, view.imageHeight - DimenUtil.dpToPx(5.0F));
                    view.animator.setDuration(2000L);
                    view.animator.addUpdateListener(new CoolImageUpdateListener(view));
                    view.animator.start();
                    view.animator.addListener(new CoolImageAnimListener(view, listener));
                    return;
                case 2:
                    Intent intent = new Intent(activity, ResultActivity.class);
                    // The result screen receives 5 as result_from, together with the title and
                    // content strings.
                    intent.putExtra("result_from", 5);
                    intent.putExtra("result_title", activityRef.get().getResources().getString(R.string.cpu_cooler));
                    intent.putExtra("result_content", activityRef.get().getResources().getString(R.string.result_complete));
                    activityRef.get().startActivity(intent);
                    activityRef.get().finish();
                    activityRef.get().finish();
                    return;
                default:
                    return;
            }
        }
    }


}
