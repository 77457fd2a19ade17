/*
 * Tests InstalledAppsManager's package listing and listener events, and ScreenStateMonitor's
 * forwarding of screen broadcasts. setUp clears all the singletons involved so each test builds
 * them against its own app. install registers a bare PackageInfo with the shadow PackageManager.
 */
package app.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;

import app.imageutil.PrefsHelper;
import app.junk.scan2.JunkCleaner;
import app.settingmodel.AppInfo;
import clean.boost.app.App;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsManagerTest {
    App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        PrefsHelper.instance = null;
        JunkCleaner.instance = null;
        InstalledAppsManager.instance = null;
        ScreenStateMonitor.instance = null;
    }

    /**
     * Only the package name and an empty ApplicationInfo are set; the test checks nothing more.
     */
    void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void registryListsAppsAndReportsInstallsAndRemovals() {
        install("com.example.mail");
        // Built after mail is installed, so its first listing already contains mail.
        InstalledAppsManager manager = InstalledAppsManager.getInstance(app);
        List<String> events = new ArrayList<>();
        manager.addListener(new InstalledAppsManager.AppListener() {
            public void onAppRemoved(String packageName, AppInfo info) { events.add("removed " + packageName); }
            public void onAppAdded(AppInfo info) { events.add("added " + info.packageName); }
            public void onInstalledLoaded() { }
            public void onSizesLoaded() { }
        });
        // The app itself is left out.
        assertEquals(Set.of("com.example.mail"), manager.getAppInfos().keySet());
        // Chat is put into the package manager before the ADDED broadcast. Mail is never removed
        // from the package manager, so its removal from the listing follows from the REMOVED
        // broadcast alone.
        install("com.example.chat");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
        ShadowLooper.idleMainLooper();
        // Events arrive in broadcast order, and the map then holds only chat.
        assertEquals(List.of("added com.example.chat", "removed com.example.mail"), events);
        assertEquals(Set.of("com.example.chat"), manager.getAppInfos().keySet());
    }

    @Test
    public void screenMonitorPassesScreenEventsOn() {
        ScreenStateMonitor monitor = ScreenStateMonitor.getInstance(app);
        List<Integer> states = new ArrayList<>();
        // Expected states: screen off gives 1, screen on gives 0 and user present gives 2.
        monitor.addListener((intent, state, replay) -> states.add(state));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1, 0, 2), states);
    }
}
