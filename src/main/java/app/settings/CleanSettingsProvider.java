/*
 * ContentProvider backed by a single SQLite table whose name and columns come from
 * CleanSettingsKeys. Every operation ignores the path of the URI it is given and works on that
 * table. The key column is the primary key, and inserts use CONFLICT_REPLACE, which deletes the
 * clashing row before adding the new one, so each key holds at most one row. The value column has
 * no declared type, so SQLite keeps whatever storage class the caller writes, and a separate text
 * column records the type.
 */
package app.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the typed key/value rows that CleanSettings reads and writes. One row per key: a new
 * insert replaces the old row, so the first row a query finds is the latest value.
 */
public class CleanSettingsProvider extends ContentProvider {
    public SettingsDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the database only on the first getReadableDatabase or
        // getWritableDatabase call, so this onCreate does no disk work.
        dbHelper = new SettingsDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // groupBy and having are passed as null. The selection, its arguments and the sort order
        // go to SQLite exactly as the caller gave them.
        return dbHelper.getReadableDatabase().query(CleanSettingsKeys.pathSegment, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = dbHelper.getWritableDatabase().insertWithOnConflict(CleanSettingsKeys.pathSegment, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure, which is reported as a null URI; otherwise
        // the new row id is appended to the request URI as its last segment.
        return rowId == -1 ? null : Uri.withAppendedPath(uri, String.valueOf(rowId));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(CleanSettingsKeys.pathSegment, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(CleanSettingsKeys.pathSegment, values, selection, selectionArgs);
    }

    public static class SettingsDbHelper extends SQLiteOpenHelper {
        public SettingsDbHelper(Context context) {
            // Schema version 1 with an empty onUpgrade: if the version were raised, the existing
            // table would be kept as it is.
            super(context, "clean_settings.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + CleanSettingsKeys.pathSegment + " (" + CleanSettingsKeys.keyColumn
                    + " TEXT PRIMARY KEY, " + CleanSettingsKeys.valueColumn + ", " + CleanSettingsKeys.typeColumn + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
