/*
 * Groups four public static integer ID arrays for other code, holding two, one, one and seven
 * values respectively.
 */
package app.startup;

public final class ViewAttrIds
{
    public static final int[] progressAttrs = new int[]
    {
            2130903473, 2130903474
    };
    public static final int[] badgeAttrs = new int[]
    {
            2130903862
    };
    public static final int[] switchAttrs = new int[]
    {
            2130903861
    };
    public static final int[] menuAttrs = new int[]
    {
            2130903193, 2130903228, 2130903394, 2130903395, 2130903396, 2130903835, 2130903836
    };
}
