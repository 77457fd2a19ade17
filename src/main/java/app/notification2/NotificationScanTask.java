/*
 * Splits a snapshot of status bar notifications by the service's allowed-package list while
 * holding the shared lock. Clearable notifications from allowed packages go into allNotifications,
 * and the rest go into pendingNotifications. Each pending one is then cancelled. Finally,
 * syncNotifications receives every stored row from the notification table.
 */
package app.notification2;

import android.os.Build;
import android.service.notification.StatusBarNotification;

import clean.boost.app.App;
import clean.boost.app.service.NotificationControlService;

import clean.boost.app.greendao.NotificationBeanDao;

import model.AppNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NotificationScanTask implements Runnable {
    public final NotificationControlService service;
    public final StatusBarNotification[] notifications;

    public NotificationScanTask(NotificationControlService service, StatusBarNotification[] notifications) {
        this.service = service;
        this.notifications = notifications;
    }

    @Override
    public void run() {
        synchronized (NotificationControlService.lock) {
            try {
                // The allowed list is read once per scan, and membership is an exact List.contains
                // match on package name.
                List<String> allowedPackages = service.notificationSettings.getAllowedPackages();
                // If App has no instance, this throws before either list is reset, and the
                // Throwable catch below ends the scan.
                Objects.requireNonNull(App.instance);
                NotificationBeanDao notificationDao = App.database.notificationDao;
                // Both lists are replaced with new ones rather than cleared, before filling
                // begins.
                NotificationControlService.allNotifications = new ArrayList<>();
                service.pendingNotifications = new ArrayList<>();
                if (notifications != null) {
                    for (StatusBarNotification statusBarNotification : notifications) {
                        try {
                            // Notifications from the "android" package, in any case, are skipped.
                            // So are non-clearable ones and those with no package name.
                            if (!"android".equalsIgnoreCase(statusBarNotification.getPackageName())) {
                                if (statusBarNotification.isClearable() && statusBarNotification.getPackageName() != null) {
                                    AppNotification appNotification;
                                    String packageName = statusBarNotification.getPackageName();
                                    if (allowedPackages.contains(packageName)) {
                                        appNotification = NotificationControlService.parseNotification(service, statusBarNotification);
                                        // A null parse result skips the notification; continue
                                        // inside the try moves straight to the next one.
                                        if (appNotification == null) continue;
                                        NotificationControlService.allNotifications.add(appNotification);
                                    } else {
                                        appNotification = NotificationControlService.parseNotification(service, statusBarNotification);
                                        if (appNotification == null) continue;
                                        service.pendingNotifications.add(appNotification);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Notifications of packages outside the list are cancelled.
                for (AppNotification pendingNotification : service.pendingNotifications) {
                    // Before Lollipop a notification is cancelled by package, tag and id. From
                    // Lollipop on, only its key is passed.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        service.cancelSystemNotification(pendingNotification.packageName, pendingNotification.tag, pendingNotification.notificationId, null);
                    } else {
                        service.cancelSystemNotification(null, null, 0, pendingNotification.key);
                    }
                }
                // Runs after all cancels, with every row loadAll returns from the notification
                // table.
                NotificationControlService.syncNotifications(service, notificationDao.loadAll());
            } catch (Throwable th) {
                // Any error, including one from loadAll or syncNotifications, is printed, and the
                // lock is released on leaving the block.
                th.printStackTrace();
            }
        }
    }
}
