/*
 * Transparent dialog that plays a looping hand animation pressing a switch icon. The constructor
 * chooses the window type from the SDK level and overlay permission. onCreate inflates the layout,
 * registers a receiver that closes the dialog on ACTION_CLOSE_SYSTEM_DIALOGS, lets a tap on the
 * root layout dismiss it, and starts the animation. Each run ends by showing the switch on and
 * posting replayRunnable 800 ms later, which replays only while the dialog is showing; dismiss()
 * unregisters the receiver and drops any pending replay.
 */
package app.permission.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import clean.boost.app.App;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;
import app.imageutil.PermissionUtils;

/**
 * 权限引导用对话框
 * <p>
 * 通过手势动画引导用户打开开关
 */
public class PermissionGuideDialog extends androidx.appcompat.app.AppCompatDialog {

    public ImageView handIcon; // 手势图标
    public ImageView switchIcon; // 开关图标
    public Context context;
    /**
     * Bound to the looper of the thread that builds the dialog; replays are posted here and
     * removed in dismiss().
     */
    public Handler handler = new Handler();
    // 对话框仍在显示时重新播放手势动画
    public Runnable replayRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                startHandAnimation();
            }
        }
    };
    /**
     * Set in onCreate; it stays null if the dialog was never created, so dismiss() then has
     * nothing to unregister.
     */
    public CloseDialogReceiver closeReceiver;

    public PermissionGuideDialog(Context context) {
        super(context, R.style.myTransparent);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.context = context;
        // Starts from TYPE_TOAST and switches to TYPE_SYSTEM_ERROR below Android M or when
        // overlays may be drawn. On Android O and later that choice is replaced outright:
        // TYPE_APPLICATION_OVERLAY with overlay permission, otherwise the literal 2999.
        int type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(App.instance)) {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = PermissionUtils.hasOverlayPermission(context) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : 2999;
        }
        getWindow().setType(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_guide);
        closeReceiver = new CloseDialogReceiver();
        // Registration is skipped when context is null; dismiss() applies the same null check
        // before unregistering.
        if (context != null) {
            context.registerReceiver(closeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        findViewById(R.id.root_layout).setOnClickListener(new DismissClickListener(this));
        handIcon = findViewById(R.id.iv_hand);
        switchIcon = findViewById(R.id.sw_show);
        ImageView iconView = findViewById(R.id.iv_icon);
        startHandAnimation();
    }

    /**
     * 注销广播接收器并移除待执行的动画任务后关闭
     */
    @Override
    public void dismiss() {
        // Any exception is printed and swallowed, and the steps after the one that threw do not
        // run.
        try {
            // The receiver is cleared after unregistering, so a later dismiss skips this step.
            if (closeReceiver != null && context != null) {
                context.unregisterReceiver(closeReceiver);
                closeReceiver = null;
            }
            handler.removeCallbacks(replayRunnable);
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放手势点击开关的动画：
     * 1. 手向上移动
     * 2. 手缩放模拟按下
     * 3. 手移回原位
     * 结束后开关显示为开启，并在延迟后重新播放
     */
    public final void startHandAnimation() {
        // Resets the switch to off so each run starts from the off image; onCreate must have run
        // first, since handIcon and switchIcon are set there.
        switchIcon.setImageResource(R.drawable.ico_ntc_turnoff);
        Animator move1 = ObjectAnimator.ofFloat(handIcon, "translationY",
                0f, -DimenUtil.dpToPx(40f) / 2).setDuration(500);
        Animator scaleX = ObjectAnimator.ofFloat(handIcon, "scaleX",
                1, 0.7f, 1).setDuration(800);
        Animator scaleY = ObjectAnimator.ofFloat(handIcon, "scaleY",
                1, 0.7f, 1).setDuration(800);
        AnimatorSet handTogether = new AnimatorSet();
        Animator move2 = ObjectAnimator.ofFloat(handIcon, "translationY",
                -DimenUtil.dpToPx(40f) / 2, 0f).setDuration(500);
        handTogether.play(scaleX).with(scaleY).before(move2);
        AnimatorSet set = new AnimatorSet();
        // Timeline: move1 lifts the hand by half of DimenUtil.dpToPx(40f) from 0 to 500 ms, scaleX
        // and scaleY dip together to 0.7 and back from 500 to 1300 ms, then move2 returns the hand
        // from 1300 to 1800 ms.
        set.play(move1).before(handTogether);
        set.start();
        // The listener is added after start(); only onAnimationEnd does work, and it fires about
        // 1800 ms later, so one cycle including the 800 ms pause lasts about 2600 ms.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switchIcon.setImageResource(R.drawable.ico_ntc_turnon);
                handler.postDelayed(replayRunnable, 800);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the system asks dialogs to close, such
            // as on a Home press.
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
