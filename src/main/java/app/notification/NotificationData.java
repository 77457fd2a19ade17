/*
 * Plain holder of everything showNotification reads to fill and post one notification.
 */
package app.notification;

import android.content.Intent;

public class NotificationData {
    public int iconRes;
    public String title;
    public String buttonText;
    public String content;
    public int notificationId;
    public Intent intent;

}
