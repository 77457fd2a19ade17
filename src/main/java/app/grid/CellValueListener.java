/*
 * Copies each animation frame's Float value into the target Cell's value field, so an animator
 * drives that cell directly.
 */
package app.grid;

import android.animation.ValueAnimator;

public class CellValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final Cell target;

    public CellValueListener(Cell target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.target.value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}
