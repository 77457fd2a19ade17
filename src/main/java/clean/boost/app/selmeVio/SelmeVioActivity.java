/*
 * Runs the deep clean screen. It scans for junk into three groups, counts the found size up, lets
 * the user pick items, then cleans them and opens the result screen. onCreate either shows a
 * permission dialog or calls startScan straight away. ScanCallback writes scan results into fields
 * and posts path updates through SelmeVioHandler, which also opens the result screen. The scan and
 * a three-second count-up animation each set a flag, and whichever ends second calls
 * showJunkFound. Selection changes come back through onSelectionChanged into refreshSelection, and
 * its selectedSize later drives both the clean and the result text.
 */
package clean.boost.app.selmeVio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import clean.boost.app.base.util.permission.PermissionType;
import clean.boost.app.base.view.ExpandListView;
import clean.boost.app.base.view.StickyLayout;
import clean.boost.app.junk.ui.JunkAnimatorView;
import clean.boost.app.result.ResultAdManager;
import clean.boost.app.result.ResultActivity;

import com.speedoptimize.tool.clean.R;

import app.imageutil.AnimationUtils2;
import app.imageutil.PermissionUtils;
import app.imageutil.PrefsHelper;
import app.analytics.AnalyticsHelper;
import app.permission.ui.PermissionDialog;
import app.ui.base.BaseActivity;
import app.selmevio.SelmeVioCallback;
import app.selmevio.JunkExpandableAdapter;
import app.selmevio.JunkNode;
import app.selmevio.UnsupportedStub;
import app.selmevio.MediaScanTask;
import app.selmevio.JunkScanner;
import app.selmevio.JunkGroupAdapter;
import app.selmevio.JunkGroup;
import app.selmevio.ProgressAnimListener;
import app.selmevio.NoopCleanListener;
import app.selmevio.CleanTaskRunnable;
import app.selmevio.SharedInstanceHolder;
import app.selmevio.StickyScrollGuard;
import listener.CleanStateListener;
import task.TaskExecutor;
import tracking.EventTracker;
import format.SizeFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelmeVioActivity extends BaseActivity implements CleanStateListener
{
    public TextView pathText;
    public TextView sizeText;
    public TextView utilText;

    public ExpandListView junkList;
    public StickyLayout stickyLayout;

    public Button cleanButton;

    public JunkGroupAdapter groupAdapter;

    /**
     * Set by reportSize when the scan ends. It is paired with animationFinished so that
     * showJunkFound runs only after both are true, whichever finishes first.
     */
    public boolean scanFinished;
    public boolean animationFinished;
    /**
     * Latest running total from the scanner. The count-up animation scales it each frame, and
     * onClick compares it with selectedSize to tell whether everything was selected.
     */
    public long scannedSize;
    public long selectedSize;

    /**
     * This class only ever sets it to true. Once set, it blocks a second clean and makes
     * onBackPressed ignore the back key.
     */
    public boolean isCleaning;

    /**
     * Keyed by group type: 1 is log files, 2 obsolete APKs and 3 big files once startScan runs.
     * setGroups replaces this reference, so read the field each time instead of caching it.
     */
    public SparseArray<JunkGroup> junkGroups = new SparseArray<JunkGroup>();
    public List<JunkNode> selectedItems = new ArrayList<JunkNode>();


    public static final int NO_RESULT;

    static
    {
        NO_RESULT = 0;
    }

    public SelmeVioHandler handler;
    public PermissionDialog permissionDialog;

    public JunkAnimatorView animatorView;
    public JunkExpandableAdapter junkAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);

        EventTracker.track("deep");

        handler = new SelmeVioHandler(this);

        ResultAdManager.getInstance().loadResultAd(this);
        ResultAdManager.getInstance().loadRecordAd(this);

        TextView title = findViewById(R.id.tv_head_title);
        title.setText(R.string.deep_clean);

        pathText = findViewById(R.id.tv_path);
        sizeText = findViewById(R.id.tv_size);
        utilText = findViewById(R.id.tv_util);

        junkList = findViewById(R.id.sticky_content);
        cleanButton = findViewById(R.id.btn_clean);
        animatorView = findViewById(R.id.junk_animator);

        stickyLayout = findViewById(R.id.sticky_layout);
        stickyLayout.setOnStickyLayoutListener(new StickyScrollGuard(this));
        stickyLayout.setSticky(false);

        cleanButton.setOnClickListener(this);

        View btnBack = findViewById(R.id.view_back);
        btnBack.setOnClickListener(this);

        // Both adapters share the same groups. groupAdapter shows the rows during the scan;
        // showJunkFound later swaps in junkAdapter, whose listener calls back into
        // onSelectionChanged.
        groupAdapter = new JunkGroupAdapter(this, junkGroups);
        junkList.setAdapter(groupAdapter);

        junkAdapter = new JunkExpandableAdapter(this, junkGroups);
        junkAdapter.listener = this;

        handler = new SelmeVioHandler(this);

        // The scan starts from onCreate only when both storage and usage-stats access are granted;
        // otherwise the dialog is shown instead.
        if (!PermissionUtils.hasStoragePermission(this)
                || !PermissionUtils.hasUsageStatsPermission(this))
        {
            Map<PermissionType, Integer> permissionPairs = new HashMap<PermissionType, Integer>();

            if (!PermissionUtils.hasStoragePermission(this))
            {
                // On Android 11 (R) and later the storage entry uses PermissionType.Storage;
                // earlier versions use PermissionType.State.
                PermissionType permissionType
                        = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PermissionType.Storage : PermissionType.State;
                permissionPairs.put(permissionType, R.string.permission_state_note);
            }

            permissionDialog = new PermissionDialog(this, permissionPairs, 1);
            permissionDialog.listener = new SelmeVioCallback(this);

            permissionDialog.show();
        }
        else
        {
            startScan();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AnalyticsHelper.logEvent("\u6df1\u5ea6\u6e05\u7406\u9875\u9762\u5c55\u793a");
        // permissionDialog stays null when onCreate found every permission granted; otherwise its
        // views are refreshed on each resume.
        if (permissionDialog != null)
        {
            permissionDialog.refreshPermissionViews();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back is swallowed while a clean is running, so the screen cannot be left before the
        // result message arrives.
        if (!isCleaning)
        {
            backHandler.handleBack();
        }
    }

    public final void startScan()
    {
        // Skip rescanning if everything was cleaned within the last five minutes
        long lastAllTime = PrefsHelper.getInstance().prefs.getLong("last_deep_clean_all_time", 0L);
        long curTime = System.currentTimeMillis();
        // For example, if the last full clean was 120000 ms ago, the else branch runs and the
        // result screen opens with the no-need text.
        if (curTime - lastAllTime > 300000)
        {
            ScanCallback listener = new ScanCallback();
            JunkScanner scanner = JunkScanner.InstanceHolder.INSTANCE;

            // A fresh array is built and installed through setGroups before the task starts, so
            // scanner callbacks find groups 1 to 3 already present.
            SparseArray<JunkGroup> groups = new SparseArray<JunkGroup>();

            JunkGroup obsoleteApks = new JunkGroup();

            obsoleteApks.titleRes = R.string.junk_obsolete_apks;
            obsoleteApks.size = 0L;
            groups.put(2, obsoleteApks);

            JunkGroup bigfile = new JunkGroup();

            bigfile.titleRes = R.string.big_files;
            bigfile.size = 0L;
            groups.put(3, bigfile);

            JunkGroup logfile = new JunkGroup();

            logfile.titleRes = R.string.log_files;
            // Only the log group starts with state 1; a clean later sets every group to state 2.
            logfile.state = 1;
            logfile.size = 0L;
            groups.put(1, logfile);

            listener.setGroups(groups);

            MediaScanTask task = new MediaScanTask(scanner, listener, this, groups);

            TaskExecutor.execute(task);

            // Counts the shown size up from zero over three seconds. Each frame multiplies the
            // current scannedSize by the fraction, e.g. 0.25 of 400 MB shows 100 MB, so a scan
            // that is still growing keeps raising the target.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(3000L);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    long size = (long) ((float)scannedSize * ((Float)animation.getAnimatedValue()).floatValue());
                    showSize(SelmeVioActivity.this, size);
                }
            });

            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    // If the scan has already reported its size, this is the second of the two
                    // events and shows the results; otherwise reportSize does it.
                    animationFinished = true;
                    if (scanFinished)
                    {
                        showJunkFound(SelmeVioActivity.this);
                    }
                }
            });
            animator.start();
        }
        else
        {
            // The -1 value makes SelmeVioHandler show the no-need text instead of a cleaned size.
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = -1L;
            handler.sendMessage(msg);
        }
    }

    /**
     * Preselects every group, reveals the clean button and swaps in the expandable adapter. It then
     * recomputes the selection.
     */
    public static void showJunkFound(SelmeVioActivity activity)
    {
        // Marks each group finished, including any group the scanner never reported through
        // reportFinished.
        for (int i = 0; i < activity.junkGroups.size(); i++)
        {
            JunkGroup group = activity.junkGroups.valueAt(i);
            group.finished = true;
        }
        activity.stickyLayout.setSticky(true);
        activity.animatorView.mode = 1;
        activity.cleanButton.setVisibility(View.VISIBLE);
        activity.pathText.setText(R.string.junk_found);
        // Swapping in junkAdapter replaces the scan list with the selectable one. refreshSelection
        // then sets the button text and enabled state.
        activity.junkList.setAdapter(activity.junkAdapter);
        activity.refreshSelection();
    }


    /**
     * Rebuilds selectedItems and selectedSize from scratch by walking every node of every group,
     * so it can run after any selection change. For example, nodes of 10 MB and 30 MB selected in
     * different groups put 40 MB on the button. With nothing selected the total is zero and the
     * button is disabled, so taps do not reach the clean branch of onClick.
     */
    public final void refreshSelection() {
        this.selectedItems.clear();
        long totalSize = 0L;

        for(int i = 0; i < this.junkGroups.size(); ++i) {
            JunkGroup group = this.junkGroups.valueAt(i);
            long groupSize = 0L;
            for (JunkNode node : group.nodes) {
                if (node.isSelected()) {
                    this.selectedItems.add(node);
                    groupSize += node.getSize();
                }
            }
            totalSize += groupSize;
        }

        String sizeString = SizeFormatter.formatSize(this.getApplicationContext(), totalSize);
        this.cleanButton.setText(this.getString(R.string.clean_size, new Object[]{sizeString}));
        if (this.selectedItems.size() > 0) {
            this.cleanButton.setClickable(true);
            this.cleanButton.setEnabled(true);
        } else {
            this.cleanButton.setClickable(false);
            this.cleanButton.setEnabled(false);
        }

        // Read later by onClick to detect a full clean, and by SelmeVioHandler for the
        // cleaned-size text.
        this.selectedSize = totalSize;
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture)
    {
    }


    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        if (view.getId() == R.id.btn_clean)
        {
            // Prevents a second clean from starting while one is running.
            if (!isCleaning)
            {
                junkAdapter.selectionLocked = true;
                stickyLayout.setSticky(false);
                AnimationUtils2.fadeOut(view, 300, null, true);
                animatorView.mode = 3;
                animatorView.paint.setColor(5336063);
                junkList.setEnabled(false);
                stickyLayout.collapse();
                isCleaning = true;

                if (selectedItems.size() > 0)
                {
                    SharedInstanceHolder holder = SharedInstanceHolder.InstanceHolder.INSTANCE;
                    NoopCleanListener callback = new NoopCleanListener(this);
                    CleanTaskRunnable task = new CleanTaskRunnable(holder, callback, selectedItems);

                    TaskExecutor.execute(task);

                    // A one-second countdown from 1 to 0 drives ProgressAnimListener. When it
                    // ends, SelmeVioResultListener posts the result message that opens the result
                    // screen.
                    ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(1000L);
                    ProgressAnimListener updateListener = new ProgressAnimListener(this);

                    animator.addUpdateListener(updateListener);
                    animator.addListener(new SelmeVioResultListener(this));
                    animator.start();

                    for (int i = 0; i < junkGroups.size(); i++)
                    {
                        JunkGroup group = junkGroups.valueAt(i);
                        group.state = 2;
                    }
                }

                // Records a full clean so that a startScan within the next five minutes skips
                // scanning. A partial selection leaves the old timestamp alone.
                if (selectedSize == scannedSize)
                {
                    PrefsHelper prefsHelper = PrefsHelper.getInstance();
                    long lastTime = System.currentTimeMillis();

                    prefsHelper.editor.putLong("last_deep_clean_all_time", lastTime);
                    prefsHelper.editor.apply();
                }
            }
        }
        else if (view.getId() == R.id.view_back)
        {
            onBackPressed();
        }
    }

    @Override
    public void onSelectionChanged()
    {
        refreshSelection();
    }


    public static class SelmeVioHandler
        extends Handler
    {
        /**
         * Held weakly so pending messages do not keep a finished activity alive. Messages that
         * arrive after the activity is gone or finishing are dropped.
         */
        public WeakReference<SelmeVioActivity> activityRef;


        public SelmeVioHandler(SelmeVioActivity activity)
        {
            activityRef = new WeakReference<SelmeVioActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            SelmeVioActivity activity = activityRef.get();
            if ((activity != null) && (!activity.isFinishing()))
            {
                switch (msg.what)
                {
                    case 2:
                        Intent intent = new Intent(activity, ResultActivity.class);

                        // Message 2 carries a Long. -1 means nothing needed cleaning; any other
                        // value only signals a clean, and the shown size is taken from
                        // activity.selectedSize.
                        long resultExtra = (Long) msg.obj;
                        int fromExtra = 7;
                        String contentExtra;
                        if (resultExtra == -1L)
                        {
                            contentExtra = activity.getString(R.string.clean_no_need_result);
                        }
                        else
                        {
                            String sizeString = SizeFormatter.formatSize(activity, activity.selectedSize);
                            contentExtra = activity.getString(R.string.clean_result, new Object[] { sizeString });
                        }
                        intent.putExtra("result_content", contentExtra);
                        intent.putExtra("result_from", fromExtra);
                        intent.putExtra("result_title", activity.getString(R.string.deep_clean));

                        activity.startActivity(intent);
                        // Finishing here keeps the deep clean screen out of the back stack behind
                        // the result.
                        activity.finish();
                        break;
                    case 1:
                        String path = (String) msg.obj;
                        activity.pathText.setText(path);
                        break;

                }
            }
        }

    }


    /**
     * Splits the formatted size into its leading number and the rest. If formatSize gives "12.5
     * MB" and extractNumber returns "12.5", sizeText shows 12.5 and utilText " MB". The split
     * relies on the number being a prefix of the formatted string.
     */
    public static void showSize(SelmeVioActivity activity, long size)
    {
        Context context = activity.getApplicationContext();
        String sizeText = SizeFormatter.formatSize(context, size);
        String numberStrValue = SizeFormatter.extractNumber(sizeText);
        activity.sizeText.setText(numberStrValue);
        activity.utilText.setText(sizeText.substring(numberStrValue.length()));
    }


    /**
     * Receives scanner events. Path updates go through the handler as message 1. The size and
     * progress callbacks write fields directly and update views only after the count-up animation
     * has ended.
     */
    public class ScanCallback
        extends UnsupportedStub
    {
        public ScanCallback()
        {
            super(0);
        }

        @Override
        public void reportPath(String path)
        {
            Message message = Message.obtain();

            message.what = 1;
            message.obj = path;

            SelmeVioActivity.this.handler.sendMessage(message);
        }


        @Override
        public void reportProgress(int type, long size)
        {
            // Until the animation ends, the animator reads scannedSize each frame, so only the
            // field is updated; after that the value is shown directly.
            SelmeVioActivity.this.scannedSize = size;
            if (SelmeVioActivity.this.animationFinished)
            {
                SelmeVioActivity.showSize(SelmeVioActivity.this, size);
            }
        }


        @Override
        public void reportSize(long size)
        {
            SelmeVioActivity.this.scanFinished = true;
            SelmeVioActivity.this.scannedSize = size;
            // Paired with enableKeepScreenOn in setGroups, so the screen stays on only for the
            // length of the scan.
            SelmeVioActivity.this.disableKeepScreenOn();
            if (SelmeVioActivity.this.animationFinished)
            {
                SelmeVioActivity.showSize(SelmeVioActivity.this, SelmeVioActivity.this.scannedSize);
                SelmeVioActivity.showJunkFound(SelmeVioActivity.this);
            }
        }


        /**
         * Marks the group of that type as scanned, so its row stops spinning.
         */
        @Override
        public void reportFinished(int type)
        {
            // type must be a key present in junkGroups (1, 2 or 3 after startScan), since get
            // returns null for any other key.
            SelmeVioActivity.this.junkGroups.get(type).finished = true;
            SelmeVioActivity.this.groupAdapter.notifyDataSetChanged();
        }


        /**
         * Makes the new groups the activity's array and both adapters' data, so all three share
         * one instance. It then starts the animator view and keeps the screen on until reportSize.
         */
        public void setGroups(SparseArray<JunkGroup> groups)
        {
            // Clearing empties the old array, which the adapters still reference until the
            // assignments below.
            SelmeVioActivity.this.junkGroups.clear();
            SelmeVioActivity.this.junkGroups = groups;
            SelmeVioActivity.this.groupAdapter.groups = groups;
            SelmeVioActivity.this.groupAdapter.notifyDataSetChanged();
            SelmeVioActivity.this.junkAdapter.groups = groups;
            SelmeVioActivity.this.junkAdapter.notifyDataSetChanged();
            SelmeVioActivity.this.animatorView.startAnimation();
            SelmeVioActivity.this.enableKeepScreenOn();
        }
    }
}
