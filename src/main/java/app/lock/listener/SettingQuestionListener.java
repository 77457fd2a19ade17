/*
 * Holds the setting-question activity as a KeyboardHeightHelper.Callback but adds no callback
 * methods of its own.
 */
package app.lock.listener;

import clean.boost.app.applock.activity.SettingQuestionActivity;

import app.imageutil.KeyboardHeightHelper;

public class SettingQuestionListener implements KeyboardHeightHelper.Callback {
    public final SettingQuestionActivity activity;

    public SettingQuestionListener(SettingQuestionActivity activity) {
        this.activity = activity;
    }
}
