package clean.boost.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.NotificationDaoSession;

import greendao.AbstractDao;
import greendao.Property;

import greendaointernal.DaoConfig;

import gson.Gson;
import gson.JsonIOException;
import gson.JsonSyntaxException;

import gsoninternal.Primitives;

import gsonreflect.TypeToken;

import gsonstream.JsonReader;
import gsonstream.JsonToken;
import gsonstream.MalformedJsonException;

import notification.AppNotification;
import notification.NotificationExtras;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;

/**
 * greenDAO mapping of AppNotification to NOTIFICATION_BEAN. Both bind methods write property
 * ordinal k to parameter k+1, and j reads it from column offset+k, so all three must follow the
 * order in Properties.
 */
public class NotificationBeanDao extends AbstractDao {

    public final AppNotification.ExtrasConverter converter = new AppNotification.ExtrasConverter();

    /**
     * Binds the same fourteen columns as bindValues, through the wrapped statement. Any change to
     * one method must be made in the other.
     */
    @Override
    public void c(yc.b_2 stmt, Object entity) {
        ((SQLiteStatement) stmt.n).clearBindings();

        AppNotification appNotification = (AppNotification) entity;
        Long id = appNotification.id;
        if(id != null) {
            stmt.b(1, id);
        }
        stmt.b(2, appNotification.notificationId);
        stmt.b(3, appNotification.type);
        String title = appNotification.title;
        if(title != null) {
            stmt.d(4, title);
        }
        String content = appNotification.content;
        if(content != null) {
            stmt.d(5, content);
        }
        NotificationExtras extras = appNotification.notification;
        if(extras != null) {
            // j parses this column back with Gson as NotificationExtras, so the converter's output
            // must be JSON that reads into that type.
            stmt.d(6, converter.convertToDatabaseValue(extras));
        }
        boolean clearable = appNotification.isClearable;
        // Booleans are stored as 1 or 0. j treats any nonzero value as true.
        stmt.b(7, clearable ? 1L : 0L);
        String pkgName = appNotification.pkgName;
        if(pkgName != null) {
            stmt.d(8, pkgName);
        }
        boolean settings = appNotification.isSettings;
        stmt.b(9, settings ? 1L : 0L);
        boolean quietnotification = appNotification.isQuietnotification;
        stmt.b(10, quietnotification ? 1L : 0L);
        String time = appNotification.time;
        if(time != null) {
            stmt.d(11, time);
        }
        long postTime = appNotification.postTime;
        stmt.b(12, postTime);
        String key = appNotification.key;
        if(key != null) {
            stmt.d(13, key);
        }
        String tag = appNotification.tag;
        if(tag != null) {
            stmt.d(14, tag);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object entity) {
        stmt.clearBindings();
        AppNotification appNotification = (AppNotification) entity;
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
        String pkgName = appNotification.pkgName;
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
     * Builds an entity from the row starting at offset. Nullable columns are checked with isNull;
     * primitive columns are read directly, so a NULL there comes back as 0 or false.
     */
    @Override
    public Object j(Cursor c, int offset) {
        Long id = c.isNull(offset + 0) ? null : c.getLong(offset + 0);
        int notificationId = c.getInt(offset + 1);
        int type = c.getInt(offset + 2);
        String title = c.isNull(offset + 3) ? null : c.getString(offset + 3);
        String content = c.isNull(offset + 4) ? null : c.getString(offset + 4);
        NotificationExtras extras;
        if(!c.isNull(offset + 5)) {
            String json = c.getString(offset + 5);
            if(json != null) {
                // parse the stored JSON the same way Gson.fromJson does
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.lenient = false;
                // The read runs lenient. The finally block turns leniency back off before the
                // trailing-content check below.
                reader.lenient = true;
                // This stays true only if peek hits end of input, so an empty or whitespace-only
                // column yields null extras. An EOF after a token has been seen is a
                // JsonSyntaxException instead.
                boolean isEmpty = true;
                Object value;
                try {
                    reader.peek();
                    isEmpty = false;
                    value = gson.getAdapter(new TypeToken<>(NotificationExtras.class)).read(reader);
                } catch (EOFException e) {
                    if(!isEmpty) {
                        throw new JsonSyntaxException(e);
                    }
                    value = null;
                } catch (IllegalStateException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonSyntaxException(e);
                } catch (AssertionError e) {
                    String message = "AssertionError (GSON 2.8.5): " + e.getMessage();
                    throw new AssertionError(message, e);
                } finally {
                    reader.lenient = false;
                }
                // Once a value has been read, anything after it other than end of document throws
                // rather than being ignored. For example, "{} {}" fails the row.
                if(value != null) {
                    try {
                        if(reader.peek() != JsonToken.END_DOCUMENT) {
                            throw new JsonIOException("JSON document was not fully consumed.");
                        }
                    } catch (MalformedJsonException e) {
                        throw new JsonSyntaxException(e);
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    }
                }
                // NotificationExtras is not a primitive, so the lookup gives null and the cast is
                // to NotificationExtras itself. A null value stays null.
                Class wrapped = Primitives.PRIMITIVE_TO_WRAPPER_TYPE.get(NotificationExtras.class);
                extras = (NotificationExtras) (wrapped != null ? wrapped : NotificationExtras.class).cast(value);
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
        long postTime = c.getLong(offset + 11);
        String key = c.isNull(offset +12) ? null : c.getString(offset + 12);
        String tag = c.isNull(offset +13) ? null : c.getString(offset + 13);
        AppNotification appNotification = new AppNotification(id, notificationId, type, title, content, extras, clearable, pkgName, settings, quietnotification, time, postTime, key, tag);
        return appNotification;
    }

    @Override
    public Object k(Cursor c, int offset) {
        // The row key is column 0. A NULL there returns null, not 0.
        return c.isNull(offset + 0) ? null : c.getLong(offset + 0);
    }

    public static final String TABLENAME = "NOTIFICATION_BEAN";

    /**
     * The first argument is the ordinal used for both binding and cursor reads, and true marks
     * only id as the key. NOTIFICATION is a String column holding the converted extras.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property NotificationId = new Property(1, int.class, "notificationId", false, "NOTIFICATION_ID");
        public static final Property Type = new Property(2, int.class, "type", false, "TYPE");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public static final Property Notification = new Property(5, String.class, "notification", false, "NOTIFICATION");
        public static final Property IsClearable = new Property(6, boolean.class, "isClearable", false, "IS_CLEARABLE");
        public static final Property PkgName = new Property(7, String.class, "pkgName", false, "PKG_NAME");
        public static final Property IsSettings = new Property(8, boolean.class, "isSettings", false, "IS_SETTINGS");
        public static final Property IsQuietnotification = new Property(9, boolean.class, "isQuietnotification", false, "IS_QUIETNOTIFICATION");
        public static final Property Time = new Property(10, String.class, "time", false, "TIME");
        public static final Property PostTime = new Property(11, long.class, "postTime", false, "POST_TIME");
        public static final Property Key = new Property(12, String.class, "key", false, "KEY");
        public static final Property Tag = new Property(13, String.class, "tag", false, "TAG");
    }

    public NotificationBeanDao(DaoConfig config, NotificationDaoSession daoSession) {
        super(config, daoSession);
    }
}
