/*
 * Shared helpers for the app-lock tests. install registers a package with a real APK file so that
 * sizes can be read. freshManagers clears every singleton and static flag involved and waits until
 * the apps are loaded. waitFor polls a condition while pumping the main looper. draw feeds a
 * pattern gesture to PatternView, and clickRow lays out a RecyclerView and clicks a row or a child
 * of it.
 */
package applock;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.imageutil.PrefsHelper;
import app.notification.CleanNotifier;
import app.screen.InstalledAppsManager;
import clean.boost.app.App;
import clean.boost.app.applock.view.cell.PatternView;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

public class LockTestSupport {

    public static void install(String pkg, String label, long installTime, int apkSize, boolean system) throws Exception {
        // The APK file is apkSize zero bytes under the files directory and is used as sourceDir,
        // so the size read back equals apkSize.
        File apk = new File(App.instance.getFilesDir(), pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[apkSize]);
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.firstInstallTime = installTime;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(App.instance.getPackageManager()).installPackage(pi);
    }

    /** Drops the singletons of earlier tests, then waits until the installed apps are loaded. */
    public static AppLockManager freshManagers() {
        LockPrefs.instance = null;
        PrefsHelper.instance = null;
        CleanNotifier.instance = null;
        AdLockManager.instance = null;
        InstalledAppsManager.instance = null;
        AppLockManager.instance = null;
        // The static ForegroundAppMonitor fields are reset too, since a lock left pending by an
        // earlier test would change the next lock decision.
        ForegroundAppMonitor.lockPending = false;
        ForegroundAppMonitor.lastPackage = null;
        AppLockManager manager = AppLockManager.getInstance(App.instance);
        // Waits for both the lock model and the app sizes, which load asynchronously.
        waitFor(() -> manager.loaded && InstalledAppsManager.instance.sizesLoaded);
        return manager;
    }

    public static void waitFor(Callable<Boolean> condition) {
        try {
            // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds in
            // all, ending early once the condition holds.
            for (int i = 0; i < 500 && !condition.call(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // A final check after the loop. The AssertionError thrown here is an Error, so the
            // catch below does not wrap it; the catch wraps only exceptions from the condition or
            // from sleep.
            if (!condition.call()) {
                throw new AssertionError("condition not reached");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static LockPrefs prefs() {
        return LockPrefs.getInstance(App.instance);
    }

    /** Draws through the cells 0..8 (row * 3 + column) in one gesture. */
    public static void draw(PatternView view, int... cells) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // The loop sends cells.length + 1 events: DOWN on the first cell, MOVE through the rest,
        // and UP repeated on the last cell. For cells 0, 4, 8 that is DOWN 0, MOVE 4, MOVE 8, UP
        // 8. An empty array fails here on index -1.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Column is cell % 3 and row is cell / 3, so cell 5 is at column 2, row 1.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.cellCenterX(cell % 3), view.cellCenterY(cell / 3), 0));
        }
    }

    public static void clickRow(RecyclerView list, int position, int childId) {
        // Same forced layout as NotificationAdapterTest.row, so that a view holder exists for the
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
    }
}
