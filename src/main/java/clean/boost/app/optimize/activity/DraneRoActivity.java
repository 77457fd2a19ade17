/*
 * Runs the automatic optimize screen. It builds an exclusion list, collects package names into
 * stormView.labels, and plays a percent counter alongside a storm animation that spawns flying
 * image items; when that animation ends it shows the finish layout with a shrink-and-fade of the
 * circle. optimizePackage filters, deduplicates, records and kills one package. On Android O and
 * later the draining apps from BatteryAppClassifier are used; earlier versions start a
 * ProcessScanThread instead. The handler drives the timed auto-close progress (message 1) and
 * finishing (message 4), an ad slot fills ad_container, and closeReceiver, registered in onCreate
 * and unregistered in onDestroy, closes the screen on home, recents or a closed cover.
 */
package clean.boost.app.optimize.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adcallback.AdCallback;
import adconfig.AdConfig;
import adtype.AdTypeNames;

import app.ads.manager.AdSlot;
import app.analytics.AnalyticsHelper;
import app.bean.AppBean;
import app.bean.AppGroup;
import app.boost.RemoteConfig;
import app.boost.anim.Storm2RandomSpinRunnable;
import app.boost.anim.Storm2ShrinkRunnable;
import app.imageutil.AnimationUtils2;
import app.imageutil.AppUtils;
import app.imageutil.BatteryAppClassifier;
import app.imageutil.DimenUtil;
import app.screen.AdTimingConfig;
import app.ui.base.BaseActivity;

import dranero.ui.EndMessageListener;
import dranero.ui.FadeInAnimationListener;
import dranero.ui.FinishClickListener;
import dranero.ui.HideButtonClickListener;
import dranero.ui.ProcessScanThread;
import dranero.ui.ProgressIconUpdateListener;
import dranero.ui.SwitchClickListener;
import dranero.ui.ToggleButtonClickListener;

import bubble.BubbleParams;

import clean.boost.app.base.view.DrawHookView;
import clean.boost.app.boost.view.StormView2;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class DraneRoActivity extends BaseActivity {
    /**
     * Start value of the auto-close progress animator built for message 1.
     */
    public static final int INITIAL_STATE = 0;
    public TextView percentText;
    public TextView descText;
    public StormView2 stormView;
    public RelativeLayout finishLayout;
    public Button switchButton;
    public ImageView stormImage;
    public ImageView closeProgressView;
    public View bigCircle;
    public FrameLayout smallCircle;
    public DrawHookView reImage;
    public ValueAnimator progressAnimator;
    /**
     * Target offsets for the twelve bubble views, filled in onCreate in the order v1 to v12.
     */
    public List<BubbleParams> bubbleParams = new ArrayList<>();
    public View bubbleView1, bubbleView2, bubbleView3, bubbleView4, bubbleView5, bubbleView6, bubbleView7, bubbleView8, bubbleView9,
            bubbleView10, bubbleView11, bubbleView12;
    public ActivityManager activityManager;
    /**
     * Packages optimizePackage never touches: the whitelist merged with getNonSystemPackages in
     * onCreate. It must be set before optimizePackage runs, because contains() is called on it
     * directly.
     */
    public List<String> excludedPackages;
    /**
     * Packages already accepted, so a name reported more than once is recorded and killed only on
     * its first call.
     */
    public List<String> optimizedPackages = new ArrayList<>();
    public PackageManager packageManager;
    /**
     * Created during construction with the constructing thread's looper, which for an activity is
     * the main thread, so every message runs there. Returning true marks each message as consumed
     * here.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 runs the auto-close progress from INITIAL_STATE to 100, timed by
                    // the remote value "ao_atuo_close_time" and falling back to 3000 ms.
                    // ProgressIconUpdateListener receives each frame and EndMessageListener
                    // receives the end.
                    progressAnimator = ValueAnimator.ofInt(INITIAL_STATE, 100);
                    progressAnimator.addUpdateListener(new ProgressIconUpdateListener(DraneRoActivity.this));
                    // Throws NullPointerException when AdTimingConfig has no instance; otherwise
                    // the returned value is not used.
                    Objects.requireNonNull(AdTimingConfig.getInstance());
                    progressAnimator.setDuration(RemoteConfig.getInstance().getInt("ao_atuo_close_time", 3000));
                    progressAnimator.start();
                    // While the switch button is visible, the progress is paused right after
                    // starting, so the countdown holds at its first value until something resumes
                    // it.
                    if (switchButton.getVisibility() == View.VISIBLE) {
                        progressAnimator.pause();
                    }
                    // Adding the end listener after start still works, because the animator can
                    // only end on a later frame of this same thread.
                    progressAnimator.addListener(new EndMessageListener(DraneRoActivity.this));
                    break;
                case 4:
                    finish();
                    break;
            }
            return true;
        }
    });
    public AdSlot adSlot;
    public AdCallback adCallback = new AdCallback() {
        @Override
        public ArrayList<String> getAdIds() {
            // Requests a single ad network: the name AdTypeNames gives for 1.
            ArrayList<String> networkNames = new ArrayList<>();
            networkNames.add(AdTypeNames.nameOf(1));
            return networkNames;
        }

        @Override
        public AdConfig getAdConfig() {
            return AdConfig.DEFAULT;
        }

        @Override
        public int getLayoutRes(String adNetworkName) {
            // Picks the layout by network-name prefix: "a_n_" gets admob_ad_auto, "f_n_" gets
            // fb_ad_auto, and any other name gets 0.
            if (adNetworkName.startsWith("a_n_")) {
                return R.layout.admob_ad_auto;
            } else if (adNetworkName.startsWith("f_n_")) {
                return R.layout.fb_ad_auto;
            }
            return 0;
        }

        @Override
        public FrameLayout getContainer() {
            // Looked up on every call rather than cached, so it returns null when the layout has
            // no ad_container.
            return DraneRoActivity.this.findViewById(R.id.ad_container);
        }

        @Override
        public boolean onAdLoaded(String placement, Object ad, String tag) {
            FrameLayout container = getContainer();
            // The container of a loaded ad slides in over 350 ms; the method answers false in
            // every case.
            if (container != null) {
                AnimationUtils2.slideIn(container, 350, null, true, 4);
            }
            return false;
        }

        @Override
        public void onAdClosed() {

        }
    };
    // finishes when home/recents is pressed or a device cover is closed
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isClose = false;
            if (Objects.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");// home key or recent apps key
                isClose = (Objects.equals(reason, "homekey") || Objects.equals(reason, "recentapps"));
            } else if (Objects.equals(action, "com.samsung.cover.OPEN")) {
                isClose = !intent.getBooleanExtra("coverOpen", false);
            } else if (Objects.equals(action, "com.samsung.ssrm.COVER_OPEN")) {
                isClose = !intent.getBooleanExtra("coverOpen", false);
            } else if (Objects.equals(action, "com.lge.android.intent.action.ACCESSORY_COVER_EVENT")) {
                // For ACCESSORY_COVER_EVENT any nonzero state counts as closing; a missing extra
                // reads as 0 and keeps the screen open.
                int coverState = intent.getIntExtra("com.lge.intent.extra.ACCESSORY_COVER_STATE", 0);
                isClose = coverState != 0;
            }
            // ACTION_TIME_TICK is also registered but matches none of the branches, so isClose
            // stays false and the tick is ignored.
            if (isClose) {
                DraneRoActivity.this.finish();
            }
        }
    };

    public final void optimizePackage(String packageName) {
        // Rejects empty names and any name with a colon, the form Android uses for a package's
        // secondary processes, such as "pkg:remote".
        if (packageName == null || packageName.length() == 0 || packageName.contains(":")) {
            return;
        }
        if (excludedPackages.contains(packageName)) {
            return;
        }

        ApplicationInfo appInfo;
        String label = "";
        // A package that cannot be resolved is dropped. A label that fails to load stays empty and
        // is dropped by the check below, so only apps with a visible name are handled.
        try {
            appInfo = this.packageManager.getApplicationInfo(packageName, 0);
            try {
                label = appInfo.loadLabel(this.packageManager).toString();
            } catch (Exception e) {

            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return;
        }

        if (label == null || label.length() <= 0) {
            return;
        }

        // The duplicate check comes after the lookup, so a repeated name still costs one
        // PackageManager query before it is skipped.
        if (this.optimizedPackages.contains(packageName)) {
            return;
        }

        // The name goes into both the dedupe list and the storm labels, and message 3 carries it
        // to the handler as obj, all before the process is killed.
        this.optimizedPackages.add(packageName);
        this.stormView.labels.add(packageName);
        this.handler.obtainMessage(3, packageName).sendToTarget();

        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission. A
        // SecurityException or any other failure is only printed, and the package stays recorded.
        try {
            this.activityManager.killBackgroundProcesses(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize);
        ImageView moreImage = findViewById(R.id.iv_more);
        moreImage.setOnClickListener(new ToggleButtonClickListener(this));
        findViewById(R.id.root_layout).setOnClickListener(new HideButtonClickListener(this));
        RelativeLayout closeLayout = this.findViewById(R.id.rl_close);
        closeLayout.setOnClickListener(new FinishClickListener(this));
        closeProgressView = findViewById(R.id.iv_close_progress);
        percentText = findViewById(R.id.auto_optimize_percent);
        descText = findViewById(R.id.auto_optimize_desc);
        stormImage = findViewById(R.id.iv_storm);
        stormView = findViewById(R.id.stormView);
        finishLayout = findViewById(R.id.rl_finish_layout);
        switchButton = findViewById(R.id.btn_switch);
        switchButton.setSelected(true);
        switchButton.setOnClickListener(new SwitchClickListener(this));
        bubbleView1 = findViewById(R.id.v1);
        bubbleView2 = findViewById(R.id.v2);
        bubbleView3 = findViewById(R.id.v3);
        bubbleView4 = findViewById(R.id.v4);
        bubbleView5 = findViewById(R.id.v5);
        bubbleView6 = findViewById(R.id.v6);
        bubbleView7 = findViewById(R.id.v7);
        bubbleView8 = findViewById(R.id.v8);
        bubbleView9 = findViewById(R.id.v9);
        bubbleView10 = findViewById(R.id.v10);
        bubbleView11 = findViewById(R.id.v11);
        bubbleView12 = findViewById(R.id.v12);
        bigCircle = findViewById(R.id.big_circle);
        smallCircle = findViewById(R.id.small_circle);
        reImage = findViewById(R.id.re_img);

        // Each bubble gets a target of 0 or 70 dp on each axis. The values are negated, so
        // dpToPx(70) becomes a negative offset and dpToPx(-70) a positive one; at a density of 3,
        // -dpToPx(70) is about -210 px.
        BubbleParams params = new BubbleParams();
        params.view = bubbleView1;
        params.targetX = -DimenUtil.dpToPx(70);
        params.targetY = -DimenUtil.dpToPx(70);
        BubbleParams params2 = new BubbleParams();
        params2.view = bubbleView2;
        params2.targetX = -DimenUtil.dpToPx(70);
        params2.targetY = -DimenUtil.dpToPx(0);
        BubbleParams params3 = new BubbleParams();
        params3.view = bubbleView3;
        params3.targetX = -DimenUtil.dpToPx(70);
        params3.targetY = -DimenUtil.dpToPx(-70);
        BubbleParams params4 = new BubbleParams();
        params4.view = bubbleView4;
        params4.targetX = -DimenUtil.dpToPx(0);
        params4.targetY = -DimenUtil.dpToPx(70);
        BubbleParams params5 = new BubbleParams();
        params5.view = bubbleView5;
        params5.targetX = -DimenUtil.dpToPx(0);
        params5.targetY = -DimenUtil.dpToPx(70);
        BubbleParams params6 = new BubbleParams();
        params6.view = bubbleView6;
        params6.targetX = -DimenUtil.dpToPx(-70);
        params6.targetY = -DimenUtil.dpToPx(70);
        BubbleParams params7 = new BubbleParams();
        params7.view = bubbleView7;
        params7.targetX = -DimenUtil.dpToPx(-70);
        params7.targetY = -DimenUtil.dpToPx(-70);
        BubbleParams params8 = new BubbleParams();
        params8.view = bubbleView8;
        params8.targetX = -DimenUtil.dpToPx(-70);
        params8.targetY = -DimenUtil.dpToPx(0);
        BubbleParams params9 = new BubbleParams();
        params9.view = bubbleView9;
        params9.targetX = -DimenUtil.dpToPx(-70);
        params9.targetY = -DimenUtil.dpToPx(70);
        BubbleParams params10 = new BubbleParams();
        params10.view = bubbleView10;
        params10.targetX = -DimenUtil.dpToPx(0);
        params10.targetY = -DimenUtil.dpToPx(-70);
        BubbleParams params11 = new BubbleParams();
        params11.view = bubbleView11;
        params11.targetX = -DimenUtil.dpToPx(0);
        params11.targetY = -DimenUtil.dpToPx(-70);
        BubbleParams params12 = new BubbleParams();
        params12.view = bubbleView12;
        params12.targetX = -DimenUtil.dpToPx(70);
        params12.targetY = -DimenUtil.dpToPx(-70);

        bubbleParams.add(params);
        bubbleParams.add(params2);
        bubbleParams.add(params3);
        bubbleParams.add(params4);
        bubbleParams.add(params5);
        bubbleParams.add(params6);
        bubbleParams.add(params7);
        bubbleParams.add(params8);
        bubbleParams.add(params9);
        bubbleParams.add(params10);
        bubbleParams.add(params11);
        bubbleParams.add(params12);
        // All twelve bubbles start GONE until setBubblesVisible(true) is called.
        setBubblesVisible(false);
        // The whitelist and the system packages from getNonSystemPackages are merged into one
        // exclusion list, so only packages in neither list are processed. This assumes
        // getWhitelistPackages returns an ArrayList.
        List whitelistPackages = AppUtils.getWhitelistPackages(this);
        List nonSystemPackages = AppUtils.getNonSystemPackages(this);
        ((ArrayList) whitelistPackages).addAll(nonSystemPackages);

        // excludedPackages is the same list object that addAll just extended, not a copy.
        this.excludedPackages = whitelistPackages;
        // Both services are assigned here, before any package can reach optimizePackage, which
        // uses them directly.
        this.packageManager = getPackageManager();
        this.activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // On O and later the draining apps are added to stormView.labels right after the animation
        // is started. They are still in place when onAnimationStart reads the labels, because a
        // view animation begins on the next drawing pass, after onCreate returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startStormAnimation();

            Map<AppGroup.GroupState, AppGroup> map =
                    BatteryAppClassifier.classifyApps(this);
            AppGroup drainingGroup = map.get(AppGroup.GroupState.DRAINING);
            // Throws NullPointerException when the classifier result has no DRAINING group.
            Objects.requireNonNull(drainingGroup);
            for (AppBean appBean : drainingGroup.apps) {
                stormView.labels.add(appBean.packageName);
            }
        } else {
            // Before O the scan thread starts first, and the animation starts right after it
            // without waiting for it.
            ProcessScanThread thread = new ProcessScanThread(this);
            thread.start();

            startStormAnimation();
        }


        // The slot uses placement "AUO" with mode 0, and it is destroyed in onDestroy.
        adSlot = new AdSlot("AUO", adCallback);
        adSlot.mode = 0;
        adSlot.loadAd(this);

        // The cover and close-dialog actions that closeReceiver checks, plus ACTION_TIME_TICK;
        // CLOSE_SYSTEM_DIALOGS carries the "reason" extra read there.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction("com.samsung.cover.OPEN");
        intentFilter.addAction("com.samsung.ssrm.COVER_OPEN");
        intentFilter.addAction("com.lge.android.intent.action.ACCESSORY_COVER_EVENT");
        registerReceiver(this.closeReceiver, intentFilter);
    }

    /**
     * Shows or hides all twelve bubbles at once; hiding uses GONE, so hidden bubbles take no
     * layout space.
     */
    public void setBubblesVisible(boolean visible) {
        if (visible) {
            bubbleView1.setVisibility(View.VISIBLE);
            bubbleView2.setVisibility(View.VISIBLE);
            bubbleView3.setVisibility(View.VISIBLE);
            bubbleView4.setVisibility(View.VISIBLE);
            bubbleView5.setVisibility(View.VISIBLE);
            bubbleView6.setVisibility(View.VISIBLE);
            bubbleView7.setVisibility(View.VISIBLE);
            bubbleView8.setVisibility(View.VISIBLE);
            bubbleView9.setVisibility(View.VISIBLE);
            bubbleView10.setVisibility(View.VISIBLE);
            bubbleView11.setVisibility(View.VISIBLE);
            bubbleView12.setVisibility(View.VISIBLE);
        } else {
            bubbleView1.setVisibility(View.GONE);
            bubbleView2.setVisibility(View.GONE);
            bubbleView3.setVisibility(View.GONE);
            bubbleView4.setVisibility(View.GONE);
            bubbleView5.setVisibility(View.GONE);
            bubbleView6.setVisibility(View.GONE);
            bubbleView7.setVisibility(View.GONE);
            bubbleView8.setVisibility(View.GONE);
            bubbleView9.setVisibility(View.GONE);
            bubbleView10.setVisibility(View.GONE);
            bubbleView11.setVisibility(View.GONE);
            bubbleView12.setVisibility(View.GONE);
        }

    }

    /**
     * Runs two independent timelines: a 0 to 100 counter in percentText over 6000 ms, and the
     * storm image animation, whose listener spawns items and, on end, switches to the finish
     * layout. The two are not linked, so the finish step writes 100% itself.
     */
    public final void startStormAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                percentText.setText(currentValue + "%");
            }
        });
        animator.setDuration(6000);
        animator.start();

        stormImage.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(DraneRoActivity.this, R.anim.strom_anim2);
        stormImage.startAnimation(anim);

        // The listener is attached after startAnimation and still gets onAnimationStart, because
        // the animation first runs on the next draw.
        stormImage.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                StormView2 view = stormView;
                Random random = new Random();
                int i = 0;
                // small particles flying in from alternating sides
                for (int j = 0; j < 16; j++) {
                    ImageView item = new ImageView(view.getContext());
                    item.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dpToPx(20.0F), DimenUtil.dpToPx(20.0F)));
                    view.addView(item);
                    // Sixteen 20 dp items: even j stay at X 0 and odd j move to the right edge.
                    // Each is handed to Storm2ShrinkRunnable after j*300 ms, so launches run from
                    // 0 to 4500 ms.
                    if (j % 2 != 0) {
                        item.setX(view.width - item.getWidth());
                    }
                    // Y falls in [h/4, h/4 + h/3). Example: height 900 gives 225..524.
                    // height must be at least 3 here, and at least 4 below, or nextInt throws.
                    int offsetY = random.nextInt(view.height / 3);
                    item.setY(view.height / 4 + offsetY);
                    view.postDelayed(new Storm2ShrinkRunnable(view, item), j * 300);
                    if (j > 16) {
                        break;
                    }
                }
                // one larger item per collected package
                if (view.labels.size() > 3) {
                    // Runs only with more than 3 labels. Here even i sits at the right edge, the
                    // opposite of the particles, and each item spins after i*300 ms. The return
                    // after index 17 caps this at 18 items: 25 labels yield items 0 to 17,
                    // launched from 0 to 5100 ms.
                    for (; i < view.labels.size(); i++) {
                        ImageView item = new ImageView(view.getContext());
                        item.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dpToPx(40.0F), DimenUtil.dpToPx(40.0F)));
                        view.addView(item);
                        if (i % 2 == 0) {
                            item.setX(view.width - item.getWidth());
                        }
                        // Y falls in [h/4, h/2); a height of 900 gives 225..449.
                        int offsetY = random.nextInt(view.height / 4);
                        item.setY(view.height / 4 + offsetY);
                        view.postDelayed(new Storm2RandomSpinRunnable(view, item), i * 300);
                        if (i > 16) {
                            return;
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the storm ends, the finish layout replaces the storm views and the text is
                // forced to 100% and the completion string.
                finishLayout.setVisibility(View.VISIBLE);
                stormImage.setVisibility(View.GONE);
                stormView.setVisibility(View.GONE);
                percentText.setText("100%");
                descText.setText(getString(R.string.auto_optimize_complete));
                AnimatorSet animatorSet = new AnimatorSet();//动画集合
                // bigCircle shrinks to half size and half opacity while reImage fades to half, all
                // over 1000 ms. FadeInAnimationListener, added after start, still gets the set's
                // end because that comes on a later frame.
                ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(bigCircle, "ScaleX", 1.0f, 0.5f);
                ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(bigCircle, "ScaleY", 1.0f, 0.5f);
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(bigCircle, "alpha", 1.0f, 0.5f);
                ObjectAnimator imageAlphaAni = ObjectAnimator.ofFloat(reImage, "alpha", 1.0f, 0.5f);
                animatorSet.play(imageAlphaAni).with(scaleAnimationX).with(scaleAnimationY).with(alphaAnimation);
                animatorSet.setDuration(1000);
                animatorSet.start();
                animatorSet.addListener(new FadeInAnimationListener(DraneRoActivity.this));
            }
        });
    }

    /**
     * Not calling super keeps back from finishing the activity. The exits left are the handler's
     * message 4, closeReceiver and the listeners set in onCreate.
     */
    @Override
    public void onBackPressed() {
        //disable back event
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The receiver is registered unconditionally in onCreate, so it is unregistered here to
        // keep it from outliving the activity.
        unregisterReceiver(this.closeReceiver);
        // adSlot is null only if onCreate failed before creating it.
        if (adSlot != null) {
            adSlot.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so each return to the screen counts again.
        AnalyticsHelper.logEvent("AutoOptimize页面展示");
    }
}
