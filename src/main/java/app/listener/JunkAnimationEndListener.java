/*
 * Reenables the activity's text updates when the junk animation ends, and writes the final
 * formatted junk size if the scan has finished.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import clean.boost.app.main.MainActivity;

import com.speedoptimize.tool.clean.R;

import format.SizeFormatter;

public class JunkAnimationEndListener extends AnimatorListenerAdapter {

    public final MainActivity activity;

    public JunkAnimationEndListener( MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.textUpdatesEnabled = true;
        // If the scan is still running, the text is left for later code to fill.
        if (activity.scanFinished) {
            activity.junkContentText.setText(activity.getResources().getString(R.string.junk_content, SizeFormatter.formatSize(activity, activity.junkSize)));
        }
    }
}
