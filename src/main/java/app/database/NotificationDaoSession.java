/*
 * Builds a greenDAO session holding one notification DAO. It works on a copy of the master's
 * configuration, so the identity scope it sets belongs to this session alone. The identity scope
 * type decides whether loaded entities are cached per key.
 */
package app.database;

import clean.boost.app.greendao.NotificationBeanDao;

import model.AppNotification;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.identityscope.IdentityScopeLong;
import org.greenrobot.greendao.identityscope.IdentityScopeObject;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class NotificationDaoSession extends AbstractDaoSession {
    public final NotificationBeanDao notificationDao;

    public NotificationDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig config = daoConfigMap.get(NotificationBeanDao.class);
        // The copy keeps setIdentityScope below from changing the shared configuration that other
        // sessions copy.
        DaoConfig newConfig = new DaoConfig(config);
        IdentityScope identityScope;
        // None means no caching. Session picks a long-keyed or object-keyed cache to match the
        // entity key, and any other type is rejected.
        if (type == IdentityScopeType.None) {
            identityScope = null;
        } else {
            if (type != IdentityScopeType.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            if (!newConfig.keyIsNumeric) {
                identityScope = new IdentityScopeObject<>();
            } else {
                identityScope = new IdentityScopeLong<AppNotification>();
            }
        }
        newConfig.setIdentityScope(identityScope);

        this.notificationDao = new NotificationBeanDao(newConfig, this);
        // Registering under AppNotification lets the session's entity-class operations find this
        // DAO.
        registerDao(AppNotification.class, this.notificationDao);
    }
}
