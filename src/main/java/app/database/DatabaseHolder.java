/*
 * Lazily creates one process-wide open helper for the notification database and keeps it open for
 * all callers.
 */
package app.database;

import android.content.Context;

public class DatabaseHolder {

    public static NotificationDatabase db;

    public static NotificationDatabase getInstance(Context context) {
        // The unlocked check skips locking once the helper exists. The second check inside the
        // lock stops two threads that both saw null from each creating a helper.
        if (db == null) {
            synchronized(DatabaseHolder.class) {
                if (db == null) {
                    db = new NotificationDatabase(context, "boost_lite");
                }
            }
        }
        return db;
    }

    public static class NotificationDatabase extends NotificationDaoMaster.DevOpenHelper {
        public NotificationDatabase(Context context, String name) {
            super(context, name);
        }

        /**
         * Because every caller shares this one helper, closing does nothing, so one caller cannot
         * close the database under the others.
         */
        @Override
        public synchronized void close() {
            // don't close
        }
    }
}
