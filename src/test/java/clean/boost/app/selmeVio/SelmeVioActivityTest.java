/*
 * Runs the deep scan in SelmeVioActivity against a fake media provider. Files are made on disk and
 * listed in an in-memory table; the scan groups them into logs by age, APKs and big files;
 * cleaning deletes the ticked ones and opens the result page. MediaProvider answers every query
 * from one table, so each file a test wants found must be added with media. The test waits on scan
 * and animation flags set by other threads, ticks the remaining groups, then waits for the result
 * page to start.
 */
package clean.boost.app.selmeVio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.speedoptimize.tool.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import app.selmevio.JunkEntry;
import clean.boost.app.junk.MireRiaActivityTest;
import clean.boost.app.result.ResultActivity;

@RunWith(RobolectricTestRunner.class)
public class SelmeVioActivityTest {

    /** Stands in for the system media provider: answers MediaStore.Files queries from a table. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; setUp fills it before the
         * provider is registered.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The URI is ignored: every query runs on the files table with the caller's columns,
            // selection and order.
            return db.query("files", columns, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    File root;

    @Before
    public void setUp() {
        // prepare returns the storage root that the files are made under.
        root = MireRiaActivityTest.prepare();
        // A null path gives an in-memory database, new for each test.
        MediaProvider.db = SQLiteDatabase.create(null);
        MediaProvider.db.execSQL("CREATE TABLE files (_data TEXT, _size INTEGER, title TEXT, date_modified INTEGER)");
        // Registered under the "media" authority so MediaStore queries reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    File media(String path, long size, long daysAgo) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength sizes the file without writing data, so even 200 MB costs little.
            out.setLength(size);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_size", size);
        row.put("title", file.getName());
        // date_modified is in seconds: a file 3 days old gets now / 1000 - 259,200.
        row.put("date_modified", System.currentTimeMillis() / 1000 - daysAgo * 86400);
        MediaProvider.db.insert("files", null, row);
        return file;
    }

    @Test
    public void deepScanListsLogsByDateBigFilesAndApksThenDeletesTheTickedOnes() throws Exception {
        File log = media("logs/app.log", 1000, 0);
        File weekLog = media("logs/net_log1.txt", 1000, 3);
        File oldLog = media("logs/old.log", 1000, 30);
        File big = media("Movies/big.mkv", 200L * 1024 * 1024, 40);
        File apk = media("Download/old.apk", 5000, 40);
        // The small recent song is expected to be neither listed nor deleted.
        File song = media("Music/small.mp3", 7000, 0);

        SelmeVioActivity activity = Robolectric.buildActivity(SelmeVioActivity.class).setup().get();
        MireRiaActivityTest.waitFor(() -> activity.scanFinished && activity.animationFinished);

        assertEquals(activity.getString(R.string.junk_found), activity.pathText.getText().toString());
        // Group 1 holds the logs as three age entries, each with one path: today, the last 7 days
        // and earlier.
        int[] names = {R.string.title_log_today, R.string.title_log_last_7days, R.string.title_log_earlier};
        File[] logs = {log, weekLog, oldLog};
        for (int i = 0; i < 3; i++) {
            JunkEntry entry = (JunkEntry) activity.junkGroups.get(1).nodes.get(i);
            assertEquals(activity.getString(names[i]), entry.getName());
            assertEquals(Arrays.asList(logs[i].getPath()), entry.payload);
        }
        assertEquals("old.apk", activity.junkGroups.get(2).nodes.get(0).getName());
        assertEquals("big.mkv", activity.junkGroups.get(3).nodes.get(0).getName());
        // 3000 bytes of logs + 5000 for the APK + 209,715,200 for the big file = 209,723,200; the
        // 7000-byte song is not counted.
        long all = 3000 + 5000 + 200L * 1024 * 1024;
        assertEquals(all, activity.scannedSize);
        // logs start ticked; the APK and big-file groups are ticked on their group rows
        assertEquals(3000, activity.selectedSize);
        for (int position = 1; position <= 2; position++) {
            activity.junkAdapter.getGroupView(position, false, null, activity.junkList).findViewById(R.id.ch_click).performClick();
        }
        assertEquals(all, activity.selectedSize);

        activity.cleanButton.performClick();
        // Deletion runs off the main thread; peek leaves the intent in place for the read below.
        MireRiaActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertFalse(log.exists() || oldLog.exists() || big.exists() || apk.exists());
        assertTrue(song.exists());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // result_from 7 identifies this feature to the result page.
        assertEquals(7, result.getIntExtra("result_from", 0));
    }
}
