/*
 * Runs an antivirus screen in two parallel phases that must both finish before the app scan is
 * shown. When Wi-Fi is on, a chain of delayed handler messages adds network check rows. Meanwhile
 * a background VirusScanTask reports through VirusesCallback, which fills scanApps, labelCache and
 * App.instance.virusItems and sets hasData. initScanViews starts only once hasData and ready are
 * both true, so whichever phase ends last starts it. It then runs the icon animation loop on
 * messages 5 and 3, and message 4 either opens ResultActivity when no threats were found or
 * switches mList to a grouped threat list. Tapping mBtn sends the checked apps to
 * AppUtils.uninstallApp one at a time, chained through onActivityResult, while VirusReceiver
 * counts package removals for the result page.
 */
package clean.boost.app.viruse;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.adapter.ScanGroupAdapter;
import app.adapter.VirusGroupAdapter;
import app.ads.manager.AdSlot;
import app.analytics.AnalyticsHelper;
import app.ui.base.BaseActivity;
import app.virus.model.IconItem;
import clean.boost.app.App;
import clean.boost.app.base.view.ExpandListView;
import clean.boost.app.base.view.StickyLayout;
import clean.boost.app.battery.view.ScanCommonView;
import clean.boost.app.result.ResultActivity;
import clean.boost.app.result.ResultAdManager;
import com.speedoptimize.tool.clean.R;
import model.ScanItem;
import model.ScanMessage;
import model.VirusItem;
import tracking.EventTracker;
import task.TaskExecutor;
import app.imageutil.AppIconLoader;
import app.imageutil.AppUtils;
import app.imageutil.DimenUtil;
import app.virus.ui.IconAnimationListener;
import app.virus.ui.SlideLargeListener;
import virus.SlideMediumListener;
import app.virus.ui.SlideSmallListener;
import app.virus.ui.VirusActivityHolder;
import app.virus.ui.VirusGroupList;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VirusesActivity extends BaseActivity {
    public FrameLayout fmScan;
    public ImageView ivScan;
    public StickyLayout stickyUninstall;
    public TextView tvDangerNum;
    public AppCompatButton mBtn;
    public ExpandListView mList;

    public ScanGroupAdapter listAdapter;
    public VirusGroupAdapter groupAdapter;
    public MessageHandler handler;
    public VirusReceiver receiver;
    public VirusController controller;
    public List<VirusItem> resolvedApps;
    public ScanCommonView mScanView;
    public ImageView imgApp1;
    public ImageView imgApp2;
    public ImageView imgApp3;
    public ImageView imgApp4;
    public FrameLayout fmScanAppIcon;
    public LinearLayout llDangerContent;
    /**
     * Read once in onCreate; it decides whether the network check chain runs or message 2 is sent
     * at once.
     */
    public boolean wifiEnabled = false;
    /**
     * Moving icons keyed 100 to 103 by their current slot; initScanViews seeds keys 100 and 101,
     * and startIconAnimation reads all four keys, skipping absent ones except 100.
     */
    public Map<Integer, IconItem> leftViews = new HashMap<>();
    /**
     * Fixed target slots keyed 100 to 103, with Y values of -20dp, 20dp, 100dp and 180dp set in
     * initScanViews.
     */
    public Map<Integer, IconItem> mRightIcons = new HashMap<>();
    public List<VirusItem> scanApps;

    /**
     * Reset to 0 in initScanViews; message 3 keeps animating while it is below scanApps.size() and
     * moves to the results step once it reaches it.
     */
    public int currentAppIndex = 0;
    /**
     * Index into scanApps of the app whose "scanning" row addAnim inserts.
     */
    public int count = 0;
    /**
     * Set by message 2 when the network checks are done or skipped; one half of the gate in
     * initScanViews.
     */
    public boolean ready = false;

    /**
     * Package name to label, filled by VirusesCallback and read in message 4 to set each threat's
     * label.
     */
    public Map<String, String> labelCache = new HashMap<>();

    /**
     * Set by VirusesCallback when the app scan returns; the other half of the gate in
     * initScanViews.
     */
    public boolean hasData = false;

    /**
     * Marks the scan row for scanApps[appIndex] finished, matching on package name; only the first
     * matching row is touched. If no row matches, the adapter is still notified.
     */
    public static void updateItem(VirusesActivity virusesActivity, int appIndex) {
        ScanGroupAdapter scanGroupAdapter = virusesActivity.listAdapter;
        // Throws if appIndex is out of range, so the only caller here, message 4, checks that
        // scanApps is not empty first.
        String packageName = virusesActivity.scanApps.get(appIndex).packageName;
        List<VirusItem> virusItems = App.instance.virusItems;
        // With threats known, the matched row also gets its virus type; otherwise the else branch
        // below only marks it finished.
        if (virusItems != null && virusItems.size() != 0) {
            List<ScanItem> groups = scanGroupAdapter.groups;
            if (groups != null && groups.size() > 0) {
                Iterator<ScanItem> iterator = scanGroupAdapter.groups.iterator();
                ScanItem scanItem;
                // Walks forward to the first row whose package equals the app's; rows without a
                // package, such as network check rows, are passed over, and if none match it
                // notifies and returns early.
                do {
                    if (!iterator.hasNext()) {
                        scanGroupAdapter.notifyDataSetChanged();
                        return;
                    }
                    scanItem = iterator.next();
                } while (TextUtils.isEmpty(scanItem.packageName) || !scanItem.packageName.equals(packageName));
                // the scanned app is infected: carry its virus type over to the scan row
                for (int j = 0; j < virusItems.size(); j++) {
                    // The empty check on the row always passes here because the search loop
                    // already required a package, so in practice this matches threats by package
                    // alone; if several threats share that package, the last one's type wins.
                    if (!TextUtils.isEmpty(scanItem.packageName) && virusItems.get(j).packageName.equals(packageName)) {
                        scanItem.virusType = virusItems.get(j).type;
                    }
                }
                scanItem.finished = true;
            }
        } else {
            // No threats: same search, but only the finished flag is set.
            List<ScanItem> groups = scanGroupAdapter.groups;
            if (groups != null && groups.size() > 0) {
                Iterator<ScanItem> iterator = scanGroupAdapter.groups.iterator();
                ScanItem scanItem;
                do {
                    if (!iterator.hasNext()) {
                        scanGroupAdapter.notifyDataSetChanged();
                        return;
                    }
                    scanItem = iterator.next();
                } while (TextUtils.isEmpty(scanItem.packageName) || !scanItem.packageName.equals(packageName));
                scanItem.finished = true;
            }
        }
        scanGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Runs one network check step. It adds a row with id rowId titled "scanning_virus <titleRes>",
     * updates group groupId with flag finished, and posts step nextStep after delayMillis ms.
     */
    public static void scanFlow(final VirusesActivity virusesActivity, int titleRes, int rowId, int nextStep, int groupId, boolean finished, int delayMillis) {
        // Builds a row with id rowId and a what=1 message whose arg1 is nextStep; the title joins
        // the scanning_virus string and the step's title with a space.
        ScanMessage prepareMessage = virusesActivity.prepareMessage(rowId, nextStep, virusesActivity.getResources().getString(R.string.scanning_virus) + " " + virusesActivity.getResources().getString(titleRes), 0);
        virusesActivity.listAdapter.updateGroup(groupId, finished, (ScanItem) prepareMessage.item, prepareMessage.position);
        // Posting the next step here is what drives the chain; each handled step schedules exactly
        // one following step.
        virusesActivity.handler.sendMessageDelayed((Message) prepareMessage.msg, delayMillis);
    }

    /**
     * Counts PACKAGE_REMOVED broadcasts while registered; any package removed in that time counts,
     * not only the ones chosen on this screen.
     */
    public class VirusReceiver extends BroadcastReceiver {
        public int removedCount = 0;

        public VirusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose data carries a non-empty package part are counted.
            if (TextUtils.equals(intent.getAction(), "android.intent.action.PACKAGE_REMOVED") && !TextUtils.isEmpty(intent.getData().getSchemeSpecificPart())) {
                this.removedCount++;
            }
        }
    }

    // what: 1 = network check step (arg1), 2 = network checks done, 3/5 = next app icon animation, 4 = show results
    public static class MessageHandler extends Handler {
        /**
         * A soft reference keeps queued messages from holding the activity; once it is cleared or
         * the activity is finishing, incoming messages are dropped.
         */
        public SoftReference<VirusesActivity> activitySoftReference;

        public MessageHandler(VirusesActivity virusesActivity) {
            this.activitySoftReference = new SoftReference<>(virusesActivity);
        }

        @Override
        public void handleMessage(Message message) {
            VirusesActivity activity = this.activitySoftReference.get();
            if (activity != null && !activity.isFinishing()) {
                int what = message.what;
                int groupPosition = 0;
                if (what != 1) {
                    switch (what) {
                        case 2:
                            // If the app scan has not returned yet, initScanViews does nothing
                            // here and VirusesCallback's own call starts the loop later.
                            activity.ready = true;
                            activity.initScanViews();
                            return;
                        case 3:
                            // Animates the next app and schedules itself again after 700 ms; once
                            // the index reaches the list size it schedules the results step after
                            // another 700 ms.
                            if (activity.currentAppIndex < activity.scanApps.size()) {
                                activity.startIconAnimation();
                                activity.handler.sendEmptyMessageDelayed(3, 700);
                                return;
                            }
                            activity.handler.sendEmptyMessageDelayed(4, 700);
                            return;
                        case 4:
                            if (activity.scanApps.size() > 0) {
                                // The loop leaves the last app's row unmarked, so it is finished
                                // here before the results are shown.
                                VirusesActivity.updateItem(activity, activity.scanApps.size() - 1);
                            }
                            activity.disableKeepScreenOn();
                            // No threats (null or empty): go straight to ResultActivity with
                            // result_from 6 and the "no virus" text, and close this screen.
                            if (App.instance.virusItems == null || App.instance.virusItems.size() == 0) {
                                Intent intent = new Intent();
                                intent.setClass(activity, ResultActivity.class);
                                intent.putExtra("result_from", 6);
                                intent.putExtra("result_title", activity.getResources().getString(R.string.antivirus));
                                intent.putExtra("result_content", activity.getResources().getString(R.string.virus_result_info_no));
                                activity.startActivity(intent);
                                activity.finish();
                                return;
                            }
                            // Threats found: hide the scan area and show the danger count, the
                            // button and a now enabled, sticky list.
                            activity.fmScan.setVisibility(View.GONE);
                            activity.fmScanAppIcon.setVisibility(View.GONE);
                            activity.llDangerContent.setVisibility(View.VISIBLE);
                            activity.tvDangerNum.setText(Html.fromHtml(activity.getResources().getString(R.string.virus_danger_num, App.instance.virusItems.size())));
                            activity.mBtn.setVisibility(View.VISIBLE);
                            activity.stickyUninstall.setSticky(true);
                            activity.mList.setEnabled(true);
                            // Group names come from VirusGroupList: index 0 holds virus apps and
                            // index 1 holds risk apps.
                            final VirusGroupList virusGroupList = new VirusGroupList(activity);
                            ArrayList<VirusItem> virusApps = new ArrayList<>();
                            ArrayList<VirusItem> riskApps = new ArrayList<>();
                            List<VirusItem> items = App.instance.virusItems;
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).label = activity.labelCache.get(items.get(i).packageName);
                                // Type 7 threats go to the risk group and all other types to the
                                // virus group.
                                if (items.get(i).type == 7) {
                                    riskApps.add(items.get(i));
                                } else {
                                    virusApps.add(items.get(i));
                                }
                            }
                            HashMap<String, List<VirusItem>> childrenByGroup = new HashMap<>();
                            childrenByGroup.put(virusGroupList.get(0), virusApps);
                            // With no risk apps the second name is removed, so the adapter's group
                            // names match the keys in childrenByGroup.
                            if (riskApps.size() > 0) {
                                childrenByGroup.put(virusGroupList.get(1), riskApps);
                            } else {
                                virusGroupList.remove(1);
                            }
                            activity.groupAdapter = new VirusGroupAdapter(activity, childrenByGroup, virusGroupList);
                            activity.mList.setAdapter(activity.groupAdapter);
                            // Expands every group so all threats are visible at once.
                            while (groupPosition < virusGroupList.size()) {
                                activity.mList.expandGroup(groupPosition);
                                groupPosition++;
                            }
                            activity.groupAdapter.listener = new VirusActivityHolder(activity);

                            return;
                        case 5:
                            // Starts the loop: message 3 is queued for 700 ms from now, and the
                            // first app animates immediately.
                            activity.handler.sendEmptyMessageDelayed(3, 700);
                            activity.startIconAnimation();
                            return;
                        default:
                            return;
                    }
                } else {
                    // Network steps. Steps 1 to 4 add a row and schedule the next step, step 5
                    // finishes group 1004 without a new row, and step 6 sends message 2. Example:
                    // the delays 800+800+800+300+300 put message 2 about 3000 ms after onCreate
                    // sends step 1.
                    switch (message.arg1) {
                        case 1:
                            VirusesActivity.scanFlow(activity, R.string.dns_safe_scan_finish_v, 1001, 2, 1001, false, 800);
                            return;
                        case 2:
                            VirusesActivity.scanFlow(activity, R.string.ssl_safe_scan_finish_v, 1002, 3, 1001, true, 800);
                            return;
                        case 3:
                            VirusesActivity.scanFlow(activity, R.string.arp_attack_scan_finish_v, 1003, 4, 1002, true, 800);
                            return;
                        case 4:
                            VirusesActivity.scanFlow(activity, R.string.wifi_encrypt_scan_finish_v, 1004, 5, 1003, true, 300);
                            return;
                        case 5:
                            ScanMessage prepareMessage = activity.prepareMessage(1004, 6, null, 0);
                            activity.listAdapter.updateGroup(1004, true, null, prepareMessage.position);
                            activity.handler.sendMessageDelayed((Message) prepareMessage.msg, 300);
                            return;
                        case 6:
                            activity.handler.sendEmptyMessage(2);
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    public final void startIconAnimation() {
        // All parts play together in one set for 500 ms; each ObjectAnimator with a single value
        // animates from the view's current value to that value.
        AnimatorSet animatorSet = new AnimatorSet();
        IconItem nextIcon = this.leftViews.get(Integer.valueOf(100));
        IconItem nextTarget = this.mRightIcons.get(Integer.valueOf(101));
        // The icon at key 100 (the incoming one) slides by the difference between slot 101 and its
        // own value; for example, 20dp minus -20dp gives 40dp. Key 100 is read without a null
        // check.
        Animator nextSlide = ObjectAnimator.ofFloat(nextIcon.view, "translationY", new float[]{(float) (nextTarget.value - nextIcon.value)});
        animatorSet.addListener(new IconAnimationListener(this, nextIcon, nextTarget));
        AnimatorSet.Builder play = animatorSet.play(nextSlide);
        IconItem currentIcon = this.leftViews.get(Integer.valueOf(101));
        if (currentIcon != null) {
            IconItem currentTarget = this.mRightIcons.get(Integer.valueOf(102));
            float[] currentY = new float[1];
            // Both ternary branches give the same difference, so the type only changes the extra
            // offset: 0dp for type 0, otherwise 40dp. For example, an icon at 20dp moving to slot
            // 102 at 100dp with type 0 gets 80dp, while it grows to 1.6x and fades from 0.3 to 1.
            currentY[0] = (float) ((currentIcon.type == 0 ? currentTarget.value - currentIcon.value : currentTarget.value - currentIcon.value) + DimenUtil.dpToPx(currentIcon.type == 0 ? 0.0f : 40.0f));
            Animator currentSlide = ObjectAnimator.ofFloat(currentIcon.view, "translationY", currentY);
            Animator currentScaleX = ObjectAnimator.ofFloat(currentIcon.view, "scaleX", new float[]{1.6f});
            Animator currentScaleY = ObjectAnimator.ofFloat(currentIcon.view, "scaleY", new float[]{1.6f});
            Animator currentFadeIn = ObjectAnimator.ofFloat(currentIcon.view, "alpha", new float[]{0.3f, 1.0f});
            play.with(currentSlide);
            play.with(currentScaleX);
            play.with(currentScaleY);
            play.with(currentFadeIn);
            animatorSet.addListener(new SlideLargeListener(this, currentIcon, currentTarget));
        }


        IconItem previousIcon = this.leftViews.get(102);
        if (previousIcon != null) {
            IconItem previousTarget = this.mRightIcons.get(103);
            float[] previousY = new float[1];
            // The previous icon heads toward slot 103, ending 20dp above it for type 0 and 20dp
            // below it otherwise; for example, 180dp minus 20dp gives 160dp. It shrinks back to 1x
            // and fades to 0.3.
            previousY[0] = (float) (previousIcon.type == 0 ? previousTarget.value - DimenUtil.dpToPx(20.0f) : previousTarget.value + DimenUtil.dpToPx(20.0f));
            Animator previousSlide = ObjectAnimator.ofFloat(previousIcon.view, "translationY", previousY);
            Animator previousScaleX = ObjectAnimator.ofFloat(previousIcon.view, "scaleX", new float[]{1.0f});
            Animator previousScaleY = ObjectAnimator.ofFloat(previousIcon.view, "scaleY", new float[]{1.0f});
            Animator previousFadeOut = ObjectAnimator.ofFloat(previousIcon.view, "alpha", new float[]{1.0f, 0.3f});
            play.with(previousSlide);
            play.with(previousScaleX);
            play.with(previousScaleY);
            play.with(previousFadeOut);
            animatorSet.addListener(new SlideSmallListener(this, previousIcon, previousTarget));
        }
        IconItem lastIcon = this.leftViews.get(103);
        if (lastIcon != null) {
            float[] lastY = new float[1];
            // The last icon has no target slot; it slides to its own value plus 40dp.
            lastY[0] = (float) (lastIcon.value + DimenUtil.dpToPx(40.0f));
            Animator lastSlide = ObjectAnimator.ofFloat(lastIcon.view, "translationY", lastY);
            play.with(lastSlide);
            animatorSet.addListener(new SlideMediumListener(this, lastIcon));
        }
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Inserted at index 0 so the newest app row sits at the top; updateItem later finds it by
     * package name to mark it finished.
     */
    public final void addAnim() {
        ScanItem scanItem = new ScanItem();
        scanItem.packageName = this.scanApps.get(this.count).packageName;
        scanItem.finished = false;
        scanItem.title = getResources().getString(R.string.scanning_virus) + " " + this.scanApps.get(this.count).label;
        ScanGroupAdapter scanGroupAdapter = this.listAdapter;
        scanGroupAdapter.groups.add(0, scanItem);
        scanGroupAdapter.notifyDataSetChanged();

    }

    public void initScanViews() {
        // Both the app scan data and the network checks must be in; the first call to arrive
        // returns without doing anything.
        if (this.hasData && this.ready) {
            this.fmScanAppIcon.setVisibility(View.VISIBLE);
            this.ivScan.setVisibility(View.GONE);

            this.stickyUninstall.setOnStickyLayoutListener(new StickyLayout.HeaderStateListener() {
                @Override
                public boolean isListAtTop(MotionEvent motionEvent) {
                    // The list counts as at the top only when its first item is visible and not
                    // scrolled above the list's top edge.
                    if (VirusesActivity.this.mList.getFirstVisiblePosition() == 0) {
                        View childAt = VirusesActivity.this.mList.getChildAt(0);
                        if (childAt != null && childAt.getTop() >= 0) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onStateChanged(int state) {
                }
            });

            // Defaults to the results step, so with no apps to scan the icon loop is skipped
            // entirely.
            int what = 4;
            if (this.scanApps != null && this.scanApps.size() > 0) {
                this.currentAppIndex = 0;
                this.count = 0;
                // The current icon starts in the top slot at 20dp with the layout of imgApp2,
                // faded to 0.3 and with type 0.
                IconItem currentIcon = new IconItem();
                ImageView currentView = new ImageView(this);
                currentView.setLayoutParams(this.imgApp2.getLayoutParams());
                currentView.setAlpha(0.3f);
                currentIcon.type = 0;
                currentIcon.view = currentView;
                currentIcon.value = DimenUtil.dpToPx(20.0f);
                leftViews.put(101, currentIcon);
                AppIconLoader iconLoader = AppIconLoader.IconCacheHolder.INSTANCE;
                iconLoader.showIcon(currentView, this.scanApps.get(this.currentAppIndex).packageName, 0);
                this.fmScanAppIcon.addView(currentView);
                // The incoming icon starts in the hidden slot at -20dp; its image is loaded only
                // when a second app exists, so with a single app it stays blank.
                IconItem nextIcon = new IconItem();
                ImageView nextView = new ImageView(this);
                nextView.setLayoutParams(this.imgApp1.getLayoutParams());
                nextIcon.view = nextView;
                nextView.setAlpha(0.3f);
                nextIcon.value = DimenUtil.dpToPx(-20.0f);
                leftViews.put(100, nextIcon);
                if (this.scanApps.size() != 1) {
                    iconLoader.showIcon(nextView, this.scanApps.get(this.currentAppIndex + 1).packageName, 0);
                }
                this.fmScanAppIcon.addView(nextView);
                // The right-side slots reuse the layout's four icon views, and each value matches
                // the slot's Y offset.
                IconItem hiddenSlot = new IconItem();
                hiddenSlot.view = this.imgApp1;
                hiddenSlot.value = DimenUtil.dpToPx(-20.0f);
                this.mRightIcons.put(100, hiddenSlot);
                IconItem topSlot = new IconItem();
                topSlot.view = this.imgApp2;
                topSlot.value = DimenUtil.dpToPx(20.0f);
                this.mRightIcons.put(101, topSlot);
                IconItem midSlot = new IconItem();
                midSlot.view = this.imgApp3;
                midSlot.value = DimenUtil.dpToPx(100.0f);
                this.mRightIcons.put(102, midSlot);
                IconItem bottomSlot = new IconItem();
                bottomSlot.view = this.imgApp4;
                bottomSlot.value = DimenUtil.dpToPx(180.0f);
                this.mRightIcons.put(103, bottomSlot);
                // count is 0 here, so this adds the row for the first app before the loop starts.
                addAnim();
                what = 5;
            }
            this.handler.sendEmptyMessage(what);
        }
    }

    /**
     * Builds but does not send a network step message (what=1, arg1 = next step) together with its
     * row; position is passed through to ScanGroupAdapter.updateGroup.
     */
    public ScanMessage prepareMessage(int id, int arg1, String title, int position) {
        ScanMessage scanMessage = new ScanMessage();
        ScanItem scanItem = new ScanItem();
        scanItem.id = id;
        scanItem.finished = false;
        scanItem.title = title;
        Message message = new Message();
        message.what = 1;
        message.arg1 = arg1;
        scanMessage.position = position;
        scanMessage.item = scanItem;
        scanMessage.msg = message;
        return scanMessage;
    }

    public void openResultPage() {
        Intent intent2 = new Intent();
        intent2.setClass(this, ResultActivity.class);
        intent2.putExtra("result_title", getResources().getString(R.string.antivirus));
        intent2.putExtra("result_from", 6);
        // removedCount 0 gives the "nothing resolved" text; otherwise the count is formatted into
        // the result text. The receiver has to exist by now, which onClick ensures before the
        // first uninstall.
        if (this.receiver.removedCount == 0) {
            intent2.putExtra("result_content", getResources().getString(R.string.virus_result_info_no_resolved));
        } else {
            intent2.putExtra("result_content", getResources().getString(R.string.virus_result_info, String.valueOf(this.receiver.removedCount)));
        }
        startActivity(intent2);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.resolvedApps.size() > 0) {
            this.resolvedApps.remove(0);
        }
        if (this.resolvedApps.size() > 0) {
            // Starts the next queued uninstall, so the checked apps are handled one after another.
            AppUtils.uninstallApp(this, this.resolvedApps.get(0).packageName);
        } else{
            AdSlot adSlot = ResultAdManager.getInstance().resultAd;
            // Queue empty: show the result page and close this screen.
            openResultPage();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // fm_back falls through to onBackPressed; mBtn gathers checked apps; other ids are
        // ignored.
        if (id != R.id.fm_back) {
            if (id == R.id.mBtn) {
                VirusGroupAdapter virusGroupAdapter = this.groupAdapter;
                ArrayList checkedApps = new ArrayList();
                // Gathers checked children across groups in groupNames order, which becomes the
                // order in which apps are uninstalled.
                for (int i = 0; i < virusGroupAdapter.groupNames.size(); i++) {
                    List<VirusItem> children = virusGroupAdapter.childrenByGroup.get(virusGroupAdapter.groupNames.get(i));
                    if (children.size() > 0) {
                        for (int j = 0; j < children.size(); j++) {
                            if (children.get(j).checked) {
                                checkedApps.add(children.get(j));
                            }
                        }
                    }
                }
                this.resolvedApps = checkedApps;
                if (this.resolvedApps.size() > 0) {
                    // Registered lazily and only once, even if the button is tapped again;
                    // onDestroy unregisters it.
                    if (this.receiver == null) {
                        this.receiver = new VirusReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                        intentFilter.addDataScheme("package");
                        registerReceiver(this.receiver, intentFilter);
                    }
                    // Only the first app is started here; the rest are chained through
                    // onActivityResult.
                    AppUtils.uninstallApp(this, this.resolvedApps.get(0).packageName);
                    return;
                }
                return;
            }
            return;
        }

        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_virues);
        this.mScanView = findViewById(R.id.mScanView);
        this.imgApp2 = findViewById(R.id.app_icon_top);
        this.imgApp3 = findViewById(R.id.app_icon_mid);
        this.imgApp1 = findViewById(R.id.app_icon_no_see);
        this.llDangerContent = findViewById(R.id.ll_danger_content);
        this.imgApp4 = findViewById(R.id.app_icon_bottom);
        this.stickyUninstall = findViewById(R.id.sticky_layout);
        this.tvDangerNum = findViewById(R.id.tv_danger_num);
        this.mBtn = findViewById(R.id.mBtn);
        this.mList = findViewById(R.id.mList);
        this.fmScanAppIcon = findViewById(R.id.fm_scan_app_icon);
        this.fmScan = findViewById(R.id.fm_scan);
        this.ivScan = findViewById(R.id.iv_scan);
        findViewById(R.id.fm_back).setOnClickListener(this);
        this.mList.setGroupIndicator(null);
        // The list stays disabled and non-sticky while scanning; message 4 enables it when threats
        // are shown.
        this.mList.setEnabled(false);
        // The scan list starts empty and fills with network check rows and app rows.
        ArrayList<ScanItem> scanItems = new ArrayList<>();
        this.listAdapter = new ScanGroupAdapter(this, scanItems);
        this.mList.setDividerHeight(0);
        this.mList.setAdapter(this.listAdapter);
        this.stickyUninstall.setSticky(false);
        this.mBtn.setOnClickListener(this);
        this.mScanView.setReNum(-1);
        this.mScanView.startScan();
        ResultAdManager.getInstance().loadResultAd(this);
        ResultAdManager.getInstance().loadRecordAd(this);
        enableKeepScreenOn();
        this.wifiEnabled = ((WifiManager) getApplicationContext().getSystemService("wifi")).isWifiEnabled();
        this.handler = new MessageHandler(this);
        this.controller = new VirusController(this);
        VirusesCallback callback = new VirusesCallback(this);
        ArrayList apps = new ArrayList<>();
        ArrayList threats = new ArrayList<>();
        // The callback is attached to the controller before the task starts.
        final VirusController virusController = VirusesActivity.this.controller;
        virusController.callback = callback;
        // The app scan runs off the main thread; VirusesCallback later hands its results back to
        // this activity.
        TaskExecutor.execute(new VirusScanTask(virusController, apps, callback, threats));
        // With Wi-Fi on, the network chain starts at step 1; otherwise ready is set at once
        // through message 2, and only the app scan gates the start.
        if (VirusesActivity.this.wifiEnabled) {
            Message message = new Message();
            message.what = 1;
            message.arg1 = 1;
            VirusesActivity.this.handler.sendMessage(message);
        } else {
            VirusesActivity.this.handler.sendEmptyMessage(2);
        }
        EventTracker.track("antivirus");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageHandler messageHandler = this.handler;
        if (messageHandler != null) {
            // Clears queued steps so no delayed message runs against a destroyed activity.
            messageHandler.removeCallbacksAndMessages(null);
        }
        VirusReceiver virusReceiver = this.receiver;
        if (virusReceiver != null) {
            unregisterReceiver(virusReceiver);
            this.receiver = null;
        }
        // Marks the controller as cancelled after the handler and receiver are released.
        VirusesActivity.this.controller.cancelled = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view analytics event on every resume.
        AnalyticsHelper.logEvent("病毒页面展示");
    }
}
