/*
 * Accepts file names like error_log_1000.json: the error_log_ prefix, one or more digits, then the
 * json ending.
 */
package errorlog;

import java.io.File;
import java.io.FilenameFilter;

public final class ErrorLogFilter implements FilenameFilter {

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String name) {
        return name.matches(String.format("^%s[0-9]+.json$", "error_log_"));
    }
}
