package app.dialog;

import clean.boost.app.message.MessageSettingActivity;

import settings.NotificationSettings;

/**
 * Only holds the activity reference; adds no behaviour of its own.
 */
public class MessageSettingHolder extends NotificationSettings.SettingsItemBase {
    public final MessageSettingActivity activity;

    public MessageSettingHolder(MessageSettingActivity messageSettingActivity) {
        activity = messageSettingActivity;
    }
}
