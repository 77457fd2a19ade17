package dranero.ui;

import android.view.View;

import clean.boost.app.optimize.activity.DraneRoActivity;

/**
 * Closes the activity on any click by calling finish.
 */
public class FinishClickListener implements View.OnClickListener {
    public final DraneRoActivity activity;

    public FinishClickListener(final DraneRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
