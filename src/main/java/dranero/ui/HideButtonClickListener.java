package dranero.ui;

import android.view.View;

import clean.boost.app.optimize.activity.DraneRoActivity;

/**
 * Dismisses the switch button on click and lets the paused progress animation continue; if the
 * button is already hidden, the click does nothing.
 */
public class HideButtonClickListener implements View.OnClickListener {
    public final DraneRoActivity activity;

    public HideButtonClickListener(final DraneRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int switchButtonStatus = activity.switchButton
                .getVisibility();
        if (switchButtonStatus == View.VISIBLE) {
            activity.switchButton.setVisibility(View.GONE);
            // The animator may not exist yet, so resume is only called when it has been created.
            if (activity.progressAnimator != null) {
                activity.progressAnimator.resume();
            }
        }
    }
}
