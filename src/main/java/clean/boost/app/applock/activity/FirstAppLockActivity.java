/*
 * First-run screen where the user picks apps to lock before setting a pattern. AppListAdapter
 * shows a header row (a CountedEvent with count 1) followed by AppInfo items. refreshItems
 * rebuilds that list whenever AppLockManager, with this activity as its callback, reports apps
 * loaded, added or removed. The protect button shows the count and opens KeyboardActivity for
 * result 101. That code comes back only after both the pattern and the question are set, and this
 * screen then finishes.
 */
package clean.boost.app.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.imageutil.DimenUtil;
import app.imageutil.PrefsHelper;
import app.lock.listener.FirstAppLockCountListener;
import app.settingmodel.AppInfo;
import app.ui.base.BaseActivity;
import applock.AppLockManager;
import applock.LockPrefs;

import clean.boost.app.App;
import clean.boost.app.applock.view.MyRecyclerView;

import com.speedoptimize.tool.clean.R;

import crashlytics.CountedEvent;

import adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FirstAppLockActivity extends BaseActivity implements AppLockManager.LockCallback {

    public View bgView;
    /**
     * Shared with appAdapter, so it must be changed in place and followed by a notify call.
     */
    public final List<Object> items = new ArrayList<>();
    public int selectedCount = 0;
    public TextView protectButton;
    public MyRecyclerView appList;
    public AppListAdapter appAdapter;


    /**
     * Rebuilds items as the header plus the given list, then passes list.size(), which excludes
     * the header, to the button. Example: two locked apps give three rows and a button count of 2.
     */
    public final void refreshItems(List<AppInfo> list) {
        items.clear();
        CountedEvent header = new CountedEvent();
        header.count = 1;
        items.add(header);
        items.addAll(list);
        appAdapter.notifyDataSetChanged();
        updateButton(list.size());
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_first_app_lock);
        LockPrefs lockPrefs = LockPrefs.getInstance(App.instance.getApplicationContext());
        // Sets the "also_show" flag in LockPrefs every time this screen is created.
        lockPrefs.editor.putBoolean("also_show", true);
        lockPrefs.editor.apply();
        appList = findViewById(R.id.rv_app);
        bgView = findViewById(R.id.view_bg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        appList.setLayoutManager(linearLayoutManager);
        findViewById(R.id.iv_back).setOnClickListener(this);
        protectButton = findViewById(R.id.tv_save);
        protectButton.setOnClickListener(this);
        CountedEvent header = new CountedEvent();
        header.count = 1;
        items.add(header);
        // Until the manager's callback fires, the button reflects the manager's current lockedList
        // size.
        updateButton(AppLockManager.getInstance(this).lockedList.size());
        appAdapter = new AppListAdapter(this, items);
        appAdapter.countListener = new FirstAppLockCountListener(this);
        // From here AppLockManager reports through onAppsLoaded, onAppAdded and onAppRemoved;
        // onDestroy unhooks it.
        AppLockManager.getInstance(this).setCallback(this);
        appList.setAdapter(appAdapter);
        MyRecyclerView myRecyclerView = appList;
        View bg = bgView;
        // The background starts at its full 200 dp offset and spans the whole screen height;
        // MyRecyclerView holds the view and both offset values.
        float maxOffset = DimenUtil.dpToPx(200F);
        myRecyclerView.bgView = bg;
        myRecyclerView.bgMaxOffset = maxOffset;
        myRecyclerView.bgOffset = maxOffset;
        ViewGroup.LayoutParams layoutParams = bg.getLayoutParams();
        layoutParams.height = DimenUtil.screenHeight;
        myRecyclerView.bgView.setLayoutParams(layoutParams);
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        // Stores -1 as the lock-screen entry time whenever this screen opens.
        prefsHelper.editor.putLong("app_lock_enter_time", -1L);
        prefsHelper.editor.apply();
    }

    public final void updateButton(int count) {
        // With zero apps the button is disabled; the count is also formatted into the label.
        protectButton.setEnabled(count > 0);
        protectButton.setText(getString(R.string.protect, count));
    }

    @Override  //  applock manager
    public void onAppAdded(AppInfo appInfo) {
        // Only changes to locked apps refresh the list, and the list shown is always the manager's
        // lockedList.
        if(appInfo.isLocked) {
            refreshItems(AppLockManager.getInstance(this).lockedList);
        }
    }

    @Override  //  applock manager
    public void onAppRemoved(AppInfo appInfo) {
        if(appInfo.isLocked) {
            refreshItems(AppLockManager.getInstance(this).lockedList);
        }
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // KeyboardActivity forwards 101 once SettingQuestionActivity returns 101, so the whole
        // setup chain closes together.
        if(requestCode == 101 && resultCode == 101) {
            finish();
        }
    }

    @Override // app.ui.base.BaseActivity
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if(id == R.id.iv_back) {
            onBackPressed();
        } else if(id == R.id.tv_save) {
            Intent intent = new Intent(this, KeyboardActivity.class);
            startActivityForResult(intent, 101);
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Detaches only if the manager still points here, so a callback registered by another
        // screen in the meantime is kept.
        if (AppLockManager.getInstance(this).callback == this) {
            AppLockManager.getInstance(this).setCallback(null);
        }
    }

    @Override // app.ui.base.BaseActivity
    public void onResume() {
        super.onResume();
    }

    @Override  //  applock manager
    public void onAppsLoaded(List<AppInfo> locked, List<AppInfo> unlocked) {
        // Every app reported as locked is then marked selected, counted and shown.
        AppLockManager.getInstance(this).getLockedApps().clear();
        for(AppInfo appInfo : locked) {
            appInfo.setSelected(true);
        }
        selectedCount = locked.size();
        refreshItems(locked);
    }
}
