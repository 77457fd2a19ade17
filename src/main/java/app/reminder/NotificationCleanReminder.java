/*
 * BaseNotification subclass with no members of its own; the parent supplies everything.
 */
package app.reminder;

import app.notification.BaseNotification;

/**
 * Notification-cleaner suggestion, notification 2032.
 */
public class NotificationCleanReminder extends BaseNotification {

    public NotificationCleanReminder() {
    }
}
