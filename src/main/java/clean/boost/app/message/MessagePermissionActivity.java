/*
 * Plays the notification-cleaner guide page. A circular reveal grows over the screen, card 1 and
 * the title animate in, and then a handler loop moves the remaining cards up one at a time, hiding
 * each and counting it in the title and in a row of dots. RevealRunnable starts the reveal after
 * layout and then calls startAnimation. SlideAnimatorListener measures translationStep and sends
 * message 0, and messages 0, 1 and 2 repeat for each card until message 3 ends the loop. The clean
 * button either asks for the notification permission or, once it is granted, turns the cleaner
 * switch on and opens the list. Stored preference keys send repeat visits straight to the list or
 * the settings page.
 */
package clean.boost.app.message;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.AnalyticsHelper;
import app.dialog.PermissionFadeInListener;
import app.dialog.ResizeHeightRunnable;
import app.imageutil.PrefsHelper;
import app.ui.base.BaseActivity;

import settings.NotificationSettings;

import clean.boost.app.App;
import clean.boost.app.base.util.AutoUtil;
import clean.boost.app.message.view.BackgroundView;

import com.speedoptimize.tool.clean.R;

import reveal.BackgroundTask;
import reveal.TimerCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MessagePermissionActivity extends BaseActivity {

    public static final int DEFAULT_STEP = 0;
    public LinearLayout closeButton;
    public ConstraintLayout backLayout;
    public AppCompatButton cleanButton;
    public View notification1View;
    public View notification2View;
    public View notification3View;
    public View notification4View;
    public View notification5View;
    public TextView titleTextView1;
    public TextView titleTextView;
    public View titleLayout;
    public BackgroundView backgroundView;
    /**
     * Posts the card animation steps and runs the reveal callbacks on the main thread;
     * RevealRunnable and SlideAnimatorListener also send to it.
     */
    public MessageHandler handler;
    public float translationStep; // 步进的尺寸,等于前两条通知的纵向间距
    public List<View> pendingViews; // 依次移出的通知卡片
    public View stepView1;
    /**
     * Cards moved out so far. It starts at 0 and rises by one in each message 0 round, and it sets
     * the title text, the index of the next dot and each round's translation offsets.
     */
    public int notificationCount;
    /**
     * Counter dots, one revealed per round at index notificationCount - 1.
     */
    public List<View> stepViews;
    public View stepView2;
    public View stepView3;
    public View stepView4;
    /**
     * Read from the fromType extra, defaulting to 0; a value of 1 makes RevealRunnable fill the
     * background at once instead of growing it.
     */
    public int fromType;
    public ObjectAnimator titleAnimator;
    public boolean heightAdjusted;
    public NotificationSettings notificationSettings;
    /**
     * Refreshed in every onResume; it chooses what the clean button does.
     */
    public boolean permissionGranted;

    @Override
    public void onClick(View view) {
        // Without the permission, clean_button opens AutoUtil with permissionType 3 and request
        // code 3; the onResume that runs on return checks the permission again.
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.clean_button:
                if (!permissionGranted) {
                    // 打开通知权限设置
                    Intent intent = new Intent(MessagePermissionActivity.this, AutoUtil.class);
                    intent.putExtra("permissionType", 3);
                    startActivityForResult(intent, 3);
                } else {
                    // Permission already granted: the cleaner switch is turned on before the list
                    // opens, and finish keeps back from returning here.
                    PrefsHelper prefs = PrefsHelper.getInstance();
                    prefs.editor.putBoolean("key_ntc_switch", true);
                    prefs.editor.apply();
                    startActivity(new Intent(this, MessageListActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 水波纹收缩动画
        BackgroundView view = backgroundView;
        // The timer task runs off the main thread, so the callback posts the real back press to
        // the handler; the activity closes only after the shrink has finished.
        TimerCallback callback = new TimerCallback() {
            @Override
            public void onFinished() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MessagePermissionActivity.super.onBackPressed();
                    }
                });
            }
        };
        // While an animation runs, further back presses are ignored, so a second press cannot
        // start a second timer.
        if (!view.animating) {
            view.animating = true;
            view.cancelTimer();
            // The step is one twenty-fifth of the current radius, used on each 20 ms tick; for a
            // radius of 500 px it is 20 px.
            float step = view.radius / 25.0F;
            // A task is scheduled only when the view holds no timer or no task after cancelTimer.
            if (view.timer == null || view.timerTask == null) {
                view.timer = new Timer();
                BackgroundTask task = new BackgroundTask(view, step, callback);
                view.timerTask = task;
                view.timer.schedule(task, 0L, 20L);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromType = getIntent().getIntExtra("fromType", 0);
        setContentView(R.layout.activity_notifiaction_permission);
        handler = new MessageHandler(this);
        notification1View = findViewById(R.id.notification1);
        notification2View = findViewById(R.id.notification2);
        notification3View = findViewById(R.id.notification3);
        notification4View = findViewById(R.id.notification4);
        notification5View = findViewById(R.id.notification5);

        titleTextView1 = findViewById(R.id.tv_title1);
        titleTextView = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.layout_title);
        stepView1 = findViewById(R.id.view_1);
        stepView2 = findViewById(R.id.view_2);
        stepView3 = findViewById(R.id.view_3);
        stepView4 = findViewById(R.id.view_4);
        backgroundView = findViewById(R.id.backgroundView);

        cleanButton = findViewById(R.id.clean_button);
        cleanButton.setOnClickListener(this);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        // Cards 2 to 5, in the order they are moved out; card 1 is never in this list and stays on
        // screen.
        pendingViews = new ArrayList<>();
        pendingViews.add(notification2View);
        pendingViews.add(notification3View);
        pendingViews.add(notification4View);
        pendingViews.add(notification5View);

        // Dots in the order they are revealed, one per removed card.
        stepViews = new ArrayList<>();
        stepViews.add(stepView1);
        stepViews.add(stepView2);
        stepViews.add(stepView3);
        stepViews.add(stepView4);

        // 标题显示当前的通知数
        titleTextView.setText(Html.fromHtml(getResources().getString(R.string.notification_size, String.valueOf(notificationCount))));

        backLayout = findViewById(R.id.back_layout);
        // 布局完成后再执行
        backLayout.post(new ResizeHeightRunnable(this));

        // Reveal centre passed by the caller; both values default to 0, which RevealRunnable
        // treats as no centre given.
        final float rx = getIntent().getFloatExtra("px", 0);
        final float ry = getIntent().getFloatExtra("py", 0);

        // Posted so the reveal runs after layout, when the close button has its position and size.
        backgroundView.post(new RevealRunnable(this,rx, ry));

        sendBroadcast(new Intent("clean.boost.app.ACTION_LIST_NOTIFICATION"));
        notificationSettings = NotificationSettings.getInstance(App.instance);
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putLong("notification_cleaner_enter_time", -1L);
        prefs.editor.apply();
        // On a repeat visit with the permission already granted, the guide is skipped: the switch
        // chooses between the list and the settings page, and finish takes this page off the back
        // stack. key_first_into_page is cleared by the first onCreate of MessageSettingActivity.
        if (!PrefsHelper.getInstance().prefs.getBoolean("key_first_into_page", true) && notificationSettings.isPermissionGranted()) {
            Intent intent;
            boolean switchState = PrefsHelper.getInstance().prefs.getBoolean("key_ntc_switch", false);
            if (switchState) {
                intent = new Intent(this, MessageListActivity.class);
            } else {
                intent = new Intent(this, MessageSettingActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logEvent("通知清理引导页展示");
        // Read on every resume so that a permission granted in system settings is seen on return.
        permissionGranted = notificationSettings.isPermissionGranted();
        // The first resume ever only records the visit. On any later resume with the permission
        // granted, the switch is turned on and the settings page replaces this one. For example,
        // the first open sets the flag, the user grants the permission through AutoUtil, and the
        // resume on return opens MessageSettingActivity.
        if (!PrefsHelper.getInstance().prefs.getBoolean("key_first_into_page_pre", false)) {
            // 标记记录过
            PrefsHelper prefs = PrefsHelper.getInstance();
            prefs.editor.putBoolean("key_first_into_page_pre", true);
            prefs.editor.apply();
        } else {
            if (permissionGranted) {
                PrefsHelper prefs = PrefsHelper.getInstance();
                prefs.editor.putBoolean("key_ntc_switch", true);
                prefs.editor.apply();
                startActivity(new Intent(this, MessageSettingActivity.class));
                finish();
            }
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Each call made through this activity ignores the requested animations and passes 0, 0,
        // so no transition is played.
        super.overridePendingTransition(0,0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the window fully opaque each time the activity becomes visible.
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.alpha = 1f;
        window.setAttributes(windowParams);
    }

    /**
     * Holds the activity weakly so that queued delayed messages do not keep a closed activity
     * alive.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<MessagePermissionActivity> activityRef;

        public MessageHandler(MessagePermissionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is collected or while it is finishing are
            // dropped, which also stops the loop.
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            MessagePermissionActivity activity = activityRef.get();

            AnimatorSet animatorSet = null;
            switch (msg.what) {
                // One round: every pending card rises one step, and only the head card also
                // shrinks. For example, with a step of 120 px and a count of 0 the cards move from
                // 0 to -120, and the next round moves them from -120 to -240.
                case 0:
                    List<ObjectAnimator> xAnimator = new ArrayList<>();
                    List<ObjectAnimator> yAnimator = new ArrayList<>();
                    List<ObjectAnimator> translationAnimator = new ArrayList<>();
                    for (View view : activity.pendingViews) {
                        // 所有卡片上移一格
                        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(view, "translationY", -activity.notificationCount * activity.translationStep, -(activity.notificationCount + 1) * (activity.translationStep));
                        // 横向缩小
                        ObjectAnimator xScaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f);
                        // 纵向缩小
                        ObjectAnimator yScaleAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f);
                        yScaleAnimator.setDuration(400);
                        xScaleAnimator.setDuration(400);
                        transAnimator.setDuration(400);
                        translationAnimator.add(transAnimator);
                        xAnimator.add(xScaleAnimator);
                        yAnimator.add(yScaleAnimator);
                    }
                    // 最多4条
                    animatorSet = new AnimatorSet();
                    // play() already adds the first translation and both scales for the head card,
                    // so the loop skips index 0 and adds only the translations of the other cards.
                    // pendingViews is never empty here, because message 1 removes a card only
                    // while more than one remains.
                    AnimatorSet.Builder builder = animatorSet.play(translationAnimator.get(0)).with(xAnimator.get(0)).with(yAnimator.get(0));
                    for (int i = 0; i < translationAnimator.size(); i++) {
                        if (i == 0) {
                            continue;
                        }
                        builder.with(translationAnimator.get(i));
                    }
                    animatorSet.start();
                    // The count is raised before message 2 so the title and dot show this round.
                    // Message 2 updates them part-way through the move at 250 ms, and message 1
                    // ends the round at 700 ms, after the 400 ms animations.
                    activity.notificationCount = activity.notificationCount + 1;
                    activity.handler.sendEmptyMessageDelayed(2, 250);
                    activity.handler.sendEmptyMessageDelayed(1, 700);
                    break;
                // Hides the head card with INVISIBLE, which keeps its layout space, so the
                // translations of the remaining cards still line up.
                case 1:
                    // 第二步  第一条通知被移除
                    if (activity.pendingViews.size() > 0) {
                        // 仅仅是隐藏
                        activity.pendingViews.get(0).setVisibility(View.INVISIBLE);
                    }
                    // With four cards, rounds 1 to 3 remove the head and start another round. In
                    // round 4 only one card remains, so it stays in the list, hidden, and message
                    // 3 ends the sequence with notificationCount at 4.
                    if (activity.pendingViews.size() > 1) {
                        activity.pendingViews.remove(0);
                        // 继续
                        activity.handler.sendEmptyMessage(0);
                    } else {
                        activity.handler.sendEmptyMessage(3);
                    }

                    break;
                // Refreshes the count in the title, then reveals dot notificationCount - 1 by
                // scaling and fading it in over 400 ms. The count is at least 1 here because
                // message 0 raises it first, and the size check skips the dot once the count
                // passes the four dots.
                case 2:
                    activity.titleTextView.setText(Html.fromHtml(activity.getResources().getString(R.string.notification_size, String.valueOf(activity.notificationCount))));
                    // 逐个显示底部的计数圆点,放大并渐显
                    if (activity.stepViews.size() > (activity.notificationCount - 1)) {
                        View view = activity.stepViews.get(activity.notificationCount - 1);
                        view.setVisibility(View.VISIBLE);
                        ObjectAnimator xObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
                        ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
                        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
                        AnimatorSet animatorSet2 = new AnimatorSet();
                        animatorSet2.setDuration(400);
                        animatorSet2.play(xObjectAnimator).with(yObjectAnimator).with(alphaObjectAnimator);
                        animatorSet2.start();
                    }

                    break;
                // Returns card 1 from 1.2 to normal size. The set's 500 ms duration replaces the
                // 800 ms given to each child, and PermissionFadeInListener is attached to the set.
                case 3:
                    // 第一条通知缩回原大小
                    ObjectAnimator xNotification1Animator = ObjectAnimator.ofFloat(activity.notification1View, "scaleX", 1.2f, 1f).setDuration(800);
                    ObjectAnimator yNotification1Animator = ObjectAnimator.ofFloat(activity.notification1View, "scaleY", 1.2f, 1f).setDuration(800);
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animatorSet2.setDuration(500);
                    animatorSet2.play(xNotification1Animator).with(yNotification1Animator);
                    animatorSet2.start();
                    animatorSet2.addListener(new PermissionFadeInListener(activity));
                    break;
            }
        }
    }

    /**
     * Called by RevealRunnable after the reveal. In one set with a 500 ms duration, ordered after
     * a 5000 ms delay step by after(5000), card 1 grows to 1.2, titleTextView1 rises 100 px and
     * the title layout slides up into place from 100 px below. The slide's listener measures
     * translationStep when it starts and begins the card loop when it ends.
     */
    public static void startAnimation(MessagePermissionActivity activity) {
        // 第一步 放大
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(activity.notification1View, "scaleX", 1f, 1.2f).setDuration(500);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(activity.notification1View, "scaleY", 1f, 1.2f).setDuration(500);
        activity.titleAnimator = ObjectAnimator.ofFloat(activity.titleTextView1, "translationY", 0, -100);
        // 标题栏上移进入
        ObjectAnimator titleSlideAnimator = ObjectAnimator.ofFloat(activity.titleLayout, "translationY", 100, 0);
        titleSlideAnimator.addListener(new SlideAnimatorListener(activity));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(xAnimator).with(yAnimator).with(activity.titleAnimator).with(titleSlideAnimator).after(5000);
        animatorSet.start();
    }
}
