/*
 * Starts the circular reveal of the permission page once layout is done, then hands off to
 * MessagePermissionActivity.startAnimation. It picks the centre and lets the background view
 * compute its largest radius. With fromType 1 it fills the view at once; otherwise it grows the
 * clip circle on a timer whose callback starts the card animation on the main thread.
 */
package clean.boost.app.message;

import android.graphics.Path;

import app.imageutil.DimenUtil;

import clean.boost.app.message.view.BackgroundView;

import reveal.CircleTask;
import reveal.TimerCallback;

import java.util.Timer;

public class RevealRunnable implements Runnable {
    public final float startX;
    public final float startY;
    public final MessagePermissionActivity activity;

    public RevealRunnable(MessagePermissionActivity activity, float startX, float startY) {
        this.activity = activity;
        this.startX = startX;
        this.startY = startY;

    }
    @Override
    public void run() {
        // A zero sum, as when both extras are absent, means no centre was passed, so the close
        // button's centre is used, moved 24 dp lower. For example, a close button at x 20 with
        // width 48 gives centreX 44; because of integer halving, width 49 also gives 44.
        if (startX + startY == 0) {
            // 以关闭按钮的中心为圆心
            BackgroundView view = activity.backgroundView;
            float centerX = activity.closeButton.getX() + activity.closeButton.getWidth() / 2;
            float centerY = activity.closeButton.getY() + activity.closeButton.getHeight() / 2 + DimenUtil.dpToPx(24.0F);
            view.centerX = centerX;
            view.centerY = centerY;
        } else {
            // 使用传入的坐标
            BackgroundView view = activity.backgroundView;
            view.centerX = startX;
            view.centerY = startY;
        }
        // Called after the centre is set in both branches.
        activity.backgroundView.calcMaxRadius();
        // Sets the clip to a full-size circle and redraws it, then starts the card animation right
        // away on this thread.
        if (activity.fromType == 1) {// 直接铺满背景,不做展开动画
            BackgroundView view = activity.backgroundView;
            view.cancelTimer();
            view.radius = view.maxRadius;
            view.clipPath.reset();
            view.clipPath.addCircle(view.centerX, view.centerY, view.radius, Path.Direction.CW);
            view.invalidate();
            MessagePermissionActivity.startAnimation(activity);
        }else { // 展开动画结束后再开始通知动画
            BackgroundView view = activity.backgroundView;
            // CircleTask runs on a Timer thread, so the callback posts startAnimation to the
            // handler.
            TimerCallback callback = new TimerCallback() {
                @Override
                public void onFinished() {
                    activity.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MessagePermissionActivity.startAnimation(activity);
                        }
                    });
                }
            };
            if (!view.animating) {
                view.animating = true;
                view.cancelTimer();
                // The step is one twenty-fifth of maxRadius, used on each 20 ms tick; the
                // animating flag keeps a running animation from being restarted.
                float step = view.maxRadius / 25.0F;
                if (view.timer == null || view.timerTask == null) {
                    view.timer = new Timer();
                    CircleTask task = new CircleTask(view, step, callback);
                    view.timerTask = task;
                    view.timer.schedule(task, 0L, 20L);
                }
            }
        }
    }
}
