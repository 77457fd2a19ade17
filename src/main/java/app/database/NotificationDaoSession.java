package app.database;

import clean.boost.app.greendao.NotificationBeanDao;

import core.IdentityScopeLong;

import dao.DaoConfig;

import daocore.AbstractDao;
import daocore.AbstractDaoSession;

import entity.AppNotification;

import identityscope.IdentityScope;
import identityscope.IdentityScopeObjects;
import identityscope.IdentityScopeType;

import storage.StandardDatabase;

import java.util.Map;

public class NotificationDaoSession extends AbstractDaoSession {
    public final NotificationBeanDao notificationDao;

    public NotificationDaoSession(StandardDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig config = daoConfigMap.get(NotificationBeanDao.class);
        // The config is copied so each session gets its own identity scope instead of sharing the
        // master's.
        DaoConfig newConfig = new DaoConfig(config);
        IdentityScope identityScope;
        // None disables entity caching; any type other than Session is rejected.
        if (type == IdentityScopeType.None) {
            identityScope = null;
        } else {
            if (type != IdentityScopeType.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            // Object keys need an object-keyed scope; long keys use the long-keyed one.
            if (newConfig.isKeyObject) {
                identityScope = new IdentityScopeObjects<>();
            } else {
                identityScope = new IdentityScopeLong();
            }
        }
        newConfig.identityScope = identityScope;

        this.notificationDao = new NotificationBeanDao(newConfig, this);
        this.entityDaos.put(AppNotification.class, this.notificationDao);
    }
}
