package dranero.ui;

import android.view.View;

import clean.boost.app.optimize.activity.DraneRoActivity;

/**
 * Shows or hides the switch button on each click, pausing the progress animation while the button
 * is visible and resuming it when the button is hidden.
 */
public class ToggleButtonClickListener implements View.OnClickListener {
    public final DraneRoActivity activity;

    public ToggleButtonClickListener(final DraneRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only VISIBLE switches to GONE; GONE or INVISIBLE both become VISIBLE.
        activity.switchButton.setVisibility(activity.switchButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Pause the progress while the switch button is shown
        if (activity.switchButton.getVisibility() == View.VISIBLE) {
            if (activity.progressAnimator != null) {
                activity.progressAnimator.pause();
            }
        } else {
            if (activity.progressAnimator != null) {
                activity.progressAnimator.resume();
            }
        }
    }
}
