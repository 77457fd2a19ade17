package app.selmevio;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;

import app.util.FileSizeUtil;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import task.TaskExecutor;

public class MediaScanTask implements Runnable {
    public final JunkScanner scanner;
    public final UnsupportedStub callback;
    public final Context context;
    /**
     * Groups keyed 1, 2 and 3 must all be present; each phase fetches its own with get and
     * dereferences it outside its try block.
     */
    public final SparseArray groups;

    public MediaScanTask(JunkScanner scanner, UnsupportedStub callback, Context context, SparseArray groups) {
        this.scanner = scanner;
        this.callback = callback;
        this.context = context;
        this.groups = groups;
    }

    @Override
    public void run() {
        Objects.requireNonNull(callback);
        JunkScanner logScanner = scanner;
        Context logContext = context;
        UnsupportedStub logCallback = callback;
        SparseArray logGroups = groups;
        Objects.requireNonNull(logScanner);
        JunkGroup logGroup = (JunkGroup) logGroups.get(1);
        ArrayList<JunkNode> logItems = logGroup.nodes;
        try {
            JunkEntry todayEntry = new JunkEntry(1);
            ContentResolver contentResolver = logContext.getContentResolver();
            Uri contentUri = MediaStore.Files.getContentUri("external");
            Calendar calendar = Calendar.getInstance();
            // Clears the time fields of the current local time, giving the start of today in
            // milliseconds.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long todayStart = calendar.getTimeInMillis();
            todayEntry.setName(logContext.getString(R.string.title_log_today));
            String[] todayProjection = {"_data", MediaStore.Files.FileColumns.SIZE, "title"};
            String[] todayArgs = new String[2];
            // date_modified holds seconds, so the bounds are divided by 1000: a todayStart of
            // 5000000000 ms gives the window 5000000 to 5086400, one day of 86400000 ms later.
            todayArgs[0] = "" + todayStart / 1000L;
            todayArgs[1] = "" + (todayStart + 86400000L) / 1000L;
            // Matches paths ending in .log, or containing log somewhere before a final .txt,
            // modified inside the window, sorted by path.
            Cursor todayCursor = contentResolver.query(contentUri, todayProjection,
                    "(_data like '%.log' OR _data like '%log%.txt') AND date_modified >= ? AND date_modified < ? ", todayArgs,
                    "_data asc");
            // The total of all groups is taken again before each scanCursor call, so each call
            // sees the bytes found so far.
            long total = logScanner.getTotalSize(logGroups);
            UnsupportedStub scanCallback = logCallback;
            logScanner.scanCursor(todayEntry, todayCursor, logCallback, total, logGroup);
            // Each age entry starts selected and is listed only when its scan leaves a size above
            // zero.
            todayEntry.setSelected(true);
            if (todayEntry.getSize() > 0L) {
                logItems.add(todayEntry);
            }
            JunkEntry weekEntry = new JunkEntry(1);
            weekEntry.setName(logContext.getString(R.string.title_log_last_7days));
            String[] weekProjection = {"_data", MediaStore.Files.FileColumns.SIZE, "title"};
            String[] weekArgs = new String[2];
            // 604800000 ms is seven days, so this window covers the seven days before today's
            // midnight without overlapping today's window.
            long weekStart = todayStart - 604800000L;
            weekArgs[0] = "" + weekStart / 1000L;
            weekArgs[1] = "" + todayStart / 1000L;
            logScanner.scanCursor(weekEntry, contentResolver.query(contentUri, weekProjection,
                    "(_data like '%.log' OR _data like '%log%.txt') AND date_modified >= ? AND date_modified < ? ", weekArgs,
                    "_data asc"), scanCallback, logScanner.getTotalSize(logGroups), logGroup);
            weekEntry.setSelected(true);
            if (weekEntry.getSize() > 0L) {
                logItems.add(weekEntry);
            }
            JunkEntry earlierEntry = new JunkEntry(1);
            earlierEntry.setName(logContext.getString(R.string.title_log_earlier));
            // The last entry takes every matching file older than weekStart, with no lower bound.
            logScanner.scanCursor(earlierEntry, contentResolver.query(contentUri, new String[]{"_data", MediaStore.Files.FileColumns.SIZE, "title"},
                    "(_data like '%.log' OR _data like '%log%.txt') AND date_modified < ?", new String[]{"" + weekStart / 1000L},
                    "_data asc"), scanCallback, logScanner.getTotalSize(logGroups), logGroup);
            earlierEntry.setSelected(true);
            if (earlierEntry.getSize() > 0L) {
                logItems.add(earlierEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JunkScanner.postScan(scanner, callback, 1);
        JunkScanner junkScanner = scanner;
        Context context2 = context;
        UnsupportedStub junkScanCallback = callback;
        SparseArray sparseArray = groups;
        Objects.requireNonNull(junkScanner);
        JunkGroup junkGroup = (JunkGroup) sparseArray.get(3);
        ArrayList<JunkNode> arrayList = junkGroup.nodes;
        try {
            // 209715200 bytes is 200 × 1024 × 1024; rows come back smallest first.
            Cursor cursor = context2.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data", MediaStore.Files.FileColumns.SIZE, "title"}, "_size >= ?", new String[]{"209715200"}, MediaStore.Files.FileColumns.SIZE + " asc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    // Every returned path is passed to reportPath, including paths that then fail
                    // isValidFile.
                    junkScanCallback.reportPath(path);
                    if (FileSizeUtil.isValidFile(path)) {
                        long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                        // typeId 0 makes a single-path entry of type 3: payload holds the path
                        // that delete removes.
                        JunkEntry largeEntry = new JunkEntry(0);
                        largeEntry.setName(FileSizeUtil.getFileName(path));
                        largeEntry.payload = path;
                        switch (largeEntry.typeId) {
                            case 0:
                                largeEntry.size = fileSize;
                                break;
                            default:
                                largeEntry.size = fileSize;
                                break;
                        }
                        // The group's byte count grows with each file before progress is posted
                        // with key 3 and the new total of all groups.
                        junkGroup.size += fileSize;
                        arrayList.add(largeEntry);
                        junkScanner.postProgress(junkScanCallback, 3, junkScanner.getTotalSize(sparseArray));
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JunkScanner.postScan(scanner, callback, 3);
        JunkScanner junkScanner2 = scanner;
        Context context3 = context;
        UnsupportedStub junkScanCallback2 = callback;
        SparseArray sparseArray2 = groups;
        Objects.requireNonNull(junkScanner2);
        JunkGroup junkGroup2 = (JunkGroup) sparseArray2.get(2);
        List arrayList2 = junkGroup2.nodes;
        try {
            // Any file whose path ends in .apk, smallest first.
            Cursor cursor = context3.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data", MediaStore.Files.FileColumns.SIZE, "title"}, "_data LIKE '%.apk'", null, MediaStore.Files.FileColumns.SIZE + " asc");
            if (cursor != null) {
                PackageManager packageManager = context3.getPackageManager();
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    junkScanCallback2.reportPath(path);
                    if (FileSizeUtil.isValidFile(path)) {
                        long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                        // JunkFile reports type 2, so the list shows this row with an icon loaded
                        // from its path.
                        JunkFile apkFile = new JunkFile();
                        apkFile.path = path;
                        String label;
                        try {
                            // Setting sourceDir and publicSourceDir to the archive path lets
                            // getApplicationLabel read the label from an APK that is not
                            // installed; when the archive cannot be parsed, getPackageArchiveInfo
                            // returns null and the resulting exception is caught below.
                            ApplicationInfo applicationInfo = packageManager.getPackageArchiveInfo(path, 0).applicationInfo;
                            applicationInfo.sourceDir = path;
                            applicationInfo.publicSourceDir = path;
                            label = packageManager.getApplicationLabel(applicationInfo).toString();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            label = null;
                        }
                        // Without a label the file name is shown instead.
                        if (label == null) {
                            label = FileSizeUtil.getFileName(path);
                        }
                        apkFile.name = label;
                        apkFile.size = fileSize;
                        junkGroup2.size += fileSize;
                        arrayList2.add(apkFile);
                        junkScanner2.postProgress(junkScanCallback2, 2, junkScanner2.getTotalSize(sparseArray2));
                    }
                }
                cursor.close();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        JunkScanner.postScan(scanner, callback, 2);
        JunkScanner junkScanner3 = scanner;
        UnsupportedStub junkScanCallback3 = callback;
        SparseArray sparseArray3 = groups;
        Objects.requireNonNull(junkScanner3);
        // Size reporting is posted to the main thread only after all three scans have been posted.
        TaskExecutor.post(new JunkSizeTask(junkScanner3, junkScanCallback3, sparseArray3));
    }

}
