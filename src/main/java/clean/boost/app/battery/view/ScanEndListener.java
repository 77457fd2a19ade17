/*
 * Passes the end of the scan animator on to the view's ScanFinishListener, but only when one is
 * set and the view's context, which must be an Activity, is not finishing.
 */
package clean.boost.app.battery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

public class ScanEndListener extends AnimatorListenerAdapter {
    public final ScanCommonView view;

    public ScanEndListener(ScanCommonView scanCommonView) {
        this.view = scanCommonView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (this.view.listener != null && !((Activity) this.view.getContext()).isFinishing()) {
            this.view.listener.onScanFinished();
        }
    }
}
