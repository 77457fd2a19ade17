/*
 * Lists installed user apps that are not in the ignore store, so the user can pick ones to add.
 * The adapter shares appList and has a BatteryIgnoreAddListener attached. The screen registers
 * with InstalledAppsManager in onCreate and removes itself in onDestroy. When the manager reports
 * the installed list is loaded, onInstalledLoaded filters userApps against the stored package
 * names and refreshes the list and the empty-state text.
 */
package clean.boost.app.battery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import app.adapter.AppIgnoreAdapter;
import app.battery.BatteryIgnoreAddListener;
import app.screen.InstalledAppsManager;
import app.settingmodel.AppInfo;
import store.IgnoreListStore;
import app.ui.base.BaseActivity;

public class BatteryAddToIgnoreActivity extends BaseActivity implements InstalledAppsManager.AppListener {
    public AppIgnoreAdapter adapter;
    public ArrayList<AppInfo> appList = new ArrayList<>();
    public TextView emptyView;
    /**
     * Snapshot of the ignore store, read again on each onInstalledLoaded.
     */
    public HashSet<String> ignoredPackages; // 已忽略的包名

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_add_ignore);
        findViewById(R.id.view_back).setOnClickListener(this);
        emptyView = findViewById(R.id.tv_no_item);
        RecyclerView rc = findViewById(R.id.rc);
        adapter = new AppIgnoreAdapter(this, appList);
        rc.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rc.setAdapter(adapter);
        adapter.listener = new BatteryIgnoreAddListener(this);
        // Registers only after the adapter and appList are ready, so a load callback has somewhere
        // to put its results.
        InstalledAppsManager.getInstance(this).addListener(this); // 全局加载列表
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the manager's listener collection directly, ending callbacks
        // to a destroyed screen.
        InstalledAppsManager.getInstance(this).listeners.remove(this);
    }

    @Override
    public void onInstalledLoaded() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        ignoredPackages = IgnoreListStore.getIgnoredPackages(this);
        for (Map.Entry<String, AppInfo> entry : InstalledAppsManager.getInstance(this).userApps.entrySet()) {
            // Keeps only packages absent from the ignore store.
            if (!ignoredPackages.contains(entry.getKey())) {
                AppInfo appInfo = entry.getValue();
                // Marks each listed app as not ignored before it reaches the adapter.
                appInfo.isHidden = false;
                apps.add(appInfo);
            }
        }
        // Adds the filtered apps to the list the adapter already holds, then notifies it.
        appList.addAll(apps);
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
        if (v.getId() == R.id.view_back) {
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
