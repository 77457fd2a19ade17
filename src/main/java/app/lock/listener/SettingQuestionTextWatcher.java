/*
 * Enables the setting-question screen's bottom button only while the trimmed input is not empty;
 * for example, "  " keeps it disabled and " a " enables it.
 */
package app.lock.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import clean.boost.app.applock.activity.SettingQuestionActivity;

public class SettingQuestionTextWatcher implements TextWatcher {

    public final SettingQuestionActivity activity;

    public SettingQuestionTextWatcher(SettingQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        activity.bottomButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
