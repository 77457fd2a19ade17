/*
 * Dismisses the spinner's popup window on an ACTION_OUTSIDE touch and consumes that event. Every
 * other touch action returns false and passes on to normal handling.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import clean.boost.app.applock.view.QuestionSpiner;

public class SpinnerTouchDismissListener implements View.OnTouchListener{

    public final QuestionSpiner spinner;



    public boolean onTouch(View v, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            spinner.popupWindow.dismiss();
            return true;
        }
        return false;
    }

    public SpinnerTouchDismissListener(QuestionSpiner spinner){
        this.spinner = spinner;
    }
}
