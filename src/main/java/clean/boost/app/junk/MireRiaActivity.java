/*
 * Junk-clean screen. onCreate takes cached results from JunkCleaner, shows a permission dialog if
 * storage or usage access is missing, and otherwise starts a scan through JunkScanner. A
 * two-second count-up animation runs alongside the scan; animationDone and scanFinished record
 * which has ended, and whichever ends last calls showFoundResult to show the selectable list.
 * Selection changes rebuild checkedItems and cleanedSize, and the clean button runs CacheCleanTask
 * on those items while a second animation plays; ClearAnimatorListener then posts message 2 so
 * ResultHandler opens ResultActivity and finishes. A scan requested within five minutes of a full
 * clean goes straight to the result screen with -1.
 */
package clean.boost.app.junk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.clean.adapter.ExpandableJunkAdapter;
import app.clean.adapter.ScanningGroupAdapter;
import app.analytics.AnalyticsHelper;
import clean.boost.app.base.util.permission.PermissionType;
import clean.boost.app.base.view.ExpandListView;
import clean.boost.app.base.view.StickyLayout;
import clean.boost.app.junk.ui.JunkAnimatorView;
import clean.boost.app.result.ResultActivity;
import clean.boost.app.result.ResultAdManager;
import app.cleanup2.CacheCleanTask;
import app.cleanup2.FileCleaner;
import com.speedoptimize.tool.clean.R;
import app.permission.ui.PermissionDialog;
import app.ui.base.BaseActivity;
import app.imageutil.AnimationUtils2;
import app.imageutil.PermissionUtils;
import app.imageutil.PrefsHelper;

import tracking.EventTracker;

import task.TaskExecutor;

import mireria.CleanAnimationListener;
import mireria.EmptyCleanCallback;
import mireria.MireRiaCallbacks;
import mireria.JunkScanner;
import mireria.StickyScrollCallback;

import app.junk.scan.JunkFileInfo;
import app.junk.scan.JunkGroupMerger;
import app.junk.scan.JunkGroupSummary;
import app.junk.scan.SelectableItem;

import listener.CleanStateListener;

import format.SizeFormatter;

import app.junk.scan2.JunkCleaner;
import app.junk.scan2.JunkScanListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MireRiaActivity extends BaseActivity implements CleanStateListener {

    /**
     * Junk groups keyed by junk type, as onStateChanged looks them up by type. The field is
     * replaced in onCreate and again in ScanCallback.onResult.
     */
    public SparseArray<JunkGroupMerger> categories = new SparseArray<>();
    /**
     * Size of all junk found. It is set from JunkCleaner in onCreate and updated by scan progress.
     * It scales the count-up animation and is compared with cleanedSize to decide whether a clean
     * covered everything.
     */
    public long totalSize;
    /**
     * Sum of the selected items' sizes, computed by refreshSelection. It is the size the result
     * screen reports.
     */
    public long cleanedSize;

    /**
     * Set when the count-up animation ends. Until then, scan progress updates totalSize without
     * redrawing the size text.
     */
    public boolean animationDone;
    public boolean scanFinished;

    public ExpandableJunkAdapter junkAdapter;
    public Button cleanButton;
    public JunkAnimatorView animatorView;
    public ExpandListView listView;
    public ScanningGroupAdapter listAdapter;

    public TextView pathView;
    public TextView sizeView;
    public TextView unitView;

    /**
     * Items selected for cleaning, rebuilt on every refreshSelection. This same list object is
     * handed to CacheCleanTask and read again by ClearAnimatorListener.
     */
    public List<SelectableItem<JunkFileInfo>> checkedItems = new ArrayList<>();
    public StickyLayout stickyLayout;
    public PermissionDialog permissionDialog;

    public static final int NONE = 0;

    /**
     * Applies messages on the looper of the thread that created it, which is the main thread in
     * onCreate: what 1 shows a scanned path, and what 2 opens ResultActivity and finishes. The
     * activity is held weakly, and a finishing activity makes the message a no-op.
     */
    public static class ResultHandler extends Handler {

        public WeakReference<MireRiaActivity> activity;

        public ResultHandler(MireRiaActivity activity){
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MireRiaActivity activity = this.activity.get();
            if(activity == null || activity.isFinishing()){
                return;
            }
            switch (msg.what){
            case 1:
                String path = (String) msg.obj;
                activity.pathView.setText(path);
                break;
            case 2:
                // obj must be a Long. -1 marks the skipped-scan case from startScan; any other
                // value selects the size text, which is formatted from activity.cleanedSize rather
                // than from obj.
                long  res = (long) msg.obj;
                Intent intent = new Intent(activity, ResultActivity.class);
                intent.putExtra("result_from", 1);
                String text;
                if(res == -1){
                    // 无需清理
                    text = activity.getString(R.string.clean_no_need_result);
                }
                else {
                    text = activity.getString(R.string.clean_result, SizeFormatter.formatSize(activity, activity.cleanedSize));
                }
                intent.putExtra("result_content", text);
                intent.putExtra("result_title", activity.getString(R.string.junk_clean));
                activity.startActivity(intent);
                activity.finish();
                break;
            }
        }
    }
    public ScanCallback scanListener;
    public ResultHandler handler;

    /**
     * Splits the formatted size into number and unit. This takes the number to be a prefix of res:
     * "12.5 MB" with "12.5" puts " MB" in unitView.
     */
    public static void showSize(MireRiaActivity activity, long size) {
        String res = SizeFormatter.formatSize(activity.getApplicationContext(), size);
        String numString = SizeFormatter.extractNumber(res);
        activity.sizeView.setText(numString);
        activity.unitView.setText(res.substring(numString.length()));
    }

    /**
     * Switches from the scanning list to the expandable result list with every group expanded and
     * shows the clean button. It calls refreshSelection so the button text and checkedItems match
     * the items already selected.
     */
    public static void showFoundResult(MireRiaActivity activity) {
        for (int i = 0; i < activity.categories.size(); i++) {
            JunkGroupMerger groupMerger = activity.categories.valueAt(i);
            JunkGroupSummary summary = groupMerger.summary;
            summary.expanded = true;
        }
        activity.stickyLayout.setSticky(true);
        activity.animatorView.mode = 1;
        activity.cleanButton.setVisibility(View.VISIBLE);
        activity.pathView.setText(R.string.junk_found);
        activity.listView.setAdapter(activity.junkAdapter);
        activity.refreshSelection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        EventTracker.track("junk");

        handler = new ResultHandler(this);

        ResultAdManager.getInstance().loadResultAd(this);
        ResultAdManager.getInstance().loadRecordAd(this);
        pathView = findViewById(R.id.tv_path);
        sizeView = findViewById(R.id.tv_size);
        unitView = findViewById(R.id.tv_util);
        listView = findViewById(R.id.sticky_content);

        cleanButton = findViewById(R.id.btn_clean);
        animatorView = findViewById(R.id.junk_animator);
        stickyLayout = findViewById(R.id.sticky_layout);
        stickyLayout.setOnStickyLayoutListener(new StickyScrollCallback(this));
        stickyLayout.setSticky(false);

        cleanButton.setOnClickListener(this);
        findViewById(R.id.view_back).setOnClickListener(this);

        // Both adapters below start from JunkCleaner's cached results and total.
        categories = JunkCleaner.getInstance(this).results;
        totalSize = JunkCleaner.getInstance(this).totalSize();

        listAdapter = new ScanningGroupAdapter(this, categories);
        listView.setAdapter(listAdapter);

        junkAdapter = new ExpandableJunkAdapter(this, categories);
        // Checkbox changes in the result list reach onSelectionChanged through this listener.
        junkAdapter.listener = this;

        handler = new ResultHandler(this);
        // 权限
        if(!PermissionUtils.hasStoragePermission(this)||
                !PermissionUtils.hasUsageStatsPermission(this)){
            HashMap<PermissionType, Integer> map = new HashMap<>();

            if(!PermissionUtils.hasStoragePermission(this)){
                // From Android 11 (API level R) storage is requested as PermissionType.Storage;
                // below that it is requested as PermissionType.State.
                PermissionType permissionType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R?PermissionType.Storage:PermissionType.State;
                map.put(permissionType, R.string.permission_state_note);
            }
            if(!PermissionUtils.hasUsageStatsPermission(this)){
                map.put(PermissionType.AppUsage, R.string.junk_permission_usage_note);
            }
            // startScan is not called on this branch, and the dialog's listener decides what
            // happens next.
            permissionDialog = new PermissionDialog(this, map, 1);
            permissionDialog.listener = new MireRiaCallbacks(this);
            permissionDialog.show();
        }
        else {
            startScan();
        }
    }

    /**
     * Walks every group, collects the selected items into checkedItems and sums their sizes.
     * Example: selected items of 3 MB and 2 MB in one group and 1 MB in another give 6 MB on the
     * button and in cleanedSize. An empty selection disables the button.
     */
    public final void refreshSelection() {
        checkedItems.clear();
        long selected = 0;
        for (int i = 0; i < categories.size(); i++) {
            JunkGroupMerger junkGroupMerger = categories.valueAt(i);
            long groupSelected = 0;
            for (SelectableItem<JunkFileInfo> item : junkGroupMerger.groups) {
                if (item.selected) {
                    checkedItems.add(item);
                    groupSelected += item.value.size;
                }
            }
            selected += groupSelected;
        }
        cleanButton.setText(getString(R.string.clean_size, SizeFormatter.formatSize(getApplicationContext(), selected)));
        if(checkedItems.size() > 0){
            cleanButton.setClickable(true);
            cleanButton.setEnabled(true);
        }
        else {
            cleanButton.setClickable(false);
            cleanButton.setEnabled(false);
        }
        cleanedSize = selected;
    }

    public final void startScan() {
        // Milliseconds since the last full clean. With no stored time, the default 0 makes this
        // the whole current epoch time, so the first run always scans.
        long time = System.currentTimeMillis() - PrefsHelper.getInstance().prefs.getLong("last_junk_clean_all_time", 0L);
        // 这里设置为了5min
        if(time > 1000 * 60 * 5){
            scanListener = new ScanCallback();
            JunkScanner.getInstance(this).addCallbackAndScan(scanListener);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Counts the shown size up from 0 to totalSize over 2000 ms; for example, an
                    // animated value of 0.5 with a totalSize of 40 MB shows 20 MB. totalSize is
                    // read on every frame, so scan progress moves the target.
                    showSize(MireRiaActivity.this, (long)((float) animation.getAnimatedValue() * totalSize));
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationDone = true;
                    if(scanFinished){
                        showFoundResult(MireRiaActivity.this);
                    }
                }
            });
            animator.start();
        }
        else {
            Message message = Message.obtain();
            message.what = 2;
            message.obj = -1L;
            handler.sendMessage(message);
        }
    }

    /**
     * Set to true by the clean click. It blocks back navigation and a second start of cleaning.
     */
    public boolean cleaning;

    @Override
    public void onBackPressed() {
        if(!cleaning){
            backHandler.handleBack();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
        case R.id.view_back:
            onBackPressed();
            break;
        case R.id.btn_clean:
            // start clean
            if(!cleaning) {
                // Freezes the list before work starts: the adapter is locked, the list is disabled
                // and collapsed, and the animator view switches to its cleaning mode.
                junkAdapter.locked = true;
                stickyLayout.setSticky(false);
                AnimationUtils2.fadeOut(v, 300, null, true);
                animatorView.mode = 3;
                animatorView.paint.setColor(5336063);
                listView.setEnabled(false);
                stickyLayout.collapse();
                cleaning = true;
                if (checkedItems.size() > 0) {
                    // Creates the shared FileCleaner on first use. The second null check inside
                    // the lock stops two threads from each creating one.
                    if (FileCleaner.instance == null) {
                        synchronized (FileCleaner.class) {
                            if (FileCleaner.instance == null) {
                                FileCleaner.instance = new FileCleaner();
                            }
                        }
                    }
                    FileCleaner fileCleaner = FileCleaner.instance;
                    List<SelectableItem<JunkFileInfo>> items = checkedItems;
                    EmptyCleanCallback callback = new EmptyCleanCallback(this);
                    // File deletion runs on TaskExecutor while a 2500 ms animation counts down.
                    // ClearAnimatorListener starts the result screen when that animation ends.
                    TaskExecutor.execute(new CacheCleanTask(fileCleaner, callback, items));
                    ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(2500);
                    animator.addUpdateListener(new CleanAnimationListener(this));
                    animator.addListener(new ClearAnimatorListener(this));
                    animator.start();
                    for (int i = 0; i < categories.size(); i++) {
                        categories.valueAt(i).selectionState = 2;
                    }
                }
                // The time is stored only when the selected size equals everything found, so a
                // partial clean does not turn on the five-minute skip in startScan. Example: 50 MB
                // found and 50 MB selected stores the current time, while 30 MB of 50 MB does not.
                if (cleanedSize == totalSize) {
                    PrefsHelper prefsHelper = PrefsHelper.getInstance();
                    long currentTimeMillis = System.currentTimeMillis();
                    prefsHelper.editor.putLong("last_junk_clean_all_time", currentTimeMillis);
                    prefsHelper.editor.apply();
                }
            }
            break;
        }
    }

    @Override
    public void onSelectionChanged() {
        refreshSelection();
    }

    /**
     * Scan events from JunkScanner. onPath reaches the UI through handler, while the other
     * callbacks update fields and views directly.
     */
    public class ScanCallback extends JunkScanListener {

        @Override
        public void onProgress(int progress, long size) {
            // Progress keeps totalSize current so the running count-up animation aims at the
            // latest size. The text is drawn here only after that animation has ended.
            totalSize = size;
            if(animationDone) {
                showSize(MireRiaActivity.this, size);
            }
        }

        @Override
        public void onTotalSize(long totalSize) {
            // Marks the scan done. If the count-up animation is already over, this is the later of
            // the two events, so it shows the final size and the result list.
            scanFinished = true;
            MireRiaActivity.this.totalSize = totalSize;
            disableKeepScreenOn();

            if(animationDone){
                showSize(MireRiaActivity.this, MireRiaActivity.this.totalSize);
                showFoundResult(MireRiaActivity.this);
            }
        }

        @Override
        public void onResult(SparseArray<JunkGroupMerger> categories) {
            MireRiaActivity.this.categories = categories;
            listAdapter.notifyDataSetChanged();
            // The screen is kept on from here until onTotalSize turns it off.
            animatorView.startAnimation();
            enableKeepScreenOn();
        }

        @Override
        public void onStateChanged(int type) {
            // A type of 2 leaves the groups unchanged. For any other type, that group is expanded
            // and the list redrawn.
            if(type != 2) {
                categories.get(type).summary.expanded = true;
                listAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPath(String path) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = path;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so that the shared JunkScanner no longer calls into this
        // destroyed activity.
        JunkScanner.getInstance(this).removeCallback(scanListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logEvent("清理页面展示");
        // Refreshes the dialog's views so they show any permissions granted while the screen was
        // in the background.
        if(permissionDialog != null){
            permissionDialog.refreshPermissionViews();
        }
    }


}
