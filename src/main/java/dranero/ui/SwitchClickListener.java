package dranero.ui;

import android.view.View;

import clean.boost.app.optimize.activity.DraneRoActivity;

import app.imageutil.PrefsHelper;

import dranero.DraneRoManager;

/**
 * Handles a tap on the switch button: it flips the button's selected state, hides the button,
 * resumes the progress animation and stores the new state under is_open_auto_optimize.
 */
public class SwitchClickListener implements View.OnClickListener {
    public final DraneRoActivity activity;

    public SwitchClickListener(final DraneRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped before it is read back below, so the stored value is the new state,
        // not the previous one.
        activity.switchButton.setSelected(
                !activity.switchButton.isSelected());
        activity.switchButton
                .setVisibility(View.GONE);
        if (activity.progressAnimator != null) {
            // Mirrors ToggleButtonClickListener, which paused the animator when it showed this
            // button.
            activity.progressAnimator.resume();
        }

        DraneRoManager.getInstance(activity.getApplicationContext());
        boolean selected = activity.switchButton.isSelected();
        // Persist the auto optimize switch state
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        // Writes true when the switch is now selected and false otherwise, under the same key each
        // time.
        prefsHelper.editor.putBoolean("is_open_auto_optimize", selected);
        prefsHelper.editor.apply();
    }
}
