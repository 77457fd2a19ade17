/*
 * Rebuilds NotificationControlService.allNotifications from a snapshot of status bar notifications
 * while holding the service's shared lock. It then broadcasts ACTION_GET_NOTIFICATION_COMPLETE to
 * announce the finished list.
 */
package app.notification2;

import android.content.Intent;
import android.service.notification.StatusBarNotification;

import clean.boost.app.service.NotificationControlService;

import model.AppNotification;

import java.util.ArrayList;

public class NotificationCollectTask implements Runnable {
    public final NotificationControlService service;
    public final StatusBarNotification[] notifications;

    public NotificationCollectTask(NotificationControlService service, StatusBarNotification[] notifications) {
        this.service = service;
        this.notifications = notifications;
    }

    @Override
    public void run() {
        synchronized (NotificationControlService.lock) {
            // A new list is assigned rather than the old one cleared, so a reader still holding
            // the previous list keeps its contents.
            NotificationControlService.allNotifications = new ArrayList<>();
            // A null snapshot leaves the list empty, but the completion broadcast is still sent.
            if (this.notifications != null) {
                for (StatusBarNotification statusBarNotification : this.notifications) {
                    try {
                        // The constant is the receiver, so a null package name passes this test
                        // without throwing and is filtered by the next check.
                        if (!"android".equalsIgnoreCase(statusBarNotification.getPackageName())) {
                            if (statusBarNotification.isClearable() && statusBarNotification.getPackageName() != null) {
                                // Only clearable notifications whose parse yields a non-null
                                // AppNotification are kept.
                                AppNotification appNotification = NotificationControlService.parseNotification(this.service, statusBarNotification);
                                if (appNotification != null) {
                                    NotificationControlService.allNotifications.add(appNotification);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure on one notification is printed and skipped, so the rest are
                        // still collected.
                        e.printStackTrace();
                    }
                }
            }
            // Sent while still holding the lock, after the list is complete.
            this.service.sendBroadcast(new Intent("clean.boost.app.ACTION_GET_NOTIFICATION_COMPLETE"));
        }
    }
}
