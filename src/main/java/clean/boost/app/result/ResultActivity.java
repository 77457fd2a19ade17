/*
 * Shows the report screen for the source type passed in the launching intent, first playing the RE
 * ad when it has loaded and building the screen only after that ad closes. showResult reads title,
 * content and source from the intent, then starts a bubble shrink and a content fade. Three
 * seconds later ResultHandler builds a recommendation list with the REC ad first when loaded, and
 * slides the content up to the copy view's position while the list appears. For source 5 with
 * style 1, a CooldownTask ticks once per second on a timer thread and posts messages that
 * ResultHandler turns into countdown text on the main thread. initViews must run before
 * showResult, which animates and writes the views initViews looks up.
 */
package clean.boost.app.result;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.manager.AdSlot;
import app.analytics.AnalyticsHelper;
import app.ui.base.BaseActivity;
import app.boost.RemoteConfig;
import app.boost.SyncManager;
import bubble.BubbleAnimListener;
import bubble.BubbleFadeListener;
import bubble.BubbleParams;
import clean.boost.app.base.view.DrawHookView;
import com.speedoptimize.tool.clean.R;
import app.imageutil.DimenUtil;
import app.imageutil.PrefsHelper;
import rate.dialog.RateDialog;
import app.screen.AdTimingConfig;
import shortcut.ShortcutGuideDialog;
import app.suggestion.Suggestion;
import tracking.EventTracker;
import widgets.DividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class ResultActivity extends BaseActivity{

    //页面整体执行时长是3秒，从点击执行完成返回到该页面后，执行以下动画
    //	1.小点水珠散开
    //	2.报告展现动画(RE位，如果失败则直接展现)
    //	3.返回报告内容及干货内容(内容切换动画)


    public ResultHandler handler;

    public static final int defaultCode = 0;

    /**
     * 保存显示气泡的集合
     */
    public List<BubbleParams> itemList = new ArrayList<>();

    /**
     * 关闭app使用降温页面，使用倒计时的形式，记录倒计时的秒数
     */
    public int cooldownSeconds = 30;//倒计时秒数

    /**
     * Set by the SHOW_RECOMMEND message when the REC ad is put in the list; onDestroy then
     * releases that ad.
     */
    public boolean hasAd = false;

    /**
     * Maps resultFrom 1 to 7 to a label for the analytics event; any other value, including the 0
     * the field holds before showResult runs and the -1 default for a missing extra, leaves the
     * label empty and sends nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        String typeName = "";
        switch (resultFrom){
            case 1:
                typeName = "清理";
                break;
            case 2:
                typeName = "省电";
                break;
            case 3:
                typeName = "加速";
                break;
            case 4:
                typeName = "通知清理";
                break;
            case 5:
                typeName = "降温";
                break;
            case 6:
                typeName = "杀毒";
                break;
            case 7:
                typeName = "深度清理";
                break;
        }
        if(!TextUtils.isEmpty(typeName)){
            AnalyticsHelper.trackResultShown(typeName);
        }
    }

    /**
     * Twelve dots used by the bubble effect; each gets a matching BubbleParams entry in itemList,
     * in the same order.
     */
    public View circleDot1;
    public View circleDot2;
    public View circleDot3;
    public View circleDot4;
    public View circleDot5;
    public View circleDot6;
    public View circleDot7;
    public View circleDot8;
    public View circleDot9;
    public View circleDot10;
    public View circleDot11;
    public View circleDot12;
    public View bigCircle;
    public FrameLayout smallCircle;

    /**
     * 默认文字
     */
    public TextView copyContentView;

    public DrawHookView drawHookView;
    public RecyclerView guideList;

    public TextView titleView;
    public TextView contentView;
    public RelativeLayout finishLayout;//底部浮动的view

    /**
     * Source type read from the result_from extra in showResult; onResume, the cooldown setup and
     * onBackPressed all branch on it.
     */
    public int resultFrom;

    /**
     * Both are created only for source 5 with style 1; otherwise they stay null and COOLDOWN_ENDED
     * skips the cancel.
     */
    public TimerTask task;
    public Timer timer;

    /**
     * Switches all twelve dots together; initViews calls it with false so they start hidden.
     */
    public void setCircleVisibility(boolean visible) {
        if (!visible) {
            circleDot1.setVisibility(View.GONE);
            circleDot2.setVisibility(View.GONE);
            circleDot3.setVisibility(View.GONE);
            circleDot4.setVisibility(View.GONE);
            circleDot5.setVisibility(View.GONE);
            circleDot6.setVisibility(View.GONE);
            circleDot7.setVisibility(View.GONE);
            circleDot8.setVisibility(View.GONE);
            circleDot9.setVisibility(View.GONE);
            circleDot10.setVisibility(View.GONE);
            circleDot11.setVisibility(View.GONE);
            circleDot12.setVisibility(View.GONE);
        } else {
            circleDot1.setVisibility(View.VISIBLE);
            circleDot2.setVisibility(View.VISIBLE);
            circleDot3.setVisibility(View.VISIBLE);
            circleDot4.setVisibility(View.VISIBLE);
            circleDot5.setVisibility(View.VISIBLE);
            circleDot6.setVisibility(View.VISIBLE);
            circleDot7.setVisibility(View.VISIBLE);
            circleDot8.setVisibility(View.VISIBLE);
            circleDot9.setVisibility(View.VISIBLE);
            circleDot10.setVisibility(View.VISIBLE);
            circleDot11.setVisibility(View.VISIBLE);
            circleDot12.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sets up the layout and handler, then either builds the result at once or waits for the RE ad
     * to be closed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_result);
        // The handler must exist before showResult, which posts a delayed message and may start
        // the cooldown timer that posts to it.
        handler = new ResultHandler(this);
        //显示RE位广告
        AdSlot resultAd = ResultAdManager.getInstance().resultAd;

        // The RE ad is shown only when the slot exists and has finished loading; otherwise the
        // result appears straight away.
        boolean showRe = false;
        if(resultAd != null){
            if(resultAd.isLoaded()){
                showRe = true;
            }
        }
        if(showRe){
            if(ResultAdManager.getInstance().resultAd != null){
                ResultAdManager.getInstance().resultAd.show(ResultActivity.this);
            }
            // ResultAdManager calls this from the RE slot's onAdClosed, so the views are built
            // only once the ad is dismissed. It clears itself because the REC slot's onAdClosed
            // calls the same callback, which would otherwise run initViews and showResult again
            // and add twelve more entries to itemList.
            ResultAdManager.getInstance().callback = new ResultAdManager.ResultAdCallback(){
                @Override
                public void onADClosed() {
                    initViews();
                    showResult();
                    ResultAdManager.getInstance().callback = null;
                }
            };
        }else{
            initViews();
            showResult();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The REC ad is released only if this screen put it in its list; nulling the manager's
        // field lets the next loadRecordAd call build a new slot instead of returning early.
        if(hasAd){
            AdSlot recordAd = ResultAdManager.getInstance().recordAd;
            boolean showRecord = false;
            if(recordAd != null){
                if(recordAd.isLoaded()){
                    showRecord = true;
                }
            }
            if(showRecord){
                ResultAdManager manager = ResultAdManager.getInstance();
                AdSlot currentRecordAd = manager.recordAd;
                if(currentRecordAd != null){
                    currentRecordAd.destroy();
                    manager.recordAd = null;
                }
            }
        }
    }

    /**
     * Looks up every view, records where each dot should move and hides the dots; showResult
     * relies on these fields, so it must run after this.
     */
    public final void initViews(){
        // The back button goes through onClick to onBackPressed, so it follows the same dialog
        // rules as the system back key.
        findViewById(R.id.fm_back).setOnClickListener(this);

        copyContentView = findViewById(R.id.default_view);
        drawHookView = findViewById(R.id.re_img);
        guideList = findViewById(R.id.guide_list);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        finishLayout = findViewById(R.id.rl_finish_layout);
        circleDot1 = findViewById(R.id.v1);
        circleDot2 = findViewById(R.id.v2);
        circleDot3 = findViewById(R.id.v3);
        circleDot4 = findViewById(R.id.v4);
        circleDot5 = findViewById(R.id.v5);
        circleDot6 = findViewById(R.id.v6);
        circleDot7 = findViewById(R.id.v7);
        circleDot8 = findViewById(R.id.v8);
        circleDot9 = findViewById(R.id.v9);
        circleDot10 = findViewById(R.id.v10);
        circleDot11 = findViewById(R.id.v11);
        circleDot12 = findViewById(R.id.v12);
        bigCircle = findViewById(R.id.big_circle);
        smallCircle = findViewById(R.id.small_circle);

        smallCircle.setVisibility(View.GONE);

        // Each dot gets an X and Y offset of -70, 0 or 70 dp; dpToPx converts it to pixels for the
        // screen density.
        BubbleParams item1 = new BubbleParams();
        item1.view = circleDot1;
        item1.targetX = -DimenUtil.dpToPx(70f);
        item1.targetY = -DimenUtil.dpToPx(70f);
        BubbleParams item2 = new BubbleParams();
        item2.view = circleDot2;
        item2.targetX = -DimenUtil.dpToPx(70f);
        item2.targetY = -DimenUtil.dpToPx(0f);
        BubbleParams item3 = new BubbleParams();
        item3.view = circleDot3;
        item3.targetX = -DimenUtil.dpToPx(70f);
        item3.targetY = -DimenUtil.dpToPx(-70f);
        BubbleParams item4 = new BubbleParams();
        item4.view = circleDot4;
        item4.targetX = -DimenUtil.dpToPx(0f);
        item4.targetY = -DimenUtil.dpToPx(70f);
        BubbleParams item5 = new BubbleParams();
        item5.view = circleDot5;
        item5.targetX = -DimenUtil.dpToPx(0f);
        item5.targetY = -DimenUtil.dpToPx(70f);
        BubbleParams item6 = new BubbleParams();
        item6.view = circleDot6;
        item6.targetX = -DimenUtil.dpToPx(-70f);
        item6.targetY = -DimenUtil.dpToPx(70f);
        BubbleParams item7 = new BubbleParams();
        item7.view = circleDot7;
        item7.targetX = -DimenUtil.dpToPx(-70f);
        item7.targetY = -DimenUtil.dpToPx(-70f);
        BubbleParams item8 = new BubbleParams();
        item8.view = circleDot8;
        item8.targetX = -DimenUtil.dpToPx(-70f);
        item8.targetY = -DimenUtil.dpToPx(0f);
        BubbleParams item9 = new BubbleParams();
        item9.view = circleDot9;
        item9.targetX = -DimenUtil.dpToPx(-70f);
        item9.targetY = -DimenUtil.dpToPx(70f);
        BubbleParams item10 = new BubbleParams();
        item10.view = circleDot10;
        item10.targetX = -DimenUtil.dpToPx(0f);
        item10.targetY = -DimenUtil.dpToPx(-70f);
        BubbleParams item11 = new BubbleParams();
        item11.view = circleDot11;
        item11.targetX = -DimenUtil.dpToPx(0f);
        item11.targetY = -DimenUtil.dpToPx(-70f);
        BubbleParams item12 = new BubbleParams();
        item12.view = circleDot12;
        item12.targetX = -DimenUtil.dpToPx(70f);
        item12.targetY = -DimenUtil.dpToPx(-70f);

        // Entries keep dot order 1 to 12, and every call to initViews appends another twelve.
        itemList.add(item1);
        itemList.add(item2);
        itemList.add(item3);
        itemList.add(item4);
        itemList.add(item5);
        itemList.add(item6);
        itemList.add(item7);
        itemList.add(item8);
        itemList.add(item9);
        itemList.add(item10);
        itemList.add(item11);
        itemList.add(item12);

        // Dots start hidden once their targets are recorded.
        setCircleVisibility(false);

    }

    /**
     * Fills the text from the intent, starts the optional cooldown, queues the recommendation step
     * and starts the two opening animations.
     */
    public final void showResult(){
        Intent intent = getIntent();
        if(intent != null){
            // Defaults to -1 when the extra is missing, which matches no source type, so no
            // analytics event, no cooldown and no back-press dialog follow.
            resultFrom = intent.getIntExtra("result_from", -1);
            String extraTitle = intent.getStringExtra("result_title");
            String extraContent = intent.getStringExtra("result_content");
            // Content is parsed as HTML and written to both views, so the copy already shows the
            // same text when animateViewTo later hides contentView.
            if(!TextUtils.isEmpty(extraContent)){
                contentView.setText(Html.fromHtml(extraContent));
                copyContentView.setText(Html.fromHtml(extraContent));
            }
            // Without a title extra the title view keeps the text it already had.
            if(!TextUtils.isEmpty(extraTitle)){
                titleView.setText(extraTitle);
            }

            //set the close cooldown content
            if(resultFrom == 5){// close app cooling
                int style = intent.getIntExtra("style", 0);
                if(style == 1){// if style equals to 1, start to cooldown
                    timer = new Timer();
                    task = new CooldownTask(this);
                    // Delay 0 and period 1000 ms: the first tick runs at once and takes 30 to 29,
                    // and the thirtieth tick about 29 seconds later reaches 0.
                    timer.schedule(task, 0, 1000);
                }
            }

            // Both opening animations (1000 and 1500 ms) start right after this, so they have
            // finished by the time this 3000 ms message arrives.
            handler.sendEmptyMessageDelayed(ResultHandler.SHOW_RECOMMEND, 3000);

            //1.小点水珠散开
            AnimatorSet animatorSet = new AnimatorSet();
            //Big Circle narrow
            ObjectAnimator bigCircleScaleX = ObjectAnimator.ofFloat(bigCircle, "ScaleX", 1.0f, 0.5f);
            ObjectAnimator bigCircleScaleY = ObjectAnimator.ofFloat(bigCircle, "ScaleY", 1.0f, 0.5f);
            ObjectAnimator bigCircleAlpha = ObjectAnimator.ofFloat(bigCircle, "alpha", 1.0f, 0.5f);
            ObjectAnimator hookAlpha = ObjectAnimator.ofFloat(drawHookView, "alpha", 1.0f, 0.5f);

            // The hook fade and the circle's shrink to half size and half opacity play together
            // for one second; BubbleAnimListener is handed this activity along with the set's
            // events.
            animatorSet.play(hookAlpha)
                    .with(bigCircleScaleX)
                    .with(bigCircleScaleY)
                    .with(bigCircleAlpha);

            animatorSet.setDuration(1000);
            animatorSet.start();
            animatorSet.addListener(new BubbleAnimListener(this));

            //2.报告展现动画(RE位，如果失败则直接展现)
            ObjectAnimator contentFadeIn = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
            // contentView fades in from fully transparent over 1.5 seconds, alongside the bubble
            // animation.
            AnimatorSet contentFadeSet = new AnimatorSet();
            contentFadeSet.setDuration(1500);
            contentFadeSet.play(contentFadeIn);
            contentFadeSet.start();
            contentFadeSet.addListener(new BubbleFadeListener(this));
        }
    }

    /**
     * Static with a weak reference, so the delayed SHOW_RECOMMEND message and the timer's posts do
     * not keep a closed activity alive; messages that arrive after it is collected or finishing
     * are dropped.
     */
    public static class ResultHandler extends Handler {

        /**
         * Only these three codes are handled; any other message is ignored.
         */
        static final int REFRESH_COOLDOWN_SECONDS = 102;
        static final int COOLDOWN_ENDED = 103;
        static final int SHOW_RECOMMEND = 104;

        public WeakReference<ResultActivity> activityRef;

        public ResultHandler(ResultActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Runs on the looper of the thread that built the handler, the main thread in onCreate, so
         * timer ticks end up as UI updates there.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResultActivity resultActivity = activityRef.get();
            if(resultActivity != null && !resultActivity.isFinishing()){
                switch (msg.what){
                    case REFRESH_COOLDOWN_SECONDS:
                        // Formats the cool_down string with the current count and renders it as
                        // HTML in both text views, so they stay identical.
                        resultActivity.contentView.setText(Html.fromHtml(resultActivity.getResources().getString(R.string.cool_down, resultActivity.cooldownSeconds)));
                        resultActivity.copyContentView.setText(Html.fromHtml(resultActivity.getResources().getString(R.string.cool_down, resultActivity.cooldownSeconds)));
                    break;
                    case SHOW_RECOMMEND:

                        //3.返回报告内容及干货内容(内容切换动画)
                        List<Suggestion> suggestionList = EventTracker.Holder.INSTANCE.getSuggestions(3);
                        // Mixed list: an AdSlot may come first, followed by Suggestion objects, so
                        // ResultAdapter has to handle both types.
                        final ArrayList<Object> items = new ArrayList<>();
                        //REC广告已加载则放在列表首位
                        boolean showRC = false;
                        AdSlot recordAd = ResultAdManager.getInstance().recordAd;
                        if(recordAd != null){
                            if(recordAd.isLoaded()){
                                showRC = true;
                            }
                        }

                        // hasAd tells onDestroy to release this ad, since the list now displays
                        // it.
                        if(showRC){
                            resultActivity.hasAd = true;
                            items.add(ResultAdManager.getInstance().recordAd);
                        }
                        items.addAll(suggestionList);

                        // With no ad and no suggestions the slide-up is skipped, and contentView
                        // stays where it is while the list is never shown.
                        if(items.size() > 0){
                            ResultAdapter adapter = new ResultAdapter(items, resultActivity);
                            resultActivity.guideList.setAdapter(adapter);
                            // Adapter and layout manager are both in place before animateViewTo
                            // makes the list visible.
                            resultActivity.guideList.setLayoutManager(new LinearLayoutManager(resultActivity, RecyclerView.VERTICAL, false));
                            DividerItemDecoration decoration = new DividerItemDecoration(resultActivity, RecyclerView.VERTICAL);
                            Drawable drawable = resultActivity.getResources().getDrawable(R.drawable.my_divider);
                            decoration.setDrawable(drawable);

                            resultActivity.guideList.addItemDecoration(decoration);//add the divider

                            //加载动画
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(resultActivity, R.anim.layout_anim);
                            resultActivity.guideList.setLayoutAnimation(controller);//此处只是为list添加动画
                            adapter.listener = new ResultItemListener(resultActivity);

                            {
                                // finishLayout slides to the copy view's height and fades out in 1
                                // s, while contentView slides there in 1.5 s and is then swapped
                                // for copyContentView as the list appears.
                                resultActivity.animateViewTo(resultActivity.finishLayout, true);
                                resultActivity.animateViewTo(resultActivity.contentView, false);
                            }
                        }
                        break;
                    case COOLDOWN_ENDED:
                        // Plain text here, unlike the countdown text, which goes through
                        // Html.fromHtml.
                        resultActivity.contentView.setText(resultActivity.getResources().getString(R.string.cooled_down));
                        resultActivity.copyContentView.setText(resultActivity.getResources().getString(R.string.cooled_down));
                        // Stops further ticks; the timer exists only in the source 5, style 1
                        // case, hence the null check.
                        if(resultActivity.timer != null && resultActivity.task != null){
                            resultActivity.timer.cancel();
                            resultActivity.task.cancel();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 通过属性动画移动view，用于显示建议列表
     * @param view
     * @param hide 是否隐藏view
     */
    public void animateViewTo(final View view, final boolean hide) {
        int[] viewLocation = new int[2];
        int[] copyLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        copyContentView.getLocationInWindow(copyLocation);
        // Window-relative Y distance to copyContentView; for example, copy at 400 px and view at
        // 900 px gives -500. The animation runs from the current translationY to this value, so an
        // untranslated view ends 500 px higher.
        int offset = copyLocation[1] - viewLocation[1];
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), offset);
        ObjectAnimator alphaAnimator = null;

        AnimatorSet animatorSet = new AnimatorSet();
        // Hiding also fades to zero and takes 1 s; the other path only moves, over 1.5 s.
        if(hide){
            alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
            animatorSet.play(animator).with(alphaAnimator);

            animatorSet.setDuration(1000);
        }else{
            animatorSet.setDuration(1500);
            animatorSet.play(animator);
        }
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(hide){
                    // INVISIBLE keeps the hidden view's space in the layout.
                    view.setVisibility(View.INVISIBLE);
                }else{
                    // After the move, contentView is replaced by copyContentView, which holds the
                    // same text, and the list is revealed.
                    guideList.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                    copyContentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 点击了返回按钮
     * @param view
     */
    @Override
    public void onClick(View view){
        // BaseActivity's handling runs first; only the back button id is handled here.
        super.onClick(view);
        int id = view.getId();
        if(id == R.id.fm_back){
            onBackPressed();
        }
    }

    /**
     * 点击了返回键
     */
    @Override
    public void onBackPressed() {
        //如果是No shortcuts，则显示创建快捷方式指引窗口
        //如果跳转到该页面的类型是加速，则根据配置显示创建快捷方式指引
        if(resultFrom == 3){
            // The shortcut guide appears only while the boost shortcut is not recorded as created
            // and the last guide display is older than the remote interval.
            if (!PrefsHelper.getInstance().prefs.getBoolean("shortcut_boost_created", false)) {
                // With no stored show time the default 0 makes lastTime the full current epoch
                // time, so the first check always passes.
                long lastTime = System.currentTimeMillis() - PrefsHelper.getInstance().prefs.getLong("shortcut_guide_dialog_show_time", 0L);
                Objects.requireNonNull(AdTimingConfig.getInstance());
                // The default interval of 432000000 ms is 5 days; a guide shown 6 days ago passes,
                // and one shown 4 days ago falls through to handleBack.
                if (lastTime > RemoteConfig.getInstance().getLong("key_shortcut_guide_show_intenal", 432000000L)) {
                    final ShortcutGuideDialog shortcutGuideDialog = new ShortcutGuideDialog(this);
                    shortcutGuideDialog.listener = new ShortcutGuideDialog.ActionListener() {
                        @Override
                        public void onCancel() {
                            ResultActivity.this.finish();
                        }

                        @Override
                        public void onConfirm() {
                            // On Android O and later, confirming leaves this screen open; below O
                            // it finishes.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                                ResultActivity.this.finish();
                            }
                        }
                    };
                    shortcutGuideDialog.show();
                }else{
                    backHandler.handleBack();
                }
            }else{
                backHandler.handleBack();
            }
        }else if(resultFrom == 2){
            // The rating dialog is offered only while rate_show is false, getAuxTime is at least
            // 2, the result_value extra is at least 3 and the device runs Android P or lower.
            boolean rateShow = PrefsHelper.getInstance().prefs.getBoolean("rate_show", false);
            if (!rateShow) {
                if (SyncManager.getAuxTime() >= 2 && getIntent().getIntExtra("result_value",-1) >= 3 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    new RateDialog(ResultActivity.this).show();
                    // Returning here skips handleBack, so the screen stays open while the dialog
                    // shows.
                    return;
                }
            }
            backHandler.handleBack();
        }else{
            backHandler.handleBack();
        }
    }

}
