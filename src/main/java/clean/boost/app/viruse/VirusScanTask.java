package clean.boost.app.viruse;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.VirusItem;
import task.TaskExecutor;

/**
 * Lists the installed user apps off the main thread. There is no signature data, so no app is
 * reported as a virus; an app that no installer claims (side-loaded) goes into the risk group
 * (type 7). The result goes to the callback on the main thread unless the scan was cancelled.
 */
public class VirusScanTask implements Runnable {

    public static final int TYPE_RISK = 7;

    public final VirusController controller;
    public final ArrayList<VirusItem> apps;
    public final VirusesCallback callback;
    public final ArrayList<VirusItem> threats;
    public final Map<String, String> labels = new HashMap<>();

    public VirusScanTask(VirusController controller, ArrayList<VirusItem> apps, VirusesCallback callback, ArrayList<VirusItem> threats) {
        this.controller = controller;
        this.apps = apps;
        this.callback = callback;
        this.threats = threats;
    }

    @Override
    public void run() {
        PackageManager packageManager = controller.activity.getPackageManager();
        String ownPackage = controller.activity.getPackageName();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (controller.cancelled) {
                return;
            }
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo == null || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || ownPackage.equals(packageInfo.packageName)) {
                continue;
            }
            VirusItem item = new VirusItem();
            item.packageName = packageInfo.packageName;
            item.label = applicationInfo.loadLabel(packageManager).toString();
            labels.put(item.packageName, item.label);
            apps.add(item);
            String installer;
            try {
                installer = packageManager.getInstallerPackageName(item.packageName);
            } catch (IllegalArgumentException e) {
                installer = null;
            }
            if (TextUtils.isEmpty(installer)) {
                item.type = TYPE_RISK;
                threats.add(item);
            }
        }
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!controller.cancelled) {
                    callback.onScanFinished(apps, labels, threats);
                }
            }
        });
    }
}
