/*
 * Shows the user's installed apps on three ViewPager pages, each holding the same apps in a
 * different order, and uninstalls queued apps one after another. InstalledAppsManager notifies
 * this activity when the list loads, when sizes arrive and when an app is added or removed. Each
 * event calls refreshLists, which rebuilds allItems from the manager's userApps and copies a
 * sorted list into every fragment. uninstallNext asks the system to uninstall the head of the
 * queue with request code 99, and onActivityResult calls it again until the queue is empty. The
 * listener is added in onCreate and removed in onDestroy.
 */
package clean.boost.app.appManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsHelper;
import app.imageutil.AppUtils;
import app.model.AppItem;
import app.manager.list.ListPagerAdapter;
import app.manager.listener.AppItemListener;
import app.manager.listener.AppManagerCallback;
import app.manager.ui.AppManagerFragment;
import app.screen.InstalledAppsManager;
import app.settingmodel.AppInfo;
import app.sort.StartTimeComparator;
import app.sort.TaskOrderComparator;
import app.sort.ValueComparator;
import app.ui.base.BaseActivity;

import clean.boost.app.appManager.view.PagerIndexView;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AppItemListener, AppManagerCallback, InstalledAppsManager.AppListener {

    /**
     * Packages waiting to be uninstalled, head first; uninstallNext starts the head and removes it
     * at once, so the queue holds only apps not yet started.
     */
    public List<AppItem> uninstallQueue;

    public ViewPager viewPager;
    public PagerIndexView indexView;
    public ProgressBar progressBar;
    public ArrayList<AppManagerFragment> pages = new ArrayList<>();
    public List<TextView> tabViews;

    public InstalledAppsManager dataManager;
    public List<AppItem> allItems;
    /**
     * Ticked items; refreshLists reuses these objects so a tick survives a rebuild, and
     * onAppRemoved drops the entry once its app is gone.
     */
    public List<AppItem> pendingItems;

    /**
     * Does nothing on an empty queue, which ends the chain driven by onActivityResult.
     */
    public final void uninstallNext() {
        if (uninstallQueue.size() > 0) {
            AppUtils.uninstallAppForResult(this, uninstallQueue.get(0).appInfo.packageName, 99);
            uninstallQueue.remove(0);
        }
    }

    /**
     * Rebuilds every page from dataManager.userApps, keeping ticked items. This runs on every
     * install, removal and load event, so each page is fully re-sorted each time.
     */
    public final void refreshLists() {
        allItems.clear();
        for (AppInfo appInfo : dataManager.userApps.values()) {
            AppItem appItem = new AppItem();
            // A ticked app keeps its pending item, so the tick and the uninstall queue stay as one.
            for (AppItem pending : pendingItems) {
                if (pending.appInfo.packageName.equals(appInfo.packageName)) {
                    appItem = pending;
                }
            }
            appItem.appInfo = appInfo;
            allItems.add(appItem);
        }

        for (AppManagerFragment fragment : pages) {
            // items is allItems itself, so every sort reorders the shared list; each fragment gets
            // its own copy through addAll before the next page sorts it again.
            List<AppItem> items = allItems;
            // Mode 1 uses TaskOrderComparator(0), 2 uses ValueComparator and 0 uses
            // StartTimeComparator; any other mode leaves allItems in its previous order.
            if (fragment.sortMode == 1) {
                Collections.sort(items, new TaskOrderComparator(0));
            } else if (fragment.sortMode == 2) {
                Collections.sort(items, new ValueComparator());
            } else if (fragment.sortMode == 0) {
                Collections.sort(items, new StartTimeComparator());
            }
            fragment.items.clear();
            fragment.items.addAll(items);
            // The adapter may not exist yet; the items are updated either way and only the notify
            // is skipped.
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the result code is, so a cancelled uninstall still moves on to the next
        // queued app.
        if (requestCode == 99) {
            uninstallNext();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appmanager);

        allItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        uninstallQueue = new ArrayList<>();

        findViewById(R.id.view_back).setOnClickListener(this);
        viewPager = findViewById(R.id.view_pager);
        indexView = findViewById(R.id.view_index);
        progressBar = findViewById(R.id.app_progress);

        TextView btnSize = findViewById(R.id.tv_btn_size);
        TextView btnTime = findViewById(R.id.tv_btn_time);
        TextView btnName = findViewById(R.id.tv_btn_name);
        btnSize.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        btnName.setOnClickListener(this);

        // Tab order matches the page order
        tabViews = new ArrayList<>();
        tabViews.add(btnTime);
        tabViews.add(btnSize);
        tabViews.add(btnName);

        // Constructor arguments are the sortMode values that refreshLists checks.
        AppManagerFragment defaultFragment = new AppManagerFragment(0);
        final AppManagerFragment nameAscFragment = new AppManagerFragment(2);
        final AppManagerFragment sizeDescFragment = new AppManagerFragment(1);
        // The order of these adds, not the sortMode value, decides which pager index each
        // fragment gets.
        pages.add(nameAscFragment);
        pages.add(defaultFragment);
        pages.add(sizeDescFragment);

        for (AppManagerFragment fragment : pages) {
            fragment.activityCallback = this;
            fragment.itemListener = this;
        }

        dataManager = InstalledAppsManager.getInstance(this);
        dataManager.addListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        final ListPagerAdapter adapter = new ListPagerAdapter(fragmentManager, pages, 0);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both neighbours of the current page alive, so with three pages none
        // is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the shared manager from holding and calling this finished
        // activity.
        dataManager.listeners.remove(this);
    }

    @Override
    public void onAppAdded(AppInfo appInfo) {
        refreshLists();
    }

    @Override
    public void onAppRemoved(String packageName, AppInfo appInfo) {
        // Only the first pending item with that package is removed, then the lists are rebuilt
        // without it.
        for (Iterator<AppItem> iterator = pendingItems.iterator(); iterator.hasNext(); ) {
            AppItem appItem = iterator.next();
            if (packageName.equals(appItem.appInfo.packageName)) {
                iterator.remove();
                break;
            }
        }
        refreshLists();
        Toast.makeText(this, R.string.app_manager_uninstall_completed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_btn_time:
                // Buttons map to fixed pager indices 0, 1 and 2, the same order tabViews uses for
                // highlighting in onPageSelected.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_btn_size:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_btn_name:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logEvent("AppManager页面展示");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the fractional scroll position so the indicator slides with the finger.
        indexView.updateIndicator(position, positionOffset);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int index) {
        for (int position = 0; position < tabViews.size(); position++) {
            // Only the tab at the selected index gets the highlight colour; every other tab is
            // reset to the light colour.
            tabViews.get(position).setTextColor(getResources().getColor(position == index ? R.color.result_circle_bg : R.color.text_light_color));
        }

    }

    @Override
    public void onInstalledLoaded() {
        refreshLists();
        // The spinner is hidden after the installed list loads, not after size updates.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSizesLoaded() {
        refreshLists();
    }
}
