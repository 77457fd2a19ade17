/*
 * Closes the spinner's popup when the menu key arrives and consumes that event. Every other key
 * returns false, so normal handling continues.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import clean.boost.app.applock.view.QuestionSpiner;

public class SpinnerBackKeyListener implements View.OnKeyListener{

    public final QuestionSpiner spinner;

    public SpinnerBackKeyListener(QuestionSpiner spinner){
        this.spinner = spinner;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            spinner.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
