/*
 * Callback from NotificationSettings: when onAppsLoaded fires, it passes the held
 * MessageSettingActivity to that activity's static populateItems method.
 */
package app.dialog;

import clean.boost.app.message.MessageSettingActivity;

import settings.NotificationSettings;

/**
 * Fills the settings list once the app list has loaded.
 */
public class MessageSettingHolder extends NotificationSettings.SettingsItemBase {
    public final MessageSettingActivity activity;

    public MessageSettingHolder(MessageSettingActivity messageSettingActivity) {
        activity = messageSettingActivity;
    }

    @Override
    public void onAppsLoaded() {
        MessageSettingActivity.populateItems(activity);
    }
}
