/*
 * Holds the setting-question activity as the question spinner's selection listener but defines no
 * selection handling of its own.
 */
package app.lock.listener;

import clean.boost.app.applock.activity.SettingQuestionActivity;
import clean.boost.app.applock.view.QuestionSpiner;

public class SettingQuestionSpinnerListener implements QuestionSpiner.QuestionSelectListener {
    public final SettingQuestionActivity activity;

    public SettingQuestionSpinnerListener(SettingQuestionActivity activity) {
        this.activity = activity;
    }
}
