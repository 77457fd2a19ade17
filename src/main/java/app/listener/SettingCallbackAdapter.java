/*
 * Answers the shortcut guide dialog by doing nothing on confirm or cancel, and does not keep the
 * activity.
 */
package app.listener;

import clean.boost.app.main.SettingActivity;

import shortcut.ShortcutGuideDialog;

public class SettingCallbackAdapter implements ShortcutGuideDialog.ActionListener {

    public SettingCallbackAdapter( SettingActivity activity) {
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
