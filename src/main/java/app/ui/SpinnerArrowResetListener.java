/*
 * When the spinner's popup closes, onDismiss resets the spinner's arrow image to the downward
 * arrow drawable. To work, it has to be set as that popup's dismiss listener.
 */
package app.ui;

import android.widget.PopupWindow;

import clean.boost.app.applock.view.QuestionSpiner;

import com.speedoptimize.tool.clean.R;

public class SpinnerArrowResetListener implements PopupWindow.OnDismissListener{

    public final QuestionSpiner spinner;

    @Override
    public void onDismiss() {
        spinner.arrowImage.setImageResource(R.drawable.ico_down_arrow);
    }

    public SpinnerArrowResetListener(QuestionSpiner spinner){
        this.spinner = spinner;
    }
}
