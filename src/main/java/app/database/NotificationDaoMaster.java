/*
 * Sets up greenDAO for a single-table notification schema at version 1. The master wraps a raw
 * SQLiteDatabase and registers the configuration for the notification bean DAO. Each newSession
 * call passes that configuration map to a NotificationDaoSession, which copies it. The nested open
 * helpers create the table when a new database is made.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import clean.boost.app.greendao.NotificationBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class NotificationDaoMaster extends AbstractDaoMaster {
    public static void createAllTables(Database db, boolean ifNotExists) {
        NotificationBeanDao.createTable(db, ifNotExists);
    }

    public NotificationDaoMaster(SQLiteDatabase db) {
        // The 1 passed here is the schema version and must match the version given in
        // BaseOpenHelper.
        super(new StandardDatabase(db), 1);
        // Sessions read their DAO configuration from this map, so a DAO not registered here cannot
        // be built by NotificationDaoSession.
        this.daoConfigMap.put(NotificationBeanDao.class, new DaoConfig(this.db, NotificationBeanDao.class));
    }

    public NotificationDaoSession newSession() {
        // Without an argument, sessions use a session-wide identity scope, so repeated loads of
        // the same key return the same object within one session.
        return new NotificationDaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    public NotificationDaoSession newSession(IdentityScopeType type) {
        return new NotificationDaoSession(this.db, type, this.daoConfigMap);
    }

    public abstract static class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false, so table creation fails if the table already exists. onCreate
            // runs only for a newly created database file.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
    }
}
