/*
 * Holds the column names, type tags, path segment and content URI that CleanSettings uses. Each is
 * decoded once from CharCodeTables when the class initializes. The four type tags are the values
 * the getters compare against the stored type column. If one tag changes, rows already stored with
 * the old tag fail that check, and the matching getter returns its default.
 */
package app.settings;

import app.codec.CharCodeTables;

public class CleanSettingsKeys {
    /**
     * Static initializers run in textual order, so this field is already set when the static block
     * below builds contentUri from it.
     */
    public static final String pathSegment = CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.pathSegmentCodes));

    public static final String extraKey = CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.extraKeyCodes));

    public static final String keyColumn = CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.keyColumnCodes));

    public static final String valueColumn = CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.valueColumnCodes));

    public static final String typeColumn = CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.typeColumnCodes));

    /**
     * Written by putString and required by getString; each type tag must differ from the other
     * three, or a getter would accept rows of another type.
     */
    public static final String stringTypeTag = CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.stringTypeCodes));

    public static final String longTypeTag = CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.longTypeCodes));

    public static final String boolTypeTag = CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.boolTypeCodes));

    public static final String intTypeTag = CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.intTypeCodes));

    public static final String contentUri;

    static {
        // These decoded values are not kept.
        CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.unlockAppKeyCodes));
        CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.monthMaxUseTimeCodes));
        CharCodeTables.decode(CharCodeTables.codeListOf(CharCodeTables.monthMinUseTimeCodes));
        // The authority ends with CleanSettingsProvider's class name, so renaming or moving that
        // class changes the URI.
        contentUri = "content://com.speedoptimize.tool.clean." + CleanSettingsProvider.class.getName() + "/" + pathSegment;
    }
}
