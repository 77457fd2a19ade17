/*
 * Watches the security-answer field: any edit shows the save button and hides the tips view. Save
 * is enabled only while the trimmed text is not empty, so input made only of spaces keeps it
 * disabled.
 */
package app.lock.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import clean.boost.app.applock.activity.AnswerActivity;

public class AnswerTextWatcher implements TextWatcher {

    public final AnswerActivity activity;

    public AnswerTextWatcher(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.tipsView.setVisibility(View.GONE);
        activity.saveButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
