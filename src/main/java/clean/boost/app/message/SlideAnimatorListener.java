/*
 * Links the title slide to the card loop: when the slide starts it shows the title and measures
 * the card spacing, and when it ends it starts the loop.
 */
package clean.boost.app.message;

import android.animation.Animator;
import android.view.View;

/**
 * 标题栏动画开始时显示标题栏并计算步进距离, 结束后开始通知动画
 */
public class SlideAnimatorListener implements Animator.AnimatorListener {
    public final MessagePermissionActivity activity;

    public SlideAnimatorListener(MessagePermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.titleLayout.setVisibility(View.VISIBLE);
        float notification1Y = activity.notification1View.getY();
        float notification2Y = activity.notification2View.getY();
        // Measured after layout and before any card moves; for example, card 1 at y 200 and card 2
        // at y 320 give a step of 120.
        activity.translationStep = notification2Y - notification1Y;
    }

    /**
     * translationStep is already set by onAnimationStart when message 0 arrives.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // 显示第一条通知移除动画
        activity.handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
