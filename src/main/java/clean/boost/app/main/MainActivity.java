/*
 * Drives the main screen. onCreate binds the function cards, the drawer and the scroll view, then
 * fills a ViewPager with a home page and an optional suggested-function page. It also starts the
 * periodic refreshes in MainHandler and posts runnables that check permissions and set the scroll
 * position. MainHandler holds the activity weakly and updates the memory bar, the storage bar and
 * the lock card, re-arming the memory update every 10 seconds. JunkCallback takes results from the
 * shared JunkScanner and sends sizes to the junk text and bar through updateJunkView. A three-step
 * bubble guide over the junk, boost and battery cards moves forward through bubbleGuide's
 * pendingFeature and activeFeature in onBackPressed and onResume.
 */
package clean.boost.app.main;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.speedoptimize.tool.clean.R;

import app.boost.PromoConfig;
import app.boost.RemoteConfig;
import app.boost.SdkInit;
import app.boost.SyncManager;

import app.pager.FragmentListAdapter;
import app.screen.AdTimingConfig;
import app.analytics.AnalyticsHelper;
import applock.AppLockManager;
import applock.AppLockUtils;
import app.ui.base.BaseActivity;
import listener.ScrollListener;
import app.junk.scan2.JunkCleaner;
import app.junk.scan2.JunkScanListener;
import common.AppInfo;
import common.StringCodec;
import app.main.controller.MainDialogCallback;
import app.main.controller.MainDialogHelper;
import app.main.controller.MainNavigationController;
import app.main.controller.MainNavigationListener;
import app.main.controller.MainScreenUpdater;
import app.main.controller.MainViewHolder;
import app.main.controller.MireRiaCallback;
import app.guide.FeatureGuideMaps;
import dialog.ExitDialog;
import format.SizeFormatter;
import fragment.FunctionFragment;
import fragment.HomeFragment;
import guide.GuideBuilder;
import app.junk.scan.JunkGroupMerger;
import guide.overlay.HandGuidePage;
import guide.overlay.JunkGuidePage;
import rate.dialog.RateDialog;
import mireria.JunkScanner;
import storage.SharedStore;
import app.suggestion.Suggestion;
import tracking.EventTracker;
import app.imageutil.PrefsHelper;
import app.imageutil.StorageInfo;

import clean.boost.app.App;
import clean.boost.app.appManager.AppManagerActivity;
import clean.boost.app.appManager.view.PlaceholderView;
import clean.boost.app.battery.activity.BatteryUseActivity;
import clean.boost.app.boost.activity.DeviceBoostActivity;
import clean.boost.app.tallarix.TallaRixActivity;
import clean.boost.app.selmeVio.SelmeVioActivity;
import clean.boost.app.junk.MireRiaActivity;
import clean.boost.app.main.view.JunkProgressBar;
import clean.boost.app.main.view.MainProgressBar;
import clean.boost.app.main.view.MainScrollView;
import clean.boost.app.main.view.MyNavigationView;
import clean.boost.app.message.MessagePermissionActivity;
import clean.boost.app.viruse.VirusesActivity;

import app.listener.JunkAnimationEndListener;
import app.listener.JunkSizeAnimatorListener;
import app.listener.PageChangeListener;
import app.listener.PermissionCheckRunnable;
import app.listener.ScrollPositionRunnable;
import app.listener.SwitchToSecondPageRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements ScrollListener {

    /**
     * Created in onCreate and used for delayed messages and posted runnables; onDestroy clears
     * every pending message and callback on it.
     */
    public MainHandler mainHandler;

    public JunkProgressBar junkProgressBar;

    public TextView junkContentText;
    /**
     * Latest junk size in bytes. onProgress and onTotalSize store the scanner's value; onResult
     * replaces it with JunkCleaner's total.
     */
    public long junkSize;

    /**
     * Shared scanner instance; junkCallback is registered on it in playScanAnimation and removed
     * in onDestroy.
     */
    public JunkScanner junkScanner;
    public JunkCallback junkCallback;

    public PlaceholderView placeholderView;

    public MainNavigationController bubbleGuide;

    public ViewPager viewPager;
    /**
     * Pages behind pagerAdapter. Index 0 is homeFragment, and onCreate appends at most one
     * FunctionFragment. removeGuideFragment drops the last entry, so it depends on the guide page
     * being last.
     */
    public List<Fragment> fragments;
    public FragmentListAdapter pagerAdapter;
    public int placeholderHeight;
    /**
     * Set by JunkCallback.onTotalSize once the scanner reports its final total.
     */
    public boolean scanFinished = false;
    public View indexOne, indexTwo;
    public View indexLayout;

    public HomeFragment homeFragment;

    public MyNavigationView navigationView;
    public ImageView drawerButton;
    public DrawerLayout drawerLayout;

    public View junkView, boostView, batteryView;
    /**
     * Card refresher, called from onResume and on every memory tick; UPDATE_LOCK_STATUS messages
     * also route their arg1 to it.
     */
    public MainScreenUpdater statusHelper;
    //<editor-fold desc="Lifecycle Methods">
    public long lastBackPressTime = 0;
    // 首页引导卡片对应的功能类型，none 表示没有引导卡片
    public String lastFunction = "none";
    // 语言，可能语言改变之后需要刷新界面
    public String language = "English";

    /**
     * Gates whether scan callbacks touch the junk text and bar. While false, callbacks only record
     * junkSize.
     */
    public boolean textUpdatesEnabled = false;

    /**
     * For request code 101, compares App.instance.language with the value captured in onCreate and
     * calls recreate() when they differ, so the screen reloads its strings. Other request codes
     * only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            String selectedLanguage = App.instance.language;
            if (!selectedLanguage.equals(language)) {
                recreate();
            }
        }
    }

    /**
     * pendingFeature of -1 means no bubble is showing; 0, 1 and 2 are the junk, boost and battery
     * steps. Each back press closes the current bubble and opens the next, and step 2 ends the
     * guide. When no guide is active, a second press within 1500 ms exits; a slower press only
     * restarts the timer and shows the hint toast. For example, presses at 0 and 1200 ms exit,
     * while presses at 0 and 2000 ms count as two first presses.
     */
    @Override
    public void onBackPressed() {
        // 气泡引导显示中时，返回键切换到下一个引导
        MainNavigationController guide = bubbleGuide;
        int step = guide.pendingFeature;
        // Computed before the branches change pendingFeature, so the press that closes the battery
        // step is still consumed and does not count toward exiting.
        boolean intercepted = step != -1;
        if (step == 0) {
            guide.junkGuide.dismiss();
            guide.showBoostGuide();
        } else if (step == 1) {
            guide.boostGuide.dismiss();
            guide.showBatteryGuide();
        } else if (step == 2) {
            guide.batteryGuide.dismiss();
            guide.pendingFeature = -1;
        }
        if (!intercepted) {
            long currentTimes = System.currentTimeMillis();
            if (currentTimes - lastBackPressTime < 1500) {
                boolean showAd = true;
                PrefsHelper pref = PrefsHelper.getInstance();
                // first_exit defaults to true and is cleared only after the dialog is shown. If
                // the suggestion list is empty, the flag stays set and the dialog can still appear
                // on a later exit.
                boolean first = pref.prefs.getBoolean("first_exit", true);
                if (first) {
                    EventTracker tracker = EventTracker.Holder.INSTANCE;
                    List<Suggestion> list = tracker.getSuggestions(4);
                    if (list.size() > 0) {
                        showAd = false;
                        MainDialogHelper dialogHelper = new MainDialogHelper();
                        ExitDialog exitDialog = new ExitDialog(this);
                        Suggestion suggestion = list.get(0);
                        exitDialog.suggestion = suggestion;
                        exitDialog.show();
                        exitDialog.callback = new MainDialogCallback(dialogHelper, suggestion, this, exitDialog);
                        PrefsHelper prefs = PrefsHelper.getInstance();
                        prefs.editor.putBoolean("first_exit", false);
                        prefs.editor.apply();
                    }
                }
                // Reached when no exit dialog was shown, either because this is not the first exit
                // or because getSuggestions(4) returned nothing.
                if (showAd) {
                    startActivity(new Intent(this, ExitActivity.class));
                    backHandler.handleBack();
                }
            } else {
                lastBackPressTime = System.currentTimeMillis();
                Resources resources = getResources();
                String text = resources.getString(R.string.quit_hint);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles every card and the drawer button registered in onCreate. A click within 500 ms of
     * the last accepted click is ignored, and startTime is refreshed only when a click passes.
     * Most cases log the function name and build an intent. App lock and the drawer button act
     * directly and leave intent null. The scroll background view is registered but matches no
     * case, so its click only refreshes startTime.
     */
    @Override
    public void onClick(View v) {
        // 防止高频点击
        if (System.currentTimeMillis() - startTime < 500) {
            return;
        }
        startTime = System.currentTimeMillis();
        Intent intent = null;
        switch (v.getId()) {
            case R.id.view_junk:
                AnalyticsHelper.trackHomeFunctionClick("junk");
                intent = new Intent(this, MireRiaActivity.class);
                break;
            case R.id.view_boost:
                AnalyticsHelper.trackHomeFunctionClick("boost");
                intent = new Intent(this, DeviceBoostActivity.class);
                break;
            case R.id.view_battery:
                AnalyticsHelper.trackHomeFunctionClick("battery");
                intent = new Intent(this, BatteryUseActivity.class);
                break;
            case R.id.view_cpu:
                AnalyticsHelper.trackHomeFunctionClick("cpu");
                intent = new Intent(this, TallaRixActivity.class);
                break;
            case R.id.view_deep:
                AnalyticsHelper.trackHomeFunctionClick("deep");
                intent = new Intent(this, SelmeVioActivity.class);
                break;
            case R.id.view_antivirus:
                AnalyticsHelper.trackHomeFunctionClick("antivirus");
                intent = new Intent(this, VirusesActivity.class);
                break;
            case R.id.view_notification:
                AnalyticsHelper.trackHomeFunctionClick("notification");
                intent = new Intent(this, MessagePermissionActivity.class);
                break;
            case R.id.view_app_manager:
                AnalyticsHelper.trackHomeFunctionClick("manager");
                intent = new Intent(this, AppManagerActivity.class);
                break;
            case R.id.view_lock:
                AnalyticsHelper.trackHomeFunctionClick("appLock");
                AppLockUtils.openLockScreen(this);
                break;
            case R.id.iv_drawer:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Captured here so onActivityResult can detect a later language change and recreate the
        // screen.
        language = App.instance.language;
        mainHandler = new MainHandler(this);

        drawerLayout = findViewById(R.id.dl_main);
        navigationView = findViewById(R.id.my_nv);
        drawerButton = findViewById(R.id.iv_drawer);

        junkView = findViewById(R.id.view_junk);
        junkView.setOnClickListener(this);
        boostView = findViewById(R.id.view_boost);
        boostView.setOnClickListener(this);
        batteryView = findViewById(R.id.view_battery);
        batteryView.setOnClickListener(this);
        findViewById(R.id.view_cpu).setOnClickListener(this);
        findViewById(R.id.view_deep).setOnClickListener(this);
        findViewById(R.id.view_antivirus).setOnClickListener(this);
        findViewById(R.id.view_notification).setOnClickListener(this);
        findViewById(R.id.view_app_manager).setOnClickListener(this);
        findViewById(R.id.scroll_background_view).setOnClickListener(this);
        findViewById(R.id.view_lock).setOnClickListener(this);
        drawerButton.setOnClickListener(this);

        TextView appTitleView = findViewById(R.id.tv_title_main);
        String appName = getString(R.string.app_name_bold);
        appTitleView.setText(Html.fromHtml(appName));
        placeholderView = findViewById(R.id.view_placeholder);
        junkContentText = findViewById(R.id.tv_junk_content);
        // Shows a formatted size of zero until scan callbacks supply real values through
        // updateJunkView.
        junkContentText.setText(getResources().getString(R.string.junk_content, SizeFormatter.formatSize(this, 0)));
        junkProgressBar = findViewById(R.id.junk_progress);
        viewPager = findViewById(R.id.view_pager);
        indexOne = findViewById(R.id.index_1);
        indexTwo = findViewById(R.id.index_2);
        indexLayout = findViewById(R.id.layout_index);
        MainScrollView scrollView = findViewById(R.id.sv_layout);

        scrollView.setListener(this);
        // Posted so the runnable runs after the scroll view has been laid out and can read its
        // real dimensions.
        ScrollPositionRunnable positionRunnable = new ScrollPositionRunnable(this,
                scrollView);
        scrollView.post(positionRunnable);


        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        MainViewHolder holder = new MainViewHolder();
        MyNavigationView navigationView = this.navigationView;
        DrawerLayout drawerLayout = this.drawerLayout;
        holder.navigationView = navigationView;
        holder.drawerLayout = drawerLayout;
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        navigationView.setListener(new MainNavigationListener(holder,
                this));
        // The red dot shows only when the remote key_new_version is strictly greater than the
        // local value. For example, local 12 with remote 13 shows it; remote 0, the default when
        // the key is missing, hides it.
        int version = AdTimingConfig.getInstance().newVersion();
        int current = RemoteConfig.getInstance().getInt("key_new_version", 0);

        if (version < current) {
            navigationView.setRedDotVisible(true);
        } else {
            navigationView.setRedDotVisible(false);
        }

        statusHelper = new MainScreenUpdater(this);
        // The lock manager keeps a single callback. It is set here and again in onResume, and
        // cleared in onDestroy.
        AppLockManager.getInstance(this).setCallback(new app.listener.JunkScanListener(this));
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        fragments.add(homeFragment);

        EventTracker tracker = EventTracker.Holder.INSTANCE;
        // Only a disabled first suggestion adds the extra page. Its type goes into the
        // FunctionFragment's "type" argument, the page indicator becomes visible, and lastFunction
        // records the type so onResume can later remove the page.
        List<Suggestion> list = tracker.getSuggestions(1);
        if (list.size() > 0) {
            Suggestion suggestion = list.get(0);
            if (!suggestion.enabled) {
                Bundle args = new Bundle();
                args.putString("type", suggestion.type);
                FunctionFragment functionFragment = new FunctionFragment();
                functionFragment.setArguments(args);
                functionFragment.mainActivity = this;
                fragments.add(functionFragment);
                indexLayout.setVisibility(View.VISIBLE);
                lastFunction = suggestion.type;
                HashMap<String, String> map = new HashMap<>();

                // Maps the suggestion type to an analytics label. An unlisted type leaves the map
                // empty, but the event is still logged.
                switch (lastFunction) {
                    case "antivirus":
                        map.put("function", "杀毒");
                        break;
                    case "deep":
                        map.put("function", "深度清理");
                        break;
                    case "junk":
                        map.put("function", "清理");
                        break;
                    case "cpu":
                        map.put("function", "CPU Cooler");
                        break;
                    case "battery":
                        map.put("function", "省电");
                        break;
                    case "boost":
                        map.put("function", "加速");
                        break;
                    case "notification":
                        map.put("function", "Notification Cleaner");
                        break;
                    case "appLock":
                        map.put("function", "AppLock");
                        break;
                    case "manager":
                        map.put("function", "AppManager");
                        break;
                }

                AnalyticsHelper.logEventWithParams("首页引导展示", map);

            }
        }
        // Built before the remaining setup so onResume and onBackPressed always find a controller.
        bubbleGuide = new MainNavigationController(this, junkView, boostView, batteryView);
        // A non-empty getSuggestions(0) list acts only when its first type is notification,
        // opening the permission screen. An empty list instead posts SwitchToSecondPageRunnable
        // after 1500 ms.
        list = tracker.getSuggestions(0);
        if (list.size() > 0) {
            Suggestion suggestion = list.get(0);
            if (suggestion.type.equals("notification")) {
                Intent messageIntent = new Intent(this, MessagePermissionActivity.class);
                startActivity(messageIntent);
            }
        } else {
            SwitchToSecondPageRunnable pageRunnable = new SwitchToSecondPageRunnable(this);
            mainHandler.postDelayed(pageRunnable, 1500);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Created only after the page list is final, so the adapter starts with one or two pages.
        pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // First memory refresh after 10 seconds; the handler re-posts it after each run.
        mainHandler.sendEmptyMessageDelayed(MSG_UPDATE_MEMORY_PROGRESS, MSG_MEMORY_CHECK_TIME);

        junkScanner = JunkScanner.getInstance(this);
        junkCallback = new JunkCallback();
        PermissionCheckRunnable runnable = new PermissionCheckRunnable(this);
        // Posted to the junk bar so the permission check runs after the first layout pass.
        junkProgressBar.post(runnable);


        // The promotional update dialog is considered only when SyncManager.isVpnActive() returns
        // true and promoConfig has a target URL.
        if (SyncManager.isVpnActive()) {
            WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(this);
            PromoConfig promoConfig = PromoConfig.getInstance();
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                throw new IllegalArgumentException(StringCodec.decode(StringCodec.unpack(StringCodec.ENCODED_MESSAGE)));
            }
            PromoConfig.UpdateDialog updateDialog = new PromoConfig.UpdateDialog(activity, R.layout.update_dialog,
                    R.id.a1, R.id.a2, R.id.a3, R.id.a4);
            // prepare(activity) is called before the condition reads packageName, versionCode and
            // intervalSeconds. The time test compares now against a timestamp stored under a fixed
            // key, which reads 0 when absent, so it passes on first use. With intervalSeconds of
            // 3600, more than 3,600,000 ms must pass before the dialog shows again.
            if (promoConfig.targetUrl != null) {
                promoConfig.prepare(activity);
                // 非本应用或有新版本，且距离上次展示已超过间隔时间
                if ((!"com.speedoptimize.tool.clean".equalsIgnoreCase(promoConfig.packageName)
                        || AppInfo.getVersionCode(activity.getApplicationContext()) < promoConfig.versionCode)
                        && System.currentTimeMillis() - SharedStore.get(SdkInit.appContext).getLong("ksuiNAYZpltbdwGBSvS9", 0L)
                        > promoConfig.intervalSeconds * 1000L) {
                    // Each text is applied only when both its view and its value are non-null;
                    // otherwise the layout's own text stays.
                    String title = promoConfig.title;
                    TextView titleView = updateDialog.titleView;
                    if (titleView != null && title != null) {
                        titleView.setText(title);
                    }
                    String content = promoConfig.content;
                    TextView contentView = updateDialog.contentView;
                    if (contentView != null && content != null) {
                        contentView.setText(content);
                    }
                    String confirmText = promoConfig.confirmText;
                    TextView confirmView = updateDialog.confirmView;
                    if (confirmView != null && confirmText != null) {
                        confirmView.setText(confirmText);
                    }
                    String cancelText = promoConfig.cancelText;
                    TextView cancelView = updateDialog.cancelView;
                    if (cancelView != null && cancelText != null) {
                        cancelView.setText(cancelText);
                    }
                    updateDialog.mode = promoConfig.mode;
                    updateDialog.packageName = promoConfig.packageName;
                    updateDialog.targetUrl = promoConfig.targetUrl;
                    // The timestamp is written only if show() returns normally. If showing throws,
                    // the interval is not restarted and the next qualifying launch tries again.
                    if (!updateDialog.isShowing()) {
                        try {
                            updateDialog.show();
                            SharedStore.get(SdkInit.appContext).putLong("ksuiNAYZpltbdwGBSvS9", System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // When auxTime is 4, the rate dialog shows unless the rate_show preference, which defaults
        // to false, is true.
        long auxTime = SyncManager.getAuxTime();
        if (auxTime == 4) {
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            boolean rateShow = prefsHelper.prefs.getBoolean("rate_show", false);
            if (!rateShow) {
                RateDialog rateDialog = new RateDialog(this);
                rateDialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lock screens take the manager's single callback slot: take it back for the lock card.
        AppLockManager.getInstance(this).setCallback(new app.listener.JunkScanListener(this));
        // One-shot storage bar refresh on every resume. Unlike the memory message, it does not
        // repeat.
        mainHandler.sendEmptyMessage(UPDATE_STORAGE_PROGRESS);
        // Continue the bubble guide if needed
        if (bubbleGuide.activeFeature != -1) {
            // Continues the guide only when activeFeature and pendingFeature agree: step 0
            // advances to boost and step 1 to battery. Any other pair leaves the guide as it is.
            if (bubbleGuide.activeFeature == 0
                    && bubbleGuide.pendingFeature == 0) {
                bubbleGuide.showBoostGuide();
            } else if (bubbleGuide.activeFeature == 1
                    && bubbleGuide.pendingFeature == 1) {
                bubbleGuide.showBatteryGuide();
            }
        }

        long auxTime = SyncManager.getAuxTime();
        // When auxTime is 1, the bubble guide starts once. The runnable is posted to junkView so
        // cardView has its laid-out bounds before it is highlighted. It sets pendingFeature to 0
        // so back presses advance the guide. It also stores bubble_guide_show_first so later
        // resumes skip this step.
        if (auxTime == 1) {
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            boolean showed = prefsHelper.prefs.getBoolean("bubble_guide_show_first", false);
            if (!showed) {
                junkView.post(new Runnable() {
                    @Override
                    public void run() {
                        MainNavigationController guide = bubbleGuide;
                        GuideBuilder builder = new GuideBuilder();
                        builder.setTargetView(guide.cardView);
                        builder.setAlpha(150);
                        builder.setCornerRadius(20);
                        builder.setHighlightPadding(10);
                        builder.setOnGuideListener(new MireRiaCallback(guide));
                        builder.addComponent(new JunkGuidePage());
                        builder.addComponent(new HandGuidePage());
                        guide.junkGuide = builder.build();
                        guide.junkGuide.show(guide.activity);
                        guide.pendingFeature = 0;
                        PrefsHelper prefs = PrefsHelper.getInstance();
                        prefs.editor.putBoolean("bubble_guide_show_first", true);
                        prefs.editor.apply();
                        AnalyticsHelper.trackNewbieGuideShown("junk");
                    }
                });
            }
        }

        AnalyticsHelper.logEvent("首页展示");
        // Finds the usage-time key for lastFunction. The guide page is removed only when that key
        // exists and its stored time is under 259,200,000 ms old. For example, use one day ago
        // removes the page, while use four days ago or no record at all keeps it.
        if (!TextUtils.isEmpty(lastFunction) && !lastFunction.equals("none")) {
            String recordKey = FeatureGuideMaps.usageTimeKeys.get(lastFunction);
            // 三天内使用过该功能时移除引导页
            boolean result = true;
            if (PrefsHelper.getInstance().prefs.contains(recordKey)) {
                long lastTime = PrefsHelper.getInstance().getLong(recordKey, 0L);
                if (System.currentTimeMillis() - lastTime >= 259200000L) {
                    result = false;
                }
            } else {
                result = false;
            }
            if (result) {
                if (lastFunction.equals(lastFunction)) {
                    removeGuideFragment();
                }
            }
        }
        statusHelper.updateCards();
        // Used percentage is 100 minus the available percentage; for example, 35 percent available
        // gives 65. This matches the value the handler's memory tick computes.
        float progress = 100.0F - StorageInfo.getAvailableMemoryPercent(this);
        MainProgressBar memoryProgressBar = homeFragment.memoryProgressBar;
        if (memoryProgressBar != null) {
            memoryProgressBar.setX(progress);
        }
    }

    /**
     * Scans only when the last full clean is more than 300,000 ms ago, or was never recorded,
     * which reads as 0. It registers junkCallback, animates the bar color from warningColor to
     * dangerColor over one second, and runs a 0 to 1 animator whose update and end listeners
     * receive this activity.
     */
    public void playScanAnimation() {
        long lastClean = PrefsHelper.getInstance().prefs.getLong(
                "last_junk_clean_all_time",
                0L);
        long now = System.currentTimeMillis();
        if (now - lastClean > 300000L) {
            junkScanner.addCallbackAndScan(junkCallback);
            ValueAnimator sizeAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000L);
            ObjectAnimator colorAnimator = ObjectAnimator.ofInt(junkProgressBar, "color", junkProgressBar.warningColor, junkProgressBar.dangerColor).setDuration(1000L);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.start();
            sizeAnimator.addUpdateListener(new JunkSizeAnimatorListener(this));
            sizeAnimator.addListener(new JunkAnimationEndListener(this));
            sizeAnimator.start();
        }
    }

    /**
     * Removes the last page, which is the FunctionFragment when one was added. Resetting
     * lastFunction to none stops onResume from removing again. notifyDataSetChanged makes the
     * pager drop the page and its indicator state.
     */
    public void removeGuideFragment() {
        lastFunction = "none";
        fragments.remove(fragments.size() - 1);
        indexLayout.setVisibility(View.GONE);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Reverses the registrations made in onCreate and playScanAnimation: the scan callback, every
     * queued handler message and runnable (including the repeating memory refresh), and the lock
     * manager callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        junkScanner.removeCallback(junkCallback);
        mainHandler.removeMessages(0);
        mainHandler.removeCallbacksAndMessages(null);
        AppLockManager.getInstance(this).setCallback(null);
    }
    //</editor-fold>

    //<editor-fold desc="Handler">
    private static final int MSG_UPDATE_MEMORY_PROGRESS = 0;
    /**
     * Delay in ms between memory refreshes; onCreate also uses it as the first delay.
     */
    private static final int MSG_MEMORY_CHECK_TIME = 10000;
    /**
     * Sent from onResume; UPDATE_LOCK_STATUS carries in arg1 the value passed to
     * updateLockContent.
     */
    private static final int UPDATE_STORAGE_PROGRESS = 1;
    private static final int UPDATE_LOCK_STATUS = 2;

    /**
     * Static, with a weak reference, so queued messages do not hold the activity. Every message is
     * dropped once the activity has been collected or is finishing.
     */
    public static class MainHandler extends android.os.Handler {

        public WeakReference<MainActivity> activityRef;

        /**
         * The no-argument Handler constructor binds to the calling thread's Looper. Since onCreate
         * creates this handler, messages run on the main thread.
         */
        public MainHandler(MainActivity activity) {
            super();
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            MainActivity activity = activityRef.get();
            switch (msg.what) {
                // Updates the memory bar and cards, then re-posts itself. This makes a 10-second
                // loop that stops when onDestroy clears the queue or the activity begins
                // finishing.
                case MSG_UPDATE_MEMORY_PROGRESS: {
                    float progress = 100.0F - StorageInfo.getAvailableMemoryPercent(activity);
                    MainProgressBar memoryProgressBar = activity.homeFragment.memoryProgressBar;
                    if (memoryProgressBar != null) {
                        memoryProgressBar.setX(progress);
                    }
                    activityRef.get().statusHelper.updateCards();
                    sendEmptyMessageDelayed(MSG_UPDATE_MEMORY_PROGRESS, MSG_MEMORY_CHECK_TIME);
                    break;
                }
                // Does not re-post, so the storage bar changes only when onResume sends this
                // message.
                case UPDATE_STORAGE_PROGRESS: {
                    float progress = 100.0F - StorageInfo.getStorageUsagePercent();
                    MainProgressBar storageProgressBar = activity.homeFragment.storageProgressBar;
                    if (storageProgressBar != null) {
                        storageProgressBar.setX(progress);
                    }
                    break;
                }
                case UPDATE_LOCK_STATUS:
                    int progress = msg.arg1;
                    activity.statusHelper.updateLockContent(progress);
                    break;
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Junk Scan Listener">
    public class JunkCallback extends JunkScanListener {

        /**
         * Always records size. The view is refreshed only when textUpdatesEnabled is true.
         */
        @Override
        public void onProgress(int progress, long size) {
            junkSize = size;
            if (textUpdatesEnabled) {
                updateJunkView(MainActivity.this, size);
            }
        }

        /**
         * Marks the scan finished and calls the inherited disableKeepScreenOn before the optional
         * view update.
         */
        @Override
        public void onTotalSize(long size) {
            scanFinished = true;
            junkSize = size;
            disableKeepScreenOn();
            if (textUpdatesEnabled) {
                updateJunkView(MainActivity.this, size);
            }
        }

        /**
         * Takes junkSize from JunkCleaner's total rather than from the merged groups passed in,
         * and leaves the view untouched.
         */
        @Override
        public void onResult(SparseArray<JunkGroupMerger> tempJunkList) {
            JunkCleaner junkCleaner = JunkCleaner.getInstance(MainActivity.this);
            junkSize = junkCleaner.totalSize();
        }

    }

    /**
     * Static and takes the activity explicitly, so outside listeners can call it. The bar fills
     * linearly up to 314,572,800 bytes and clamps at 100. For example, 157,286,400 bytes gives 50,
     * and any size above the limit gives 100.
     */
    public static void updateJunkView(MainActivity activity, long size) {
        activity.junkContentText.setText(activity.getResources().getString(
                R.string.junk_content,
                SizeFormatter.formatSize(activity, size)));
        // 300 MB 时进度条满
        float progress;
        if (size > 314572800L) {
            progress = 100;
        } else {
            progress = size * 100.0F / 314572800.0F;
        }
        activity.junkProgressBar.setSize(progress);
    }
    //</editor-fold>
}
