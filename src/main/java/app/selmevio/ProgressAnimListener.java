package app.selmevio;

import android.animation.ValueAnimator;

import clean.boost.app.selmeVio.SelmeVioActivity;

public class ProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final SelmeVioActivity activity;

    public ProgressAnimListener(SelmeVioActivity selmeVioActivity) {
        activity = selmeVioActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must yield Float values; a value of 0.25 with selectedSize 1000 shows 250.
        SelmeVioActivity.showSize(activity, (long) (activity.selectedSize * ((Float) valueAnimator.getAnimatedValue()).floatValue()));
    }
}
