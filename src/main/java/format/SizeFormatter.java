/*
 * Stateless helpers. One formats sizes through Android's Formatter; the others check split table
 * rows whose columns array may be null.
 */
package format;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Size text and the small parsing helpers used when reading the junk rule tables.
 */
public class SizeFormatter {

    /** Byte count as short text, for example "12.5 MB". */
    public static String formatSize(Context context, long size) {
        // Formatter picks the unit and the number format from the context's locale.
        return Formatter.formatFileSize(context, size);
    }

    /** The leading number of a formatted size: "12.5 MB" gives "12.5". */
    public static String extractNumber(String text) {
        if (text == null) {
            return "";
        }
        int end = 0;
        while (end < text.length()) {
            char c = text.charAt(end);
            // Digits, dots and commas make up the number, so "12,5 MB" gives "12,5". Text that
            // starts with a space or a letter gives an empty string.
            if (Character.isDigit(c) || c == '.' || c == ',') {
                end++;
            } else {
                break;
            }
        }
        return text.substring(0, end);
    }

    /** True when the row is a table header line: first column is the marker, second the table name. */
    public static boolean isTableHeader(String marker, String[] columns, String table) {
        // Requires at least three columns, though only the first two are compared. marker and
        // table must not be null; columns may be.
        return columns != null && columns.length >= 3 && marker.equals(columns[0]) && table.equals(columns[1]);
    }

    /** True when the row has at least the given number of columns. */
    public static boolean hasColumns(String[] columns, int count) {
        // A null row counts as having no columns.
        return columns != null && columns.length >= count;
    }
}
