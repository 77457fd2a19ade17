/*
 * Which fields a row uses depends on its viewType; the fields that do not apply stay null or 0.
 */
package model;

/**
 * One row of the notification cleaner list. viewType 0 is a package title (title), 1 a message
 * (message, its groupIndex within a package of groupSize messages), 2 the head row.
 */
public class NotificationListItem {
    public int viewType;
    public String title;
    /**
     * Together with groupIndex, this tells a message row where it sits among its package's
     * messages.
     */
    public int groupSize;
    public int groupIndex;
    public MessageItem message;

    public NotificationListItem(int viewType) {
        this.viewType = viewType;
    }
}
