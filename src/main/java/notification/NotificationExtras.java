/*
 * Has no fields, so Gson writes it as an empty JSON object.
 */
package notification;

/**
 * Extra values of a saved notification, stored as JSON (Gson) in the NOTIFICATION column.
 */
public class NotificationExtras {
    public NotificationExtras() {
    }
}
