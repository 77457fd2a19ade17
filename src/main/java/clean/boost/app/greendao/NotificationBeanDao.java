/*
 * Maps AppNotification objects to rows of the NOTIFICATION_BEAN SQLite table for greenDAO. The two
 * bindValues overloads fill a statement's 14 parameters from the entity's fields, and the two
 * readEntity methods rebuild fields from a cursor row; createTable issues the matching CREATE
 * TABLE. The extras object is the one non-scalar field: it is written as a string through the
 * shared converter and read back by parsing JSON with Gson. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity, and that id is what getKey and hasKey then report.
 */
package clean.boost.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.NotificationDaoSession;

import com.google.gson.Gson;

import model.AppNotification;

import notification.NotificationExtras;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of AppNotification to NOTIFICATION_BEAN. Both bind methods write property
 * ordinal k to parameter k+1, and readEntity reads it from column offset+k, so all three must
 * follow the order in Properties.
 */
public class NotificationBeanDao extends AbstractDao<AppNotification, Long> {

    /**
     * One converter instance is shared by both bindValues overloads. Reading does not use it and
     * parses with a fresh Gson instead.
     */
    public final AppNotification.ExtrasConverter converter = new AppNotification.ExtrasConverter();

    /**
     * Binds the entity to greenDAO's insert statement, putting each field at its Properties
     * ordinal plus one.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, AppNotification entity) {
        // Clearing comes first so that a parameter skipped because its field is null is bound as
        // SQL NULL. Without it, the parameter would keep the value bound for the previous entity.
        stmt.clearBindings();

        AppNotification appNotification = entity;
        Long id = appNotification.id;
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT value,
        // which updateKeyAfterInsert then stores in the entity.
        if(id != null) {
            stmt.bindLong(1, id);
        }
        // notificationId and type are primitives and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(2, appNotification.notificationId);
        stmt.bindLong(3, appNotification.type);
        String title = appNotification.title;
        if(title != null) {
            stmt.bindString(4, title);
        }
        String content = appNotification.content;
        if(content != null) {
            stmt.bindString(5, content);
        }
        NotificationExtras extras = appNotification.notification;
        if(extras != null) {
            // readEntity parses this column back with Gson as NotificationExtras, so the converter's output
            // must be JSON that reads into that type.
            stmt.bindString(6, converter.convertToDatabaseValue(extras));
        }
        boolean clearable = appNotification.isClearable;
        // Booleans are stored as 1 or 0. readEntity treats any nonzero value as true.
        stmt.bindLong(7, clearable ? 1L : 0L);
        String pkgName = appNotification.packageName;
        if(pkgName != null) {
            stmt.bindString(8, pkgName);
        }
        boolean settings = appNotification.isSettings;
        stmt.bindLong(9, settings ? 1L : 0L);
        boolean quietnotification = appNotification.isQuietnotification;
        stmt.bindLong(10, quietnotification ? 1L : 0L);
        String time = appNotification.time;
        if(time != null) {
            stmt.bindString(11, time);
        }
        // postTime is bound as a full long, and readEntity reads it back with getLong, so no range
        // is lost.
        long postTime = appNotification.postTime;
        stmt.bindLong(12, postTime);
        String key = appNotification.key;
        if(key != null) {
            stmt.bindString(13, key);
        }
        String tag = appNotification.tag;
        if(tag != null) {
            stmt.bindString(14, tag);
        }
    }

    /**
     * Same order and null handling as the DatabaseStatement overload, but for the plain Android
     * SQLiteStatement. A column change must be made in both overloads.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, AppNotification entity) {
        stmt.clearBindings();
        AppNotification appNotification = entity;
        Long id = appNotification.id;
        if(id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, appNotification.notificationId);
        stmt.bindLong(3, appNotification.type);
        String title = appNotification.title;
        if(title != null) {
            stmt.bindString(4, title);
        }
        String content = appNotification.content;
        if(content != null) {
            stmt.bindString(5, content);
        }
        NotificationExtras extras = appNotification.notification;
        if(extras != null) {
            stmt.bindString(6, converter.convertToDatabaseValue(extras));
        }
        boolean clearable = appNotification.isClearable;
        stmt.bindLong(7, clearable ? 1L : 0L);
        String pkgName = appNotification.packageName;
        if(pkgName != null) {
            stmt.bindString(8, pkgName);
        }
        boolean settings = appNotification.isSettings;
        stmt.bindLong(9, settings ? 1L : 0L);
        boolean quietnotification = appNotification.isQuietnotification;
        stmt.bindLong(10, quietnotification ? 1L : 0L);
        String time = appNotification.time;
        if(time != null) {
            stmt.bindString(11, time);
        }
        long postTime = appNotification.postTime;
        stmt.bindLong(12, postTime);
        String key = appNotification.key;
        if(key != null) {
            stmt.bindString(13, key);
        }
        String tag = appNotification.tag;
        if(tag != null) {
            stmt.bindString(14, tag);
        }
    }

    /**
     * Builds a new AppNotification from the row that starts at column offset, passing values to
     * the 14-argument constructor in Properties order. Nullable columns become null when isNull is
     * true. Primitive columns are NOT NULL in createTable and are read without a null check.
     */
    @Override
    public AppNotification readEntity(Cursor c, int offset) {
        Long id = c.isNull(offset + 0) ? null : c.getLong(offset + 0);
        int notificationId = c.getInt(offset + 1);
        int type = c.getInt(offset + 2);
        String title = c.isNull(offset + 3) ? null : c.getString(offset + 3);
        String content = c.isNull(offset + 4) ? null : c.getString(offset + 4);
        NotificationExtras extras;
        // The extras column holds JSON. An SQL NULL or a null string gives null extras without
        // calling Gson.
        if(!c.isNull(offset + 5)) {
            String json = c.getString(offset + 5);
            if(json != null) {
                extras = new Gson().fromJson(json, NotificationExtras.class);
            } else {
                extras = null;
            }
        } else {
            extras = null;
        }
        boolean clearable = c.getShort(offset + 6) != 0;
        String pkgName = c.isNull(offset + 7) ? null : c.getString(offset + 7);
        boolean settings = c.getShort(offset + 8) != 0;
        boolean quietnotification = c.getShort(offset + 9) != 0;
        String time = c.isNull(offset + 10) ? null : c.getString(offset + 10);
        // Read as a long to match the bindLong used on write.
        long postTime = c.getLong(offset + 11);
        String key = c.isNull(offset +12) ? null : c.getString(offset + 12);
        String tag = c.isNull(offset +13) ? null : c.getString(offset + 13);
        return new AppNotification(id, notificationId, type, title, content, extras, clearable, pkgName, settings, quietnotification, time, postTime, key, tag);
    }

    /**
     * Reads only the _id column at offset and returns null for a NULL id.
     */
    @Override
    public Long readKey(Cursor c, int offset) {
        return c.isNull(offset + 0) ? null : c.getLong(offset + 0);
    }

    /**
     * Refreshes an existing entity in place from the row, using the same column mapping as the
     * constructor-based readEntity. Here Gson is called whenever the extras column is not SQL
     * NULL.
     */
    @Override
    protected void readEntity(Cursor c, AppNotification entity, int offset) {
        entity.id = c.isNull(offset + 0) ? null : c.getLong(offset + 0);
        entity.notificationId = c.getInt(offset + 1);
        entity.type = c.getInt(offset + 2);
        entity.title = c.isNull(offset + 3) ? null : c.getString(offset + 3);
        entity.content = c.isNull(offset + 4) ? null : c.getString(offset + 4);
        entity.notification = c.isNull(offset + 5) ? null : new Gson().fromJson(c.getString(offset + 5), NotificationExtras.class);
        entity.isClearable = c.getShort(offset + 6) != 0;
        entity.packageName = c.isNull(offset + 7) ? null : c.getString(offset + 7);
        entity.isSettings = c.getShort(offset + 8) != 0;
        entity.isQuietnotification = c.getShort(offset + 9) != 0;
        entity.time = c.isNull(offset + 10) ? null : c.getString(offset + 10);
        entity.postTime = c.getLong(offset + 11);
        entity.key = c.isNull(offset + 12) ? null : c.getString(offset + 12);
        entity.tag = c.isNull(offset + 13) ? null : c.getString(offset + 13);
    }

    /**
     * greenDAO calls this after an insert. The row id SQLite assigned becomes the entity's id, so
     * later updates and deletes of this object find its row; for example, the first insert into a
     * fresh table gives rowId 1, which becomes entity.id.
     */
    @Override
    protected Long updateKeyAfterInsert(AppNotification entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity not yet inserted.
     */
    @Override
    public Long getKey(AppNotification entity) {
        return entity != null ? entity.id : null;
    }

    /**
     * Unlike getKey, this reads entity.id without a null check, so callers must pass a non-null
     * entity.
     */
    @Override
    public boolean hasKey(AppNotification entity) {
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the table; the columns follow the order in Properties. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database leaves the table as is instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, which makes it SQLite's rowid. Only the
        // columns backed by primitive fields carry NOT NULL, and those are the fields bindValues
        // always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"NOTIFICATION_ID\" INTEGER NOT NULL ," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"NOTIFICATION\" TEXT," +
                "\"IS_CLEARABLE\" INTEGER NOT NULL ," +
                "\"PKG_NAME\" TEXT," +
                "\"IS_SETTINGS\" INTEGER NOT NULL ," +
                "\"IS_QUIETNOTIFICATION\" INTEGER NOT NULL ," +
                "\"TIME\" TEXT," +
                "\"POST_TIME\" INTEGER NOT NULL ," +
                "\"KEY\" TEXT," +
                "\"TAG\" TEXT);");
    }

    public static final String TABLENAME = "NOTIFICATION_BEAN";

    /**
     * Column metadata for queries. Each Property's ordinal is its column index in createTable and
     * its bind parameter minus one; the boolean argument marks _id alone as the primary key.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property NotificationId = new Property(1, int.class, "notificationId", false, "NOTIFICATION_ID");
        public static final Property Type = new Property(2, int.class, "type", false, "TYPE");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property Content = new Property(4, String.class, "content", false, "CONTENT");
        /**
         * Declared as String because the column stores the converter's JSON text, even though the
         * entity field is NotificationExtras.
         */
        public static final Property Notification = new Property(5, String.class, "notification", false, "NOTIFICATION");
        public static final Property IsClearable = new Property(6, boolean.class, "isClearable", false, "IS_CLEARABLE");
        /**
         * The property name here is pkgName while the entity field is packageName. SQL sees only
         * the column name PKG_NAME.
         */
        public static final Property PkgName = new Property(7, String.class, "pkgName", false, "PKG_NAME");
        public static final Property IsSettings = new Property(8, boolean.class, "isSettings", false, "IS_SETTINGS");
        public static final Property IsQuietnotification = new Property(9, boolean.class, "isQuietnotification", false, "IS_QUIETNOTIFICATION");
        public static final Property Time = new Property(10, String.class, "time", false, "TIME");
        public static final Property PostTime = new Property(11, long.class, "postTime", false, "POST_TIME");
        public static final Property Key = new Property(12, String.class, "key", false, "KEY");
        public static final Property Tag = new Property(13, String.class, "tag", false, "TAG");
    }

    /**
     * config supplies the table name and column properties from which greenDAO builds its
     * statements, and the session is passed through to AbstractDao.
     */
    public NotificationBeanDao(DaoConfig config, NotificationDaoSession daoSession) {
        super(config, daoSession);
    }
}
