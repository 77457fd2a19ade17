package app.junk.scan2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.boost.util.EnginePreferences;
import app.boost.util.MultiRoleWrapper;
import app.cache.CacheRuleManager;
import app.cache.LeftoverFile;
import app.imageutil.ResidualScanUtil;
import app.junk.scan.JunkGroupMerger;
import app.junk.scan.JunkGroupSummary;
import app.settingmodel.AppInfo;
import clean.boost.app.junk.MireRiaActivityTest;
import clean.boost.app.junk.util.Assistant;
import clean.boost.app.main.view.DialogAppUninstall;
import format.SizeFormatter;

@RunWith(RobolectricTestRunner.class)
public class CacheLoadTaskTest {

    File root;
    Application app;

    @Before
    public void setUp() {
        root = MireRiaActivityTest.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void nativeHelperReadsAndSizesAndTheBundledRulesLoad() throws Exception {
        MireRiaActivityTest.write(root, "tree/a.bin", 1024);
        MireRiaActivityTest.write(root, "tree/sub/b.bin", 2048);
        Assistant assistant = Assistant.getInstance();
        assertEquals(3, assistant.getpathsize(new File(root, "tree").getPath()));
        assertEquals(3072, BaseJunkScanner.sizeOf(new File(root, "tree")));
        assertEquals("", assistant.getrule(new File(root, "missing").getPath()));

        new CacheLoadTask(JunkCleaner.getInstance(app)).run();

        try (InputStream in = app.getAssets().open("private")) {
            assertEquals(new String(in.readAllBytes()), assistant.getrule(ResidualScanUtil.getRuleDir(app)));
        }
        CacheRuleManager rules = CacheRuleManager.getInstance();
        assertTrue(rules.loaded);
        assertEquals("/Android/data/com.android.chrome/cache", rules.primaryRules.get("com.android.chrome").get(0).path);
        assertEquals("/WhatsApp", rules.pkgRules.get("com.whatsapp").get(0).path);
        assertEquals("com.whatsapp", rules.typeRules.get("/WhatsApp").get(0).packageName);
        assertEquals("Hidden cache folder", rules.paths.get("/.cache").value);
        assertEquals(Collections.singletonList("/Download"), rules.names);
        assertEquals(Collections.singletonList(root.getPath()), MultiRoleWrapper.instance.paths);
    }

    static JunkCleaner cleanerWithGroups() {
        JunkCleaner cleaner = new JunkCleaner(RuntimeEnvironment.getApplication());
        for (int type = 1; type <= 3; type++) {
            cleaner.results.put(type, new JunkGroupMerger());
            cleaner.results.get(type).summary = new JunkGroupSummary();
        }
        return cleaner;
    }

    @Test
    public void scannersWalkEveryStorageRoot() throws Exception {
        File first = new File(root, "first");
        new File(first, "Android/data").mkdirs();
        File second = new File(root, "second");
        File cache = MireRiaActivityTest.write(second, "Android/data/com.gone.app/cache/x.bin", 1024).getParentFile();
        File hex = MireRiaActivityTest.write(second, "system/data/com.0123456789abcdef0123456789abcdef/y.bin", 2048);
        JunkCleaner cleaner = cleanerWithGroups();

        ResidualScanner residual = new ResidualScanner(app);
        residual.owner = cleaner;
        residual.rootPaths = Arrays.asList(first.getPath(), second.getPath());
        residual.run();
        JunkScanner scanner = new JunkScanner(app);
        scanner.owner = cleaner;
        scanner.rootPaths = residual.rootPaths;
        scanner.run();

        assertEquals(cache.getPath(), cleaner.results.get(3).groups.get(0).value.hash);
        assertTrue(cleaner.results.get(2).groups.get(0).value.paths.contains(hex.getPath()));
        assertEquals(1024 + 2048, cleaner.totalSize());
    }

    @Test
    public void leftoverFolderOfAnAppInstalledUnderTheSameNameIsKept() throws Exception {
        MireRiaActivityTest.write(root, "WhatsApp/b.bin", 1024);
        LeftoverFile rule = new LeftoverFile();
        rule.packageName = "com.whatsapp";
        rule.appName = "WhatsApp";
        AppInfo installed = new AppInfo();
        installed.appName = "WhatsApp";
        JunkCleaner cleaner = cleanerWithGroups();

        ResidualScanner residual = new ResidualScanner(app);
        residual.owner = cleaner;
        residual.rootPaths = Collections.singletonList(root.getPath());
        residual.appCacheRules.put("/WhatsApp", Collections.singletonList(rule));
        residual.packageEntries.put("com.whatsapp.w4b", installed);
        residual.run();

        assertEquals(0, cleaner.totalSize());
    }

    @Test
    public void aFolderNamedByTwoRulesIsKeptWhileEitherAppIsInstalled() throws Exception {
        MireRiaActivityTest.write(root, "Android/data/com.glu.android.gwallet/w.bin", 1024);
        JunkCleaner cleaner = cleanerWithGroups();
        JunkScanner scanner = new JunkScanner(app);
        scanner.owner = cleaner;
        scanner.rootPaths = Collections.singletonList(root.getPath());
        scanner.packageEntries.put("com.glu.android.gwallet", new AppInfo());
        scanner.run();

        assertEquals(0, cleaner.totalSize());
    }

    @Test
    public void removedAppLeavesFilesThatAreSizedAndOfferedForCleaning() throws Exception {
        new CacheLoadTask(JunkCleaner.getInstance(app)).run();
        MireRiaActivityTest.write(root, "WhatsApp/Media/a.bin", 4096);
        MireRiaActivityTest.write(root, "WhatsApp/b.bin", 1024);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.whatsapp")));
        ShadowLooper.idleMainLooper();

        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogAppUninstall.class.getName(), prompt.getComponent().getClassName());
        assertArrayEquals(new String[]{new File(root, "WhatsApp").getPath()}, prompt.getStringArrayExtra("paths"));
        DialogAppUninstall dialog = Robolectric.buildActivity(DialogAppUninstall.class, prompt).setup().get();
        assertEquals(SizeFormatter.formatSize(dialog, 5120), ((TextView) dialog.findViewById(R.id.txt_value)).getText().toString());
    }

    @Test
    public void aTableSectionWithoutRowsLeavesTheRulesUnloaded() throws Exception {
        EnginePreferences.getInstance(app).edit.putLong("dbversion", 1559719642).commit();
        String head = "tablename\tcache\t1\n1\tp\tk\tn\t@2/x\t1\t0\ntablename\tapp\t1\n1\tA\t/a\tp\n";
        String apk = "tablename\tapkpath\t0\n";
        List<Boolean> loaded = new ArrayList<>();
        for (String tail : new String[]{"tablename\tcustompath\t0\n" + apk, "tablename\tcustompath\t1\n/t\tTemp\n" + apk}) {
            CacheRuleManager.instance = null;
            try (FileWriter out = new FileWriter(ResidualScanUtil.getRuleDir(app))) {
                out.write(head + tail);
            }
            new CacheLoadTask(JunkCleaner.getInstance(app)).run();
            loaded.add(CacheRuleManager.instance.loaded);
        }
        // the first table stops at its empty custompath section, the second loads
        assertEquals(Arrays.asList(false, true), loaded);
        assertEquals("/Android/data/p/files/x", CacheRuleManager.instance.primaryRules.get("p").get(0).path);
        assertEquals("Temp", CacheRuleManager.instance.paths.get("/t").value);
    }
}
