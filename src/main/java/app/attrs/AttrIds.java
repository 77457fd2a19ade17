/*
 * Holds one public static array of twelve integer IDs for other code to use.
 */
package app.attrs;

public final class AttrIds {
    public static final int[] styleableIds = new int[]{16842948, 16842987, 16842993, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903614, 2130903883, 2130903926, 2130903937};
}
