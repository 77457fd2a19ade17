/*
 * Drives the cleaned-size readout during the clean animation. Each frame scales the activity's
 * cleanedSize by the animated value and passes it to showSize.
 */
package mireria;

import android.animation.ValueAnimator;

import clean.boost.app.junk.MireRiaActivity;

public class CleanAnimationListener implements ValueAnimator.AnimatorUpdateListener {

	public final MireRiaActivity activity;

	public CleanAnimationListener(MireRiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// clean anim
		float fraction = (float)animation.getAnimatedValue();
		// With an animated value of 0.5 and a cleanedSize of 200 MB, 100 MB is shown. The cast to
		// long truncates toward zero.
		MireRiaActivity.showSize(activity, (long)(activity.cleanedSize * fraction));
	}
}
