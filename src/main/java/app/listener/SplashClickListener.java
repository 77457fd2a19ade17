package app.listener;

import android.view.View;

import clean.boost.app.main.SplashNActivity;

/**
 * Lets a click on the splash screen skip ahead through the activity's goNext step.
 */
public class SplashClickListener implements View.OnClickListener {

    public final SplashNActivity activity;

    public SplashClickListener(SplashNActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goNext();
    }
}
