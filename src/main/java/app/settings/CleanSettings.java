package app.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.codec.CharCodeTables;

/**
 * Settings accessor backed by a content provider. Each value is a row holding a key, a value and a
 * type tag, and each typed getter only accepts rows whose tag matches its own type.
 */
public class CleanSettings {
    public static CleanSettings instance;

    public Context context;

    /**
     * Any mode other than 1 or 2 looks up this package's provider whose class is
     * CleanSettingsProvider. It throws IllegalArgumentException when that provider's authority
     * equals the default authority string.
     */
    public CleanSettings(Context context, int mode) throws PackageManager.NameNotFoundException {
        this.context = context;
        // Modes 1 and 2 skip the provider authority check.
        if (mode != 1 && mode != 2) {
            String str = "";
            try {
                // Flag 8 is GET_PROVIDERS; without it providers stays null. A package that
                // declares no providers also yields null, so length throws and the catch below
                // leaves the authority empty.
                ProviderInfo[] providerInfoArr = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 8).providers;
                int length = providerInfoArr.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        str = CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.defaultAuthorityCodes));
                        break;
                    }
                    ProviderInfo providerInfo = providerInfoArr[i];
                    if (providerInfo.name.equals(CleanSettingsProvider.class.getName())) {
                        str = providerInfo.authority;
                        break;
                    }
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An empty authority passes the check below, so any lookup failure lets
                // construction succeed.
                str = "";
            }
            // A missing provider falls back to the default authority, which is rejected here.
            if (!TextUtils.isEmpty(str) && str.equals(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.defaultAuthorityCodes)))) {
                throw new IllegalArgumentException(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.authorityErrorCodes)));
            }
        }
    }

    /**
     * Lazily creates the singleton with a double-checked lock. The first caller's context is kept
     * for the life of the process. If the constructor throws, instance stays null and the next
     * call tries again.
     */
    public static CleanSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (CleanSettings.class) {
                if (instance == null) {
                    try {
                        instance = new CleanSettings(context, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Rethrows the checked exception unchecked, so getInstance needs no throws
                        // clause.
                        throw sneakyThrow(e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns the value stored for the key, or str2 when the provider gives no cursor or no row.
     * Only the first matching row is read. The cursor is closed on every path.
     */
    public String getString(String str, String str2) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse(CleanSettingsKeys.contentUri), null, CleanSettingsKeys.keyColumn + "=?", new String[]{str}, null);
            if (cursor != null && cursor.moveToNext()) {
                if (CleanSettingsKeys.stringTypeTag.equals(cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.typeColumn)))) {
                    str2 = cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.valueColumn));
                } else {
                    // This throw is caught by the handler below, so a type mismatch returns the
                    // default instead of reaching the caller.
                    throw new IllegalArgumentException(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.typeMismatchCodes)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return str2;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return str2;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Inserts a key, value and string-tag row. Any failure is swallowed, so a lost write is not
     * reported to the caller.
     */
    public void putString(String str, String str2) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CleanSettingsKeys.keyColumn, str);
            contentValues.put(CleanSettingsKeys.valueColumn, str2);
            contentValues.put(CleanSettingsKeys.typeColumn, CleanSettingsKeys.stringTypeTag);
            this.context.getContentResolver().insert(Uri.parse(CleanSettingsKeys.contentUri), contentValues);
        } catch (Exception unused) {
        }
    }

    /**
     * Same lookup, fallback and mismatch handling as getString, for rows tagged with the int type.
     */
    public int getInt(String str, int i) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse(CleanSettingsKeys.contentUri), null, CleanSettingsKeys.keyColumn + "=?", new String[]{str}, null);
            if (cursor != null && cursor.moveToNext()) {
                if (CleanSettingsKeys.intTypeTag.equals(cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.typeColumn)))) {
                    i = cursor.getInt(cursor.getColumnIndex(CleanSettingsKeys.valueColumn));
                } else {
                    throw new IllegalArgumentException(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.typeMismatchCodes)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return i;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Same write pattern as putString, tagged as int; failures are swallowed.
     */
    public void putInt(String str, Integer num) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CleanSettingsKeys.keyColumn, str);
            contentValues.put(CleanSettingsKeys.valueColumn, num);
            contentValues.put(CleanSettingsKeys.typeColumn, CleanSettingsKeys.intTypeTag);
            this.context.getContentResolver().insert(Uri.parse(CleanSettingsKeys.contentUri), contentValues);
        } catch (Exception unused) {
        }
    }

    /**
     * Same lookup, fallback and mismatch handling as getString, for rows tagged with the long
     * type.
     */
    public long getLong(String str, long j) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse(CleanSettingsKeys.contentUri), null, CleanSettingsKeys.keyColumn + "=?", new String[]{str}, null);
            if (cursor != null && cursor.moveToNext()) {
                if (CleanSettingsKeys.longTypeTag.equals(cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.typeColumn)))) {
                    j = cursor.getLong(cursor.getColumnIndex(CleanSettingsKeys.valueColumn));
                } else {
                    throw new IllegalArgumentException(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.typeMismatchCodes)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return j;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return j;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public void putLong(String str, Long l) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CleanSettingsKeys.keyColumn, str);
            contentValues.put(CleanSettingsKeys.valueColumn, l);
            contentValues.put(CleanSettingsKeys.typeColumn, CleanSettingsKeys.longTypeTag);
            this.context.getContentResolver().insert(Uri.parse(CleanSettingsKeys.contentUri), contentValues);
        } catch (Exception unused) {
        }
    }

    /**
     * The default z is returned only when no row exists or an error occurs. A matching row always
     * yields true or false.
     */
    public boolean getBoolean(String str, boolean z) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse(CleanSettingsKeys.contentUri), null, CleanSettingsKeys.keyColumn + "=?", new String[]{str}, null);
            if (cursor != null && cursor.moveToNext()) {
                if (CleanSettingsKeys.boolTypeTag.equals(cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.typeColumn)))) {
                    String string = cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.valueColumn));
                    // The value is read as text. Only exactly "1" or "true" give true; null, "0",
                    // "TRUE" or anything else give false.
                    if (string == null || (!string.equals("1") && !string.equals("true"))) {
                        z = false;
                    } else {
                        z = true;
                    }
                } else {
                    throw new IllegalArgumentException(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.typeMismatchCodes)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return z;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Same write pattern as putString, tagged as boolean; getBoolean reads the stored value as
     * text.
     */
    public void putBoolean(String str, Boolean bool) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CleanSettingsKeys.keyColumn, str);
            contentValues.put(CleanSettingsKeys.valueColumn, bool);
            contentValues.put(CleanSettingsKeys.typeColumn, CleanSettingsKeys.boolTypeTag);
            this.context.getContentResolver().insert(Uri.parse(CleanSettingsKeys.contentUri), contentValues);
        } catch (Exception unused) {
        }
    }

    /**
     * True when at least one row has the key, whatever its type tag. A null cursor or any failure
     * reports false.
     */
    public boolean hasKey(String str) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse(CleanSettingsKeys.contentUri), null, CleanSettingsKeys.keyColumn + "=?", new String[]{str}, null);
            if (cursor == null || !cursor.moveToNext()) {
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            }
            cursor.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
