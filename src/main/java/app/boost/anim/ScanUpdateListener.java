/*
 * Moves the scan line of a ScanBitmapView on each animation frame. The animated value sets scanY,
 * a gradient fills the area from the line to the bottom, and the area above it becomes the
 * background before a redraw is requested.
 */
package app.boost.anim;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import clean.boost.app.boost.view.ScanBitmapView;

public class ScanUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ScanBitmapView view;

    public ScanUpdateListener(ScanBitmapView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();

        view.scanY = fraction * view.viewHeight;
        view.shader = new LinearGradient(view.viewWidth / 2, view.scanY,
                view.viewWidth / 2, view.viewHeight,
                Color.parseColor("#8000C4E1"),
                Color.parseColor("#0000C4E1"),
                Shader.TileMode.CLAMP);

        view.shaderRect.set(0, (int)view.scanY, view.viewWidth, view.viewHeight);
        view.bgRect.set(0, 0, view.viewWidth, (int) view.scanY);

        if (view.running) {
            // While running, alpha drops three times as fast as the value rises: 0.2 gives (1 -
            // 0.6) * 255 = 102, and from 1/3 upward the result is clamped to 0.
            view.alpha = (int) ((1 - fraction *  3) * 255);
            if (view.alpha < 0) {
                view.alpha = 0;
            }
        }

        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            if (activity.isFinishing()) {
                view.animator.cancel();
            }
        }

        view.postInvalidate();
    }
}
