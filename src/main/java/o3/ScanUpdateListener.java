/*
 * On each frame it places the scan line at fraction times the view height and rebuilds the
 * gradient from the line down. It also sets the shaded rectangle to the same span. Example: height
 * 400 and value 0.25 give lineY 100 and a rectangle from y 100 to 400.
 */
package o3;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import clean.boost.app.battery.view.ScanCommonView;

/**
 * Moves ScanCommonView's scan line with the animated value (1 = bottom, 0 = top) and shades the
 * area below the line with a fading gradient.
 */
public class ScanUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ScanCommonView view;

    public ScanUpdateListener(ScanCommonView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();

        view.lineY = fraction * view.viewHeight;
        // A new LinearGradient is made every frame because its start point moves. It runs from the
        // color at alpha 0x80 on the line to fully transparent at the bottom.
        view.shader = new LinearGradient(view.viewWidth / 2, view.lineY,
                view.viewWidth / 2, view.viewHeight,
                Color.parseColor("#8000C4E1"),
                Color.parseColor("#0000C4E1"),
                Shader.TileMode.CLAMP);
        view.rect.set(0, (int) view.lineY, view.viewWidth, view.viewHeight);

        // postInvalidate can be called from any thread, so the redraw is queued whichever thread
        // runs the animator.
        view.postInvalidate();
    }
}
