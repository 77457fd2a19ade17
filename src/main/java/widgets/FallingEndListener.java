/*
 * Cleans up one falling image when its animation set ends. The image view is removed from the
 * FallingView, and the set is dropped from its animators collection, so finished sets are not
 * kept. On Android a cancelled animator also calls onAnimationEnd, so this cleanup runs after a
 * cancel too.
 */
package widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.widget.ImageView;

import clean.boost.app.base.view.FallingView;

public class FallingEndListener implements Animator.AnimatorListener {
	
	public final ImageView image;
	public final AnimatorSet animatorSet;
	public final FallingView fallingView;
	
	public FallingEndListener(FallingView fallingView, ImageView image, AnimatorSet animatorSet) {
		this.fallingView = fallingView;
		this.image = image;
		this.animatorSet = animatorSet;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
	
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		// The image and the animatorSet must be the pair created together, since both are removed
		// here.
		fallingView.removeView(image);
		fallingView.animators.remove(animatorSet);
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	
	}
	
	@Override
	public void onAnimationRepeat(Animator animation) {
	
	}
}
