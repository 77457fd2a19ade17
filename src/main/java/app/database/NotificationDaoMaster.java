package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import clean.boost.app.greendao.NotificationBeanDao;

import dao.DaoConfig;

import daocore.AbstractDaoMaster;

import dbhelper.DatabaseOpenHelper;

import identityscope.IdentityScopeType;

import storage.StandardDatabase;

public class NotificationDaoMaster extends AbstractDaoMaster {
    public NotificationDaoMaster(SQLiteDatabase db) {
        // Schema version 1 here must match the version given to the open helper.
        super(new StandardDatabase(db), 1);
        this.daoConfigs.put(NotificationBeanDao.class, new DaoConfig(this.db, NotificationBeanDao.class));
    }

    /**
     * Sessions from here always use a per-session identity scope.
     */
    public NotificationDaoSession newSession() {
        return new NotificationDaoSession(this.db, IdentityScopeType.Session, this.daoConfigs);
    }

    public abstract static class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, 1);
        }
    }

    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
    }
}
