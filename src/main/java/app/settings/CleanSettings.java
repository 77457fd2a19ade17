/*
 * Stores typed key/value settings in a content provider reached at CleanSettingsKeys.contentUri
 * through the ContentResolver. Each getter queries rows whose key column matches, checks that the
 * row's type column equals the tag for the getter's type, and reads the value column. Each put
 * inserts one row holding the key, the value and that type tag. getInstance creates one shared
 * object with mode 0, so the provider authority check in the constructor runs. Getters return the
 * caller's default on any Exception, and puts ignore all failures.
 */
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

public class CleanSettings {
    /**
     * Set only by getInstance; every caller of getInstance after the first gets this same object.
     */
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
                // Flag 8 is PackageManager.GET_PROVIDERS, which fills in the providers array; if
                // that array is null, reading its length throws, the catch sets str to empty, and
                // the check below lets construction go on.
                ProviderInfo[] providerInfoArr = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 8).providers;
                int length = providerInfoArr.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        str = CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.defaultAuthorityCodes));
                        break;
                    }
                    ProviderInfo providerInfo = providerInfoArr[i];
                    // The provider is matched by its fully qualified class name, so renaming or
                    // moving CleanSettingsProvider changes which entry matches.
                    if (providerInfo.name.equals(CleanSettingsProvider.class.getName())) {
                        str = providerInfo.authority;
                        break;
                    }
                    i++;
                }
            } catch (Exception e) {
                // Any failure in the lookup leaves str empty, and the isEmpty test below then
                // skips the throw.
                e.printStackTrace();
                str = "";
            }
            // A missing provider falls back to the default authority, which is rejected here.
            if (!TextUtils.isEmpty(str) && str.equals(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.defaultAuthorityCodes)))) {
                throw new IllegalArgumentException(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.authorityErrorCodes)));
            }
        }
    }

    /**
     * The first call fixes the Context the object keeps; the context argument of any later call is
     * ignored. If the constructor throws, instance stays null and the next call tries again.
     */
    public static CleanSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (CleanSettings.class) {
                if (instance == null) {
                    try {
                        instance = new CleanSettings(context, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        throw sneakyThrow(e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns the value stored for the key, or defValue when the provider gives no cursor or no
     * row. Only the first matching row is read. The cursor is closed on every path.
     */
    public String getString(String key, String defValue) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            // The key is bound as a selection argument to the key column, not joined into the
            // selection text.
            cursor = contentResolver.query(Uri.parse(CleanSettingsKeys.contentUri), null, CleanSettingsKeys.keyColumn + "=?", new String[]{key}, null);
            if (cursor != null && cursor.moveToNext()) {
                // A row whose type tag differs throws before defValue is assigned; the catch below
                // then returns the caller's default unchanged. For example, a key stored by putInt
                // and read with getString gives back defValue.
                if (CleanSettingsKeys.stringTypeTag.equals(cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.typeColumn)))) {
                    // If the value column is absent, getColumnIndex returns -1, the read throws,
                    // and the catch returns the default.
                    defValue = cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.valueColumn));
                } else {
                    throw new IllegalArgumentException(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.typeMismatchCodes)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return defValue;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return defValue;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Failures are swallowed, so a caller cannot tell whether the write happened. Whether a second
     * put for the same key replaces the earlier row depends on the provider's insert.
     */
    public void putString(String key, String value) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CleanSettingsKeys.keyColumn, key);
            contentValues.put(CleanSettingsKeys.valueColumn, value);
            contentValues.put(CleanSettingsKeys.typeColumn, CleanSettingsKeys.stringTypeTag);
            this.context.getContentResolver().insert(Uri.parse(CleanSettingsKeys.contentUri), contentValues);
        } catch (Exception unused) {
        }
    }

    /**
     * Follows the same steps as getString, but requires the int type tag and reads the value with
     * Cursor.getInt.
     */
    public int getInt(String key, int defValue) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse(CleanSettingsKeys.contentUri), null, CleanSettingsKeys.keyColumn + "=?", new String[]{key}, null);
            if (cursor != null && cursor.moveToNext()) {
                if (CleanSettingsKeys.intTypeTag.equals(cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.typeColumn)))) {
                    defValue = cursor.getInt(cursor.getColumnIndex(CleanSettingsKeys.valueColumn));
                } else {
                    throw new IllegalArgumentException(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.typeMismatchCodes)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return defValue;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return defValue;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Writes the int type tag, which only getInt accepts; getLong on this key hits a type mismatch
     * and returns its default.
     */
    public void putInt(String key, Integer value) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CleanSettingsKeys.keyColumn, key);
            contentValues.put(CleanSettingsKeys.valueColumn, value);
            contentValues.put(CleanSettingsKeys.typeColumn, CleanSettingsKeys.intTypeTag);
            this.context.getContentResolver().insert(Uri.parse(CleanSettingsKeys.contentUri), contentValues);
        } catch (Exception unused) {
        }
    }

    /**
     * Requires the long tag, so a value written with putInt is not readable here even when it fits
     * in a long.
     */
    public long getLong(String key, long defValue) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse(CleanSettingsKeys.contentUri), null, CleanSettingsKeys.keyColumn + "=?", new String[]{key}, null);
            if (cursor != null && cursor.moveToNext()) {
                if (CleanSettingsKeys.longTypeTag.equals(cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.typeColumn)))) {
                    defValue = cursor.getLong(cursor.getColumnIndex(CleanSettingsKeys.valueColumn));
                } else {
                    throw new IllegalArgumentException(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.typeMismatchCodes)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return defValue;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return defValue;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Writes the long type tag; a null value is stored as a null in the value column.
     */
    public void putLong(String key, Long value) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CleanSettingsKeys.keyColumn, key);
            contentValues.put(CleanSettingsKeys.valueColumn, value);
            contentValues.put(CleanSettingsKeys.typeColumn, CleanSettingsKeys.longTypeTag);
            this.context.getContentResolver().insert(Uri.parse(CleanSettingsKeys.contentUri), contentValues);
        } catch (Exception unused) {
        }
    }

    /**
     * defValue is returned only when no row exists or an error occurs. A matching row always
     * yields true or false.
     */
    public boolean getBoolean(String key, boolean defValue) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse(CleanSettingsKeys.contentUri), null, CleanSettingsKeys.keyColumn + "=?", new String[]{key}, null);
            if (cursor != null && cursor.moveToNext()) {
                if (CleanSettingsKeys.boolTypeTag.equals(cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.typeColumn)))) {
                    String string = cursor.getString(cursor.getColumnIndex(CleanSettingsKeys.valueColumn));
                    // The comparison is case-sensitive and exact: "1" or "true" gives true, while
                    // "TRUE", "0", "yes" or null give false.
                    if (string == null || (!string.equals("1") && !string.equals("true"))) {
                        defValue = false;
                    } else {
                        defValue = true;
                    }
                } else {
                    throw new IllegalArgumentException(CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.typeMismatchCodes)));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return defValue;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return defValue;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * The Boolean goes into ContentValues as is; getBoolean accepts only the text "1" or "true" as
     * true when it reads the value back.
     */
    public void putBoolean(String key, Boolean value) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CleanSettingsKeys.keyColumn, key);
            contentValues.put(CleanSettingsKeys.valueColumn, value);
            contentValues.put(CleanSettingsKeys.typeColumn, CleanSettingsKeys.boolTypeTag);
            this.context.getContentResolver().insert(Uri.parse(CleanSettingsKeys.contentUri), contentValues);
        } catch (Exception unused) {
        }
    }

    /**
     * True when any row has this key, whatever its type tag; a null cursor, an empty result or an
     * exception all give false.
     */
    public boolean hasKey(String key) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse(CleanSettingsKeys.contentUri), null, CleanSettingsKeys.keyColumn + "=?", new String[]{key}, null);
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
        // Because of erasure the cast does nothing, so the original checked exception is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e), and the method never returns.
        throw (T) thrown;
    }
}
