package clean.boost.app.main.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.cache.*;
import app.imageutil.PrefsHelper;
import app.junk.scan2.JunkCleaner;
import app.screen.InstalledAppsManager;
import applock.*;
import clean.boost.app.App;
import com.speedoptimize.tool.clean.R;
import format.SizeFormatter;

@RunWith(RobolectricTestRunner.class)
public class ReminderDialogsTest {
    static final String PKG = "com.example.chat";
    App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        PrefsHelper.instance = null;
        LockPrefs.instance = null;
        JunkCleaner.instance = null;
        InstalledAppsManager.instance = null;
        AppLockManager.instance = null;
        CacheRuleManager.instance = null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void installPromptLocksTheNewApp() {
        LockPrefs.getInstance(app).editor.putBoolean("lockOpen", true).apply();
        AppLockManager.getInstance(app);
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        ShadowLooper.idleMainLooper();

        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogAppInstall.class.getName(), prompt.getComponent().getClassName());
        DialogAppInstall d = Robolectric.buildActivity(DialogAppInstall.class, prompt).setup().get();
        d.findViewById(R.id.btn_lock).performClick();
        assertTrue(LockPrefs.getInstance(app).prefs.getStringSet("lockApps", null).contains(PKG));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(d.isFinishing());
    }

    @Test
    public void uninstallPromptDeletesTheLeftovers() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "ChatData");
        dir.mkdirs();
        Files.write(new File(dir, "cache.bin").toPath(), new byte[2048]);
        // After a junk scan has loaded the rules naming the app's folders.
        JunkCleaner.getInstance(app).finished = true;
        LeftoverFile rule = new LeftoverFile();
        rule.path = "/ChatData";
        CacheRuleManager.getInstance().pkgRules = Collections.singletonMap(PKG, Collections.singletonList(rule));
        InstalledAppsManager.getInstance(app);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        ShadowLooper.idleMainLooper();

        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogAppUninstall.class.getName(), prompt.getComponent().getClassName());
        DialogAppUninstall d = Robolectric.buildActivity(DialogAppUninstall.class, prompt).setup().get();
        assertEquals("2.05 kB", text(d, R.id.txt_value));
        d.findViewById(R.id.btn_delete).performClick();
        assertFalse(dir.exists());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertTrue(d.isFinishing());
    }

    @Test
    public void uninstallPromptWithNothingLeftShowsNothingFound() {
        Intent prompt = new Intent(app, DialogAppUninstall.class).putExtra("paths", new String[0]);
        DialogAppUninstall d = Robolectric.buildActivity(DialogAppUninstall.class, prompt).setup().get();
        assertEquals(SizeFormatter.formatSize(d, 0), text(d, R.id.txt_value));
    }

    @Test
    public void warningShowsReadingAndOpensTheFix() {
        Intent memory = new Intent(app, DialogWarning.class).putExtra("W_Type", 2).putExtra("value", 85);
        DialogWarning d = Robolectric.buildActivity(DialogWarning.class, memory).setup().get();
        assertEquals("85%", text(d, R.id.txt_value));
        d.findViewById(R.id.btn_go).performClick();
        assertEquals("to_device_boost", shadowOf(d).getNextStartedActivity().getStringExtra("to"));
        assertTrue(d.isFinishing());
    }
}
