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

    /**
     * The counter rises before the delete, so it counts attempts, not successes.
     */
    public final void deleteFile(AtomicInteger atomicInteger, File file) {
        atomicInteger.getAndIncrement();
        String[] selectionArgs = {file.getPath()};
        if (!file.delete() && App.instance.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data= ?", selectionArgs) > 0) {
            App.instance.getContentResolver().delete(MediaStore.Video.Media.INTERNAL_CONTENT_URI, "_data= ?", selectionArgs);
        }
    }

    /**
     * Missing paths are skipped, and exceptions are printed rather than thrown, so the caller's
     * loop goes on.
     */
    public final void deleteIfExists(AtomicInteger atomicInteger, File file) {
        busy.get();
        try {
            if (file.exists()) {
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
        LinkedList linkedList = new LinkedList();
        try {
            listFiles = file.listFiles();
        } catch (OutOfMemoryError unused) {
            // If listing the top folder runs out of memory, nothing is deleted.
            return;
        }
        // A null listing means a plain file or an unreadable directory, which is then deleted as a
        // single file below.
        if (listFiles != null) {
            for (File file2 : listFiles) {
                if (file2.isDirectory()) {
                    linkedList.add(file2);
                } else {
                    deleteFile(atomicInteger, file2);
                }
            }
            LinkedList linkedList2 = new LinkedList();
            while (!linkedList.isEmpty()) {
                File file3 = (File) linkedList.removeFirst();
                if (file3.isDirectory()) {
                    // Directories are recorded in visit order, so every parent comes before its
                    // children.
                    linkedList2.add(file3);
                    File[] listFiles2;
                    try {
                        listFiles2 = file3.listFiles();
                    } catch (OutOfMemoryError ignore) {
                        // The unlisted directory stays recorded and is still attempted at the end,
                        // which fails if it is not empty.
                        continue;
                    }
                    if (listFiles2 != null) {
                        int length2 = listFiles2.length;
                        int i2 = 0;
                        while (i2 < length2) {
                            if (listFiles2[i2].isDirectory()) {
                                linkedList.add(listFiles2[i2]);
                            } else {
                                deleteFile(atomicInteger, listFiles2[i2]);
                            }
                            i2++;
                        }
                    }
                } else {
                    deleteFile(atomicInteger, file3);
                }
            }
            // Walking the record backwards removes children before parents, since File.delete
            // fails on a non-empty directory. Each directory adds one to the counter; the top
            // folder does not.
            for (length = linkedList2.size(); length > 0; length--) {
                atomicInteger.getAndIncrement();
                ((File) linkedList2.get(length - 1)).delete();
            }
            linkedList.clear();
            linkedList2.clear();
            file.delete();
            return;
        }
        deleteFile(atomicInteger, file);
    }
}
