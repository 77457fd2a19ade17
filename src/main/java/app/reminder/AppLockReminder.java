/*
 * BaseNotification subclass that adds no members; all of its behaviour comes from the parent.
 */
package app.reminder;

import app.notification.BaseNotification;

/**
 * App-lock suggestion, notification 2029.
 */
public class AppLockReminder extends BaseNotification {

    public AppLockReminder() {
    }
}
