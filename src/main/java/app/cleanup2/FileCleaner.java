/*
 * Deletes files and directory trees, counting attempts in a caller-supplied AtomicInteger.
 * deleteIfExists checks existence and catches exceptions around deleteRecursively.
 * deleteRecursively walks directories breadth-first and passes each plain file to deleteFile.
 * deleteFile falls back to the MediaStore video tables when File.delete fails.
 */
package app.cleanup2;

import android.provider.MediaStore;

import clean.boost.app.App;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FileCleaner {
    public static FileCleaner instance;
    public AtomicBoolean busy = new AtomicBoolean(false);

    public final void deleteFile(AtomicInteger atomicInteger, File file) {
        // The counter rises once per file attempt, whether or not the deletion succeeds.
        atomicInteger.getAndIncrement();
        String[] selectionArgs = {file.getPath()};
        // On a failed File.delete, the path's rows are deleted from the external video table. The
        // internal video table is queried only when that removed at least one row.
        if (!file.delete() && App.instance.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data= ?", selectionArgs) > 0) {
            App.instance.getContentResolver().delete(MediaStore.Video.Media.INTERNAL_CONTENT_URI, "_data= ?", selectionArgs);
        }
    }

    public final void deleteIfExists(AtomicInteger atomicInteger, File file) {
        busy.get();
        try {
            if (file.exists()) {
                // Any exception from the walk, such as a SecurityException, is printed and
                // swallowed, so the caller moves on to its next path.
                deleteRecursively(atomicInteger, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Breadth-first walk: files are deleted on the way, directories afterwards from the deepest up.
    public final void deleteRecursively(AtomicInteger atomicInteger, File file) {
        File[] listFiles;
        int length;
        // Queue of directories still to be visited.
        LinkedList linkedList = new LinkedList();
        try {
            listFiles = file.listFiles();
        } catch (OutOfMemoryError unused) {
            return;
        }
        // listFiles returns null for a plain file, which then falls through to deleteFile at the
        // end.
        if (listFiles != null) {
            for (File child : listFiles) {
                if (child.isDirectory()) {
                    linkedList.add(child);
                } else {
                    deleteFile(atomicInteger, child);
                }
            }
            // dirs records directories in visit order, so each parent comes before its children.
            LinkedList dirs = new LinkedList();
            while (!linkedList.isEmpty()) {
                File current = (File) linkedList.removeFirst();
                if (current.isDirectory()) {
                    dirs.add(current);
                    File[] children;
                    try {
                        children = current.listFiles();
                    } catch (OutOfMemoryError ignore) {
                        continue;
                    }
                    if (children != null) {
                        int count = children.length;
                        int j = 0;
                        while (j < count) {
                            if (children[j].isDirectory()) {
                                linkedList.add(children[j]);
                            } else {
                                deleteFile(atomicInteger, children[j]);
                            }
                            j++;
                        }
                    }
                } else {
                    deleteFile(atomicInteger, current);
                }
            }
            // Walking dirs from the end removes the deepest directories first. For root a holding
            // a/b/c, dirs is [b, c], so c is deleted before b, and a is deleted after the loop.
            for (length = dirs.size(); length > 0; length--) {
                atomicInteger.getAndIncrement();
                ((File) dirs.get(length - 1)).delete();
            }
            linkedList.clear();
            dirs.clear();
            // The root is deleted last, and unlike the directories above it is not counted.
            file.delete();
            return;
        }
        deleteFile(atomicInteger, file);
    }
}
