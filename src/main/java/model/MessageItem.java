/*
 * Pairs a stored AppNotification with its PendingIntent; both are null after construction until a
 * caller fills them.
 */
package model;

import android.app.PendingIntent;

/**
 * One row of the notification cleaner list: a captured notification and the content intent that
 * opens it (null when none was stored).
 */
public class MessageItem {
    public AppNotification notification;
    public PendingIntent pendingIntent;

    public MessageItem() {
    }
}
