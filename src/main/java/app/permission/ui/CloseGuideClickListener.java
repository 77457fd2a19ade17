/*
 * Click handler that finishes the activity it holds and passes 0, 0 to overridePendingTransition,
 * so no transition animation plays as it closes.
 */
package app.permission.ui;

import android.app.Activity;
import android.view.View;

import clean.boost.app.base.util.AutoUtil;

public class CloseGuideClickListener implements View.OnClickListener {

    public final AutoUtil activity;

    public CloseGuideClickListener(AutoUtil activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        Activity activity = this.activity;
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
