/*
 * Shows the app-lock list. The list is a header row with a count, then a private section of locked
 * apps and a normal section of unlocked apps, each sorted with AppLockManager.LockStateComparator.
 * The activity registers itself as the AppLockManager callback in onCreate, and each load, add or
 * remove callback rebuilds listItems from the manager's lists and notifies the adapter. onCreate
 * also builds a permission dialog for missing overlay and usage-stats permissions. onStart may
 * send the user to KeyboardActivity with request code 1, and onActivityResult handles the return.
 */
package clean.boost.app.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.LockAppAdapter;
import app.analytics.AnalyticsHelper;
import applock.AppLockManager;
import applock.AppLockUtils;
import applock.LockPrefs;
import app.ui.base.BaseActivity;
import clean.boost.app.App;
import clean.boost.app.applock.view.MyRecyclerView;
import clean.boost.app.base.util.permission.PermissionType;
import app.permission.ui.PermissionDialog;
import crashlytics.CountedEvent;
import crashlytics.FatalEvent;
import app.lock.listener.LockAppListActions;
import app.lock.listener.LockAppListKeyboardClickListener;
import app.lock.listener.LockAppListQuestionClickListener;
import app.settingmodel.AppInfo;
import tracking.EventTracker;
import app.ui.ItemPopup;
import app.imageutil.DimenUtil;
import app.imageutil.PermissionUtils;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockAppListActivity extends BaseActivity implements AppLockManager.LockCallback {
    /**
     * This list object is handed to LockAppAdapter in onCreate, and refreshList clears and refills
     * it in place instead of replacing it.
     */
    public List<Object> listItems = new ArrayList<>();

    public MyRecyclerView recyclerView;
    public PopupWindow popupWindow;
    public View bgView;
    public PermissionDialog permissionDialog;

    public LockAppAdapter adapter;
    public boolean lockUnset;
    /**
     * Starts true so the first onStart opens the code screen. onCreate clears it when launched
     * from the security question or pattern screens, so that first start only re-arms it.
     */
    public boolean pendingForOS = true;

    /**
     * The rebuilt order is the header, then for each non-empty list a FatalEvent section title
     * followed by its sorted apps. An empty list adds no title. Collections.sort reorders the
     * passed lists in place, and every caller passes the manager's own lists.
     */
    public final void refreshList(List<AppInfo> lockedList, List<AppInfo> unlockedList) {
        listItems.clear();
        CountedEvent header = new CountedEvent();
        // Uses the lockedCount last set by onAppsLoaded, and onAppAdded and onAppRemoved reuse
        // that value unchanged.
        header.count = adapter.getHeaderCount(adapter.lockedCount);
        listItems.add(header);
        if (lockedList.size() > 0) {
            listItems.add(new FatalEvent(false, true, getString(R.string.private_app)));
            Collections.sort(lockedList, new AppLockManager.LockStateComparator());
            listItems.addAll(lockedList);
        }
        if (unlockedList.size() > 0) {
            listItems.add(new FatalEvent(true, true, getString(R.string.normal_app)));
            Collections.sort(unlockedList, new AppLockManager.LockStateComparator());
            listItems.addAll(unlockedList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the KeyboardActivity started in onStart, and its result 1 makes this
        // screen back out too. For other requests, result 0 finishes the activity if at least one
        // permission is now granted, and any other result shows the permission dialog again.
        if (requestCode == 1) {
            if (resultCode == 1) {
                onBackPressed();
            }
        } else if (resultCode == 0) {
            if (PermissionUtils.hasUsageStatsPermission(this) || PermissionUtils.hasOverlayPermission(this)) {
                finish();
            }
        } else {
            permissionDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        if ("FROM_SECURITY_QUESTION".equals(getIntent().getStringExtra("FROM")) || "FROM_PATTERN".equals(getIntent().getStringExtra("FROM"))) {
            pendingForOS = false;
        }
        findViewById(R.id.view_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_app);
        bgView = findViewById(R.id.view_bg);
        ((TextView) findViewById(R.id.tv_head_title)).setText(R.string.app_lock);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // The background view starts fully offset and scrolls with the list
        float maxOffset = DimenUtil.dpToPx(120.0f);
        recyclerView.bgView = bgView;
        recyclerView.bgMaxOffset = maxOffset;
        recyclerView.bgOffset = maxOffset;
        ViewGroup.LayoutParams params = bgView.getLayoutParams();
        params.height = DimenUtil.screenHeight;
        recyclerView.bgView.setLayoutParams(params);
        findViewById(R.id.iv_setting).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        // A two-entry menu for resetting the password and the security question, and each listener
        // receives both the activity and the popup.
        ItemPopup menuWindow = new ItemPopup(this);
        menuWindow.addItem(getString(R.string.reset_password), new LockAppListKeyboardClickListener(this, menuWindow));
        menuWindow.addItem(getString(R.string.reset_question), new LockAppListQuestionClickListener(this, menuWindow));
        menuWindow.sizeToContent();
        popupWindow = menuWindow;

        // Holds only the permissions not yet granted, each mapped to the explanation string the
        // dialog shows.
        Map<PermissionType, Integer> requiredPermissions = new HashMap<>();
        if (!PermissionUtils.hasOverlayPermission(this)) {
            requiredPermissions.put(PermissionType.FloatWindow, R.string.app_lock_float_window_note);
        }
        if (!PermissionUtils.hasUsageStatsPermission(this)) {
            requiredPermissions.put(PermissionType.AppUsage, R.string.app_manager_usage_note);
        }
        permissionDialog = new PermissionDialog(this, requiredPermissions, 3);
        permissionDialog.listener = new LockAppListActions(this);

        // A placeholder header with count 1 shows until onAppsLoaded fills the real list.
        CountedEvent header = new CountedEvent();
        header.count = 1;
        listItems.add(header);
        adapter = new LockAppAdapter(this, listItems);
        recyclerView.setAdapter(adapter);
        // onDestroy removes this registration only if it is still this instance.
        AppLockManager.getInstance(this).setCallback(this);
        lockUnset = AppLockUtils.isLockUnset();

        EventTracker.track("appLock");
        LockPrefs prefs = LockPrefs.getInstance(App.instance.getApplicationContext());
        prefs.editor.putBoolean("lockOpen", true);
        prefs.editor.apply();
        permissionDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logEvent("Applock列表页展示");
        // Refreshes the permission rows on every resume, so permissions granted in system settings
        // show once the user returns.
        permissionDialog.refreshPermissionViews();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the lock is open and both permissions are granted, pendingForOS alternates. One
        // start launches KeyboardActivity, and the next start, on return from it, only re-arms the
        // flag. This keeps the code screen from reopening in a loop. If any condition fails, the
        // flag is left unchanged.
        if (AppLockUtils.isLockOpen() && PermissionUtils.hasUsageStatsPermission(this) && PermissionUtils.hasOverlayPermission(this)) {
            if (pendingForOS) {
                pendingForOS = false;
                overridePendingTransition(0, 0);
                startActivityForResult(new Intent(this, KeyboardActivity.class), 1);
                return;
            }
            pendingForOS = true;
        }
    }

    @Override
    public void onAppAdded(AppInfo appInfo) {
        // Rebuilds the whole list from the manager's current lists rather than inserting the one
        // app.
        refreshList(AppLockManager.getInstance(this).lockedList, AppLockManager.getInstance(this).unlockedList);
    }

    @Override
    public void onAppRemoved(AppInfo appInfo) {
        refreshList(AppLockManager.getInstance(this).lockedList, AppLockManager.getInstance(this).unlockedList);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_setting:
                PopupWindow popupWindow = this.popupWindow;
                // The popup drops 4dp below the icon, and the x offset depends on the content
                // having been measured.
                popupWindow.showAsDropDown(v, -popupWindow.getContentView().getMeasuredWidthAndState(), DimenUtil.dpToPx(4.0f), Gravity.RIGHT);
                return;
            case R.id.view_back:
                onBackPressed();
                return;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Another instance may have set itself as callback since, so the callback is cleared only
        // when it still points here.
        if (AppLockManager.getInstance(this).callback == this) {
            AppLockManager.getInstance(this).setCallback(null);
        }
    }

    @Override
    public void onAppsLoaded(List<AppInfo> lockedApps, List<AppInfo> unlockedApps) {
        // Counts locked apps whose getSelected is true. For example, 3 locked apps with 2 selected
        // give lockedCount 2 and a header count of adapter.getHeaderCount(2).
        int num = 0;
        for (AppInfo item : lockedApps) {
            if (item.getSelected()) {
                num++;
            }
        }
        adapter.lockedCount = num;
        refreshList(AppLockManager.getInstance(this).lockedList, AppLockManager.getInstance(this).unlockedList);
    }
}
