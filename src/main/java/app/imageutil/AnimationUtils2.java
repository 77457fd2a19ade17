/*
 * Shows and hides a view with optional animation: fadeOut fades from the view's current alpha to
 * transparent and then marks it GONE, while slideIn makes the view VISIBLE and slides it into
 * place from one of four sides. Each method takes an animated flag. When it is false, the final
 * visibility is applied at once and null is returned; otherwise the animation is started on the
 * view and returned. Caller listeners are optional and receive the animation callbacks.
 */
package app.imageutil;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import enums.EnumOrdinal;

public class AnimationUtils2 {

	public static AlphaAnimation fadeOut(final View view, int duration,
			final AnimationListener ml, boolean animated) {
		if (animated) {
			// Starting from view.getAlpha() rather than 1 avoids a jump when the view is already
			// partly transparent; for example, alpha 0.4 fades from 0.4 to 0.
			AlphaAnimation aa = new AlphaAnimation(view.getAlpha(), 0.0f);
			aa.setInterpolator(new DecelerateInterpolator());
			aa.setDuration(duration);
			// The wrapper listener always hides the view on end, so the caller's listener stays
			// optional and already sees the view GONE in its onAnimationEnd.
			aa.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if (ml != null)
						ml.onAnimationStart(animation);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					if (ml != null)
						ml.onAnimationRepeat(animation);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
					if (ml != null)
						ml.onAnimationEnd(animation);
				}
			});
			view.startAnimation(aa);
			return aa;
		} else {
			view.setVisibility(View.GONE);
			return null;
		}
	}

	public static TranslateAnimation slideIn(final View view, int duration,
			final AnimationListener ml, boolean animated, int direction) {

		if (view == null) {
			return null;
		}
		if (animated) {
			TranslateAnimation aa = null;
			switch (EnumOrdinal.ordinal(direction)) {
			case 0:// left to right
				// RELATIVE_TO_SELF values are fractions of the view's own size, so fromX -1 starts
				// one full width to the left and ends at offset 0, its laid-out position.
				aa = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
						-1f, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0);
				break;
			case 1:// top to bottom
				aa = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
						0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, -1,
						TranslateAnimation.RELATIVE_TO_SELF, 0);
				break;
			case 2:// right to left
				aa = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
						1f, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0);
				break;
			case 3:// bottom to top
				aa = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
						0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 1,
						TranslateAnimation.RELATIVE_TO_SELF, 0);
				break;
			}
			aa.setInterpolator(new DecelerateInterpolator());
			aa.setDuration(duration);
			// Fill-after keeps the final transform once the animation ends instead of snapping
			// back.
			aa.setFillAfter(true);
			if (ml != null)
				aa.setAnimationListener(ml);
			// The view is made visible before starting so the slide is drawn from its first frame.
			view.setVisibility(View.VISIBLE);
			view.startAnimation(aa);
			return aa;
		} else {
			// Drops any running or filled animation so the view appears at its laid-out position
			// at once.
			view.clearAnimation();
			view.setVisibility(View.VISIBLE);
			return null;
		}
	}

}
