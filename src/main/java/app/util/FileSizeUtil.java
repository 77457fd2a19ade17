/*
 * Static java.io.File helpers that take path strings. A null path means there is nothing to do,
 * and the method returns false, null or 0. deleteFile and getFileSize walk folders recursively
 * through private helpers, handling the children before the folder itself.
 */
package app.util;

import java.io.File;

/**
 * File helpers: delete, validity check, name and size.
 */
public class FileSizeUtil {

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path, boolean isDir) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // isDir forces the tree walk even when the path is a plain file, and deleteTree then
        // simply deletes that file. The result is read back from exists() because deleteTree
        // reports nothing, so a folder that was only partly deleted returns false.
        if (isDir || file.isDirectory()) {
            deleteTree(file);
            return !file.exists();
        }
        return file.delete();
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or an unreadable folder, and then only the entry
        // itself is tried. Children go first because a folder must be empty before its delete can
        // succeed.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** True for a path to an existing, non-empty file. */
    public static boolean isValidFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile() && file.length() > 0;
    }

    /** The last path segment. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf(File.separatorChar);
        // With no separator, the whole string is the name: "a/b.txt" gives "b.txt", "b.txt" stays
        // as it is, and a trailing separator gives an empty string.
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /** Size in bytes of a file, or of everything under a folder; 0 when missing. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        return sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            // Only file lengths are added: a folder holding files of 100 and 250 bytes plus an
            // empty subfolder totals 350.
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
