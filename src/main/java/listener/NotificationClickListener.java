/*
 * Single-method callback that hands over the tapped row's MessageItem, whose content intent may be
 * null.
 */
package listener;

import model.MessageItem;

/**
 * Told when a message row of the notification cleaner list was tapped and opened.
 */
public interface NotificationClickListener {
    void onNotificationClick(MessageItem message);
}
