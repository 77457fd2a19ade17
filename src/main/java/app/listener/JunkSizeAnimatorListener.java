/*
 * Animates the junk size text and progress bar on each frame, growing them from zero toward the
 * activity's total junk size.
 */
package app.listener;

import android.animation.ValueAnimator;

import clean.boost.app.main.MainActivity;

import com.speedoptimize.tool.clean.R;

import format.SizeFormatter;

public class JunkSizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final MainActivity activity;

    public JunkSizeAnimatorListener( MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values or this cast fails.
        long junkSize = (long) (activity.junkSize * (float) animation.getAnimatedValue());
        activity.junkContentText.setText(activity.getResources().getString(R.string.junk_content, SizeFormatter.formatSize(activity, junkSize)));
        // The progress bar is scaled against 300 MB of junk
        if (junkSize > 314572800L) {
            activity.junkProgressBar.setSize((float) animation.getAnimatedValue() * 100.0F);
        } else {
            // The bar fraction uses the already scaled size and is scaled again. For a total of
            // 150 MB, the end value 1.0 gives 157286400 bytes and a bar of 50. At 0.5 the bar is
            // 0.5 × 25 = 12.5.
            activity.junkProgressBar.setSize((float) animation.getAnimatedValue() * (junkSize * 100.0F / 3.145728E08F));
        }
    }
}
