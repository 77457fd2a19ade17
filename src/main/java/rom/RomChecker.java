/*
 * Always reports a stock ROM, so callers never take a vendor-specific branch.
 */
package rom;

/**
 * Vendor ROM check used for the overlay permission below API 23. Stock behaviour is assumed.
 */
public class RomChecker {
    public static boolean isCustomRom() {
        return false;
    }
}
