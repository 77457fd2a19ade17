/*
 * Builds the app list and threat list of one virus scan on a worker thread, then posts both, with
 * a package-to-label map, to the main thread. run loads the threat table first, then walks the
 * installed packages and appends to the lists the caller passed in. Those lists should not be read
 * until the callback fires. controller.cancelled is checked for each package and again on the main
 * thread, so a cancelled scan delivers nothing.
 */
package clean.boost.app.viruse;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.VirusItem;
import task.TaskExecutor;

/**
 * Lists the installed user apps off the main thread and matches them against the threat list
 * shipped in assets/virus_list, one "package TAB type" line each (type 7 is the risk group, any
 * other type the virus group). The result goes to the callback on the main thread unless the scan
 * was cancelled.
 */
public class VirusScanTask implements Runnable {

    public final VirusController controller;
    /**
     * Filled in place by run in install order and shared with the caller, so only the scan thread
     * writes it until onScanFinished.
     */
    public final ArrayList<VirusItem> apps;
    public final VirusesCallback callback;
    /**
     * Holds the same VirusItem objects as apps, so a type set on a threat also shows in the apps
     * list.
     */
    public final ArrayList<VirusItem> threats;
    /**
     * Package to label for every listed app; a repeated package name overwrites the earlier label.
     */
    public final Map<String, String> labels = new HashMap<>();

    public VirusScanTask(VirusController controller, ArrayList<VirusItem> apps, VirusesCallback callback, ArrayList<VirusItem> threats) {
        this.controller = controller;
        this.apps = apps;
        this.callback = callback;
        this.threats = threats;
    }

    @Override
    public void run() {
        // Loaded before the package walk; if the asset cannot be read the map is empty and no app
        // becomes a threat.
        Map<String, Integer> threatTypes = loadThreatList();
        PackageManager packageManager = controller.activity.getPackageManager();
        String ownPackage = controller.activity.getPackageName();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (controller.cancelled) {
                return;
            }
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Skips entries without application info, system apps and this app itself, so a
            // package with FLAG_SYSTEM set never reaches apps.
            if (applicationInfo == null || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || ownPackage.equals(packageInfo.packageName)) {
                continue;
            }
            VirusItem item = new VirusItem();
            item.packageName = packageInfo.packageName;
            item.label = applicationInfo.loadLabel(packageManager).toString();
            labels.put(item.packageName, item.label);
            apps.add(item);
            // Exact package-name lookup: a line "com.x<TAB>7" makes com.x a threat with type 7.
            Integer type = threatTypes.get(item.packageName);
            if (type != null) {
                item.type = type;
                threats.add(item);
            }
        }
        // Posting hands the lists to the main thread; the cancel check inside covers a screen
        // destroyed after the loop had already finished.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!controller.cancelled) {
                    callback.onScanFinished(apps, labels, threats);
                }
            }
        });
    }

    /**
     * Reads the threat list into package -> type. Lines starting with # are comments.
     */
    public Map<String, Integer> loadThreatList() {
        Map<String, Integer> types = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(controller.activity.getAssets().open("virus_list")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Split before the comment check; only lines with exactly two tab fields count, so
                // "pkg<TAB>7<TAB>extra" or a line without a tab is skipped.
                String[] fields = line.split("\t");
                if (!line.startsWith("#") && fields.length == 2) {
                    // A later line with the same package overwrites the earlier type.
                    types.put(fields[0], Integer.parseInt(fields[1]));
                }
            }
        } catch (IOException e) {
            // without the list no app is reported
        }
        return types;
    }
}
