/*
 * Subtracts one with no range check: value 1 gives ordinal 0, and value 0 gives -1.
 */
package enums;

/**
 * Maps the 1-based enum values the code passes to 0-based ordinals.
 */
public class EnumOrdinal {
    public static int ordinal(int value) {
        return value - 1;
    }
}
