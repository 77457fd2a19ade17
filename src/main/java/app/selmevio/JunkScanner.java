/*
 * Scans junk files and reports results through an UnsupportedStub callback, with the single
 * instance reached through InstanceHolder.INSTANCE and static helpers that take it as a parameter.
 * scanCursor walks cursor rows with "_data" path and "_size" columns. For each valid file it adds
 * the path to a JunkEntry's payload list, grows both the entry's and the JunkGroup's sizes, and
 * posts a progress report. Reports are handed to TaskExecutor.post as runnables. getTotalSize sums
 * every group's size for JunkSizeTask.
 */
package app.selmevio;

import android.database.Cursor;
import android.util.SparseArray;

import java.util.List;

import app.util.FileSizeUtil;
import task.TaskExecutor;

public class JunkScanner {
    private JunkScanner() {
    }

    public static class InstanceHolder {
        /**
         * The instance is created when InstanceHolder is first accessed, through the JVM's class
         * initialization.
         */
        public static final JunkScanner INSTANCE = new JunkScanner();
    }

    public static void startScan(JunkScanner scanner, UnsupportedStub scanCallback, int mode) {
        TaskExecutor.post(new NoopTask(scanner));
    }

    /**
     * Tells the callback on the main thread that the scan of group type is done.
     */
    public static void postScan(JunkScanner scanner, UnsupportedStub scanCallback, int type) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                scanCallback.reportFinished(type);
            }
        });
    }

    /**
     * Example: groups of 100, 250 and 0 bytes give 350; an empty array gives 0.
     */
    public final long getTotalSize(SparseArray<JunkGroup> sparseArray) {
        long total = 0;
        for (int i = 0; i < sparseArray.size(); i++) {
            total += sparseArray.valueAt(i).size;
        }
        return total;
    }

    // Adds every valid file of the cursor to the group and reports progress for each one.
    public final void scanCursor(JunkEntry scannerGroup, Cursor cursor, UnsupportedStub scanCallback, long progressValue, JunkGroup junkGroup) {
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                // The path is reported before the validity check, so the callback sees every row,
                // including files later skipped.
                scanCallback.reportPath(path);
                if (FileSizeUtil.isValidFile(path)) {
                    long fileSize = cursor.getLong(cursor.getColumnIndex("_size"));
                    ((List) scannerGroup.payload).add(path);
                    // The entry's running size grows by the file's size, e.g. 4096 + 1024 = 5120,
                    // and both switch branches store it the same way.
                    long newSize = scannerGroup.getSize() + fileSize;
                    switch (scannerGroup.typeId) {
                        case 0:
                            scannerGroup.size = newSize;
                            break;
                        default:
                            scannerGroup.size = newSize;
                            break;
                    }
                    // The group's size grows too, so getTotalSize includes the file.
                    junkGroup.size += fileSize;
                    postProgress(scanCallback, 1, progressValue);
                }
            }
            // The cursor is closed once all rows are read; a null cursor does nothing.
            cursor.close();
        }
    }

    public final void postProgress(UnsupportedStub callback, int type, long value) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                callback.reportProgress(type, value);
            }
        });
    }
}
