/*
 * Registers with InstalledAppsManager in onResume, so coming back from BatteryAddToIgnoreActivity
 * registers again. It removes itself only in onDestroy. onInstalledLoaded rebuilds appList from
 * the stored package names that match userApps, marking each as ignored. The adapter shares
 * appList and has a BatteryIgnoreRemoveListener attached.
 */
package clean.boost.app.battery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;
import java.util.HashSet;

import app.adapter.AppIgnoreAdapter;
import app.battery.BatteryIgnoreRemoveListener;
import app.screen.InstalledAppsManager;
import app.settingmodel.AppInfo;
import store.IgnoreListStore;
import app.ui.base.BaseActivity;

/**
 * Shows the ignored apps. Once every stored package has been loaded into appList, whatever appList
 * holds when the screen is destroyed is written back to the store.
 */
public class BatteryIgnoreActivity extends BaseActivity implements InstalledAppsManager.AppListener {
    public AppIgnoreAdapter adapter;
    public ArrayList<AppInfo> appList = new ArrayList<>();
    public TextView emptyView;
    /**
     * True only when every stored package was found in userApps on the latest load; it decides
     * whether onDestroy may overwrite the store.
     */
    private boolean fullyLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_white);
        findViewById(R.id.view_back).setOnClickListener(this);
        findViewById(R.id.view_add).setOnClickListener(this);
        emptyView = findViewById(R.id.tv_no_item);
        RecyclerView rc = findViewById(R.id.rc);
        adapter = new AppIgnoreAdapter(this, appList);
        rc.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rc.setAdapter(adapter);
        adapter.listener = new BatteryIgnoreRemoveListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before saving, so no load callback can change appList during the save.
        InstalledAppsManager.getInstance(this).listeners.remove(this);
        if (fullyLoaded) {
            // Saves appList as it stands at destroy time. Because the adapter shares the list,
            // changes made through it are what gets stored.
            IgnoreListStore.save(appList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, including the return from the add screen.
        InstalledAppsManager.getInstance(this).addListener(this); // 全局加载列表
    }

    @Override
    public void onInstalledLoaded() {
        HashSet<String> ignoredPackages = IgnoreListStore.getIgnoredPackages(this);
        ArrayList<AppInfo> apps = new ArrayList<>();
        // Stored packages missing from userApps are skipped. Order follows HashSet iteration,
        // which is unspecified.
        for (String pkg : ignoredPackages) {
            AppInfo appInfo = InstalledAppsManager.getInstance(this).userApps.get(pkg);
            if (appInfo != null) {
                // Marks entries as ignored before they reach the shared list.
                appInfo.isHidden = true;
                apps.add(appInfo);
            }
        }
        // Clears before adding, so a repeat load replaces the list instead of appending to it.
        appList.clear();
        appList.addAll(apps);
        // Example: five stored packages with four found in userApps leaves this false, so
        // onDestroy does not overwrite the store with only four.
        fullyLoaded = apps.size() == ignoredPackages.size();
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public final void updateEmptyView() {
        // The empty-state text shows exactly when appList has no entries.
        emptyView.setVisibility(appList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_add) {
            startActivity(new Intent(this, BatteryAddToIgnoreActivity.class));
        } else if (id == R.id.view_back) {
            onBackPressed();
        }
    }

    @Override
    public void onAppAdded(AppInfo app) {
    }

    @Override
    public void onAppRemoved(String packageName, AppInfo appInfo) {
    }

    @Override
    public void onSizesLoaded() {
    }
}
