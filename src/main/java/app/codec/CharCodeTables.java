package app.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * Opaque code tables for the settings provider. decode does not turn codes back into text: it
 * joins a code list into an identifier, one per table, that serves as a path segment, a column
 * name or a tag.
 */
public class CharCodeTables {
    public static final int[] defaultAuthorityCodes = {41, 7, 93, 18};

    public static final int[] authorityErrorCodes = {12, 66, 5, 80};

    public static final int[] typeMismatchCodes = {57, 3, 29, 71};

    public static final int[] pathSegmentCodes = {24, 88, 16, 9};

    public static final int[] extraKeyCodes = {63, 35, 2, 47};

    public static final int[] keyColumnCodes = {8, 52, 74, 31};

    public static final int[] valueColumnCodes = {95, 14, 40, 67};

    public static final int[] typeColumnCodes = {27, 81, 59, 6};

    public static final int[] stringTypeCodes = {70, 22, 11, 38};

    public static final int[] longTypeCodes = {4, 90, 45, 17};

    public static final int[] boolTypeCodes = {33, 61, 84, 26};

    public static final int[] intTypeCodes = {49, 13, 77, 58};

    public static final int[] unlockAppKeyCodes = {19, 44, 98, 1};

    public static final int[] monthMaxUseTimeCodes = {86, 30, 21, 72};

    public static final int[] monthMinUseTimeCodes = {55, 68, 37, 10};

    public static List<Integer> codeListOf(int[] table) {
        List<Integer> codes = new ArrayList<>(table.length);
        for (int code : table) {
            codes.add(code);
        }
        return codes;
    }

    public static String decode(List<Integer> codes) {
        StringBuilder builder = new StringBuilder("c");
        for (Integer code : codes) {
            builder.append('_').append(code);
        }
        return builder.toString();
    }
}
