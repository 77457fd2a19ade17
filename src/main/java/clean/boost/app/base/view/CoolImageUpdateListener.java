/*
 * Copies each animated float into the view's offsetY and invalidates it, so the view redraws at
 * the new offset every frame.
 */
package clean.boost.app.base.view;

import android.animation.ValueAnimator;

public class CoolImageUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final CpuCoolImageView view;

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float value = (Float) valueAnimator.getAnimatedValue();
		view.offsetY = value;
		view.invalidate();
	}

	public CoolImageUpdateListener(CpuCoolImageView view) {
		this.view = view;
	}
}
