/*
 * Wraps Pattern.matches so that bad input gives false instead of an exception, and hands out the
 * package lists the junk scanners read. All three lists are empty and immutable.
 */
package app.util;

import java.util.Collection;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * Regular-expression match and the package lists the junk scanners consult.
 */
public class RegexUtils {

    /** True when the whole input matches the expression; null input never matches. */
    public static boolean matches(String regex, String input) {
        if (regex == null || input == null) {
            return false;
        }
        try {
            // The expression is compiled on every call and must match the whole input:
            // matches("a+", "aaa") is true and matches("a+", "aab") is false. A malformed
            // expression throws PatternSyntaxException, a RuntimeException, which is caught below.
            return Pattern.matches(regex, input);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Packages whose system cache is left alone. None are known. */
    public static Collection<String> getSkippedPackages() {
        return Collections.emptyList();
    }

    /** Packages whose cache folders are renamed aside while storage is freed. None are known. */
    public static Collection<String> getPackageNames() {
        return Collections.emptyList();
    }

    /** Packages whose cache is never reported as residual junk. None are known. */
    public static Collection<String> getCacheWhitelist() {
        return Collections.emptyList();
    }
}
