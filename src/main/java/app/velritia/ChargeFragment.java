/*
 * Drives a charging screen that shows the battery percentage, a charge icon that pulses while
 * charging, the time and date, a notification count badge, an expandable notification list and an
 * ad card. Battery updates reach onBatteryChanged only between onResume, which registers the
 * fragment with the battery monitor, and onPause, which removes it. onActivityCreated finds the
 * views and builds the list adapter before it calls loadAd and updateBadge, because both read
 * those fields. Clicks go through onClick, which toggles the settings panel, the protect switch
 * and the notification panel, and locks or unlocks swiping on the host activity's pager.
 */
package app.velritia;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.boost.RemoteConfig;
import app.boost.SyncManager;

import app.ads.manager.AdSlot;

import app.notify.NotificationAdapter;
import app.notify.SmartChargeManager;

import app.screen.AdTimingConfig;
import app.screen.BatteryStatusMonitor;

import app.imageutil.AnimationUtils2;
import app.imageutil.DateUtils;
import app.imageutil.PermissionUtils;
import app.imageutil.PrefsHelper;

import adtype.AdTypeNames;

import adconfig.AdConfig;
import adconfig.TransparentDrawable;

import drawable.PatternDrawable;

import adcallback.AdCallback;

import clean.boost.app.App;
import clean.boost.app.base.view.StickyLayout;
import clean.boost.app.charge.activity.KeyGuardActivity;
import clean.boost.app.charge.activity.SmartChargeActivity;
import clean.boost.app.charge.view.ChargeIconProgress;
import clean.boost.app.charge.view.ChargeProgress;
import clean.boost.app.service.NotificationControlService;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the battery listener, as the click handler for four views and as the host passed to
 * the notification adapter.
 */
public  class ChargeFragment extends BaseFragment implements BatteryStatusMonitor.BatteryListener, View.OnClickListener, NotificationAdapter.ActivityHost
{

    /**

     BatteryStatusMonitor       → Listens battery broadcast

     AnimationUtils2         → Animations

     NotificationAdapter  → Displays notifications

     StickyLayout    → Expandable notification panel

     AdSlot → Charge screen advertisement

     */


    // UI references
    public TextView percentText = null; //per_txt
    /**
     * While charging, the pulse animator sets its progress from 0 to 1. Otherwise it is set once
     * to percentage / 100.
     */
    public ChargeIconProgress chargeIcon = null; //iv_charge_state
    /**
     * Mirrors the checked state of switchBox. onClick flips both together and stores the matching
     * "sc_close_time" value.
     */
    public boolean switchOn = true;// charge protect switch
    /**
     * Set to the first time 100% is seen while charging; reset to 0 below 100 and in
     * onActivityCreated.
     */
    public long fullChargeTime = 0;// stores time when battery full

    /**
     * Stays 0 until an ad loads. onAdLoaded sets it to the current time and onAdClicked resets it
     * to 0, so the next loadAd passes its refresh check at once.
     */
    public long lastAdTime;// stores last ad display time
    public View settingLayout; //layout_setting
    public CheckBox switchBox; //iv_switch
    /**
     * Given to the ad slot through adCallback.getContainer. Its background and elevation are set
     * in onAdLoaded according to the ad object's type.
     */
    public CardView adCard;

    /*
    Smart Charge main screen
     */
    public boolean isVisible; //fragment is visible
    /**
     * updateBadge sets its headerPosition to 0, 1 or -1 and replaces its items.
     */
    public NotificationAdapter adapter; //list adapter
    public StickyLayout notificationLayout; // messgae layout
    public ChargeProgress chargeProgress; //charge progress
    /**
     * Replaced by each loadAd that passes the refresh check. onDestroy destroys the current one.
     */
    public AdSlot adRequest; //charge ad slot
    public TextView warningText; //tv_waring
    /**
     * Replaced on every charging event. It is cancelled before replacement, on a non-charging
     * event and in onDestroy.
     */
    public ValueAnimator pulseAnimator; // charge animation

    /*
    Used to Update notification count in SmartCharge
     */
    public void updateBadge() {

        // Both fields are set in onActivityCreated, so a call before that does nothing.
        if(warningText==null||adapter==null){
            return;
        }

        NotificationAdapter notificationAdapter;
        // If notification-listener access is missing, the badge shows "1" and the header moves to
        // position 0, whatever the notification count is.
        if (getContext() != null && !PermissionUtils.isNotificationListenerEnabled(getContext())) {
            this.warningText.setVisibility(View.VISIBLE);
            this.warningText.setText("1");
            notificationAdapter = this.adapter;
            if (notificationAdapter == null) {
                return;
            }
            notificationAdapter.headerPosition = 0;
        } else {
            // Takes a snapshot of the service's list, so the count and the adapter items come from
            // the same copy.
            ArrayList notifications = new ArrayList(NotificationControlService.allNotifications);
            int count = notifications.size();
            // With "key_ntc_switch" on, one extra count is added when synced notifications exist.
            // The database is read only if the in-memory synced list is empty. For example, 3
            // notifications plus synced entries give a badge of "4", with the header at position
            // 1.
            if (PrefsHelper.getInstance().prefs.getBoolean("key_ntc_switch", false)) {
                ArrayList synced = new ArrayList(NotificationControlService.syncedNotifications);
                if (synced.size() == 0) {
                    synced.addAll(App.database.notificationDao.loadAll());
                }
                if (synced.size() > 0) {
                    count++;
                }
                this.adapter.headerPosition = 1;
            } else {
                this.adapter.headerPosition = -1;
            }

            // At zero the badge is hidden and adapter.items keeps its previous list.
            if (count > 0) {
                this.warningText.setVisibility(View.VISIBLE);
                this.warningText.setText(String.valueOf(count));
                this.adapter.items = notifications;
            } else {
                this.warningText.setVisibility(View.GONE);
            }
            notificationAdapter = this.adapter;
        }

        // Both branches arrive here with a non-null adapter, so the list redraws after each
        // update.
        notificationAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);


        // Clears any full-charge timestamp, so this screen instance starts without one.
        this.fullChargeTime = 0; //time when battery full
        this.warningText = (TextView) this.findView(com.speedoptimize.tool.clean.R.id.tv_waring);
        this.percentText = (TextView) this.findView(com.speedoptimize.tool.clean.R.id.per_txt);
        ((TextView) this.findView(com.speedoptimize.tool.clean.R.id.time_text)).setText(DateUtils.formatNow("HH:mm"));

        ((TextView) this.findView(com.speedoptimize.tool.clean.R.id.week_text)).setText(DateUtils.getTodayWeekdayName());

        ((TextView) this.findView(com.speedoptimize.tool.clean.R.id.date_text)).setText(DateUtils.formatNow("MM/dd"));


        this.chargeIcon = (ChargeIconProgress) this.findView(com.speedoptimize.tool.clean.R.id.iv_charge_state);
        this.chargeProgress = (ChargeProgress) this.findView(com.speedoptimize.tool.clean.R.id.charge_progress);


        findView(com.speedoptimize.tool.clean.R.id.bt_notification).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) this.findView(com.speedoptimize.tool.clean.R.id.sticky_content);
        this.notificationLayout = (StickyLayout) this.findView(com.speedoptimize.tool.clean.R.id.notification_layout);
        // The fragment is passed as the adapter's activity host.
        this.adapter = new NotificationAdapter(this.requireContext(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.requireContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this.adapter);
        this.adCard = (CardView) this.findView(com.speedoptimize.tool.clean.R.id.layout_ad);
        // The listener uses the layout manager to test whether the list is scrolled to its top,
        // and it hides the panel once the layout reports the expanded state.
        this.notificationLayout.setOnStickyLayoutListener(new StickyScrollListener(this, linearLayoutManager));

        this.settingLayout = this.findView(com.speedoptimize.tool.clean.R.id.layout_setting);
        this.findView(com.speedoptimize.tool.clean.R.id.img_disable_charge_ass).setOnClickListener(this);
        this.switchBox = (CheckBox) this.findView(com.speedoptimize.tool.clean.R.id.iv_switch);
        this.switchBox.setOnClickListener(this);

        this.findView(com.speedoptimize.tool.clean.R.id.shadow_layout).setOnClickListener(this);
        // Writes the same time, weekday and date texts again.
        this.updateTimeDisplay();

        // On a new instance lastAdTime is 0, so the elapsed time far exceeds the refresh interval
        // and an ad request is made.
        this.loadAd();
        // This call must come after warningText and adapter are assigned above, or it returns
        // without doing anything.
        this.updateBadge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the ad slot and stops the pulse, so the animator's listener no longer updates
        // chargeIcon after the fragment is destroyed.
        AdSlot slot = this.adRequest;

        if (slot != null) {
            slot.destroy();
        }

        ValueAnimator animator = this.pulseAnimator;


        if (animator != null) {
            animator.cancel();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        this.isVisible = false;

        // Unregisters from the battery monitor. When no listeners remain, the list is set to null,
        // and onResume registers again through addListener.
        BatteryStatusMonitor batteryMonitorManager = BatteryStatusMonitor.getInstance(App.instance.getApplicationContext());
        ArrayList<BatteryStatusMonitor.BatteryListener> arrayList = batteryMonitorManager.listeners;
        if (arrayList != null) {
            arrayList.remove(this);
            if (batteryMonitorManager.listeners.size() == 0) {
                batteryMonitorManager.listeners = null;
            }
        }

        // Closes and hides the notification panel and re-enables pager swiping, which undoes what
        // opening the panel in onClick did.
        this.notificationLayout.collapse();
        this.notificationLayout.setVisibility(View.GONE);
        // getActivity can be null once the fragment is detached, so the pager is only touched when
        // a host exists.
        SmartChargeActivity activity = (SmartChargeActivity) getActivity();
        if (activity != null) {
            activity.viewPager.setCanScroll(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.isVisible = true;
        // Battery events flow only while the fragment is resumed.
        BatteryStatusMonitor.getInstance(App.instance.getApplicationContext()).addListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every case returns, and unknown ids do nothing.
        switch (v.getId()) {

            case com.speedoptimize.tool.clean.R.id.img_disable_charge_ass:
                // The tap toggles between VISIBLE and GONE.
                if (this.settingLayout.getVisibility() == View.VISIBLE) {
                    this.settingLayout.setVisibility(View.GONE);
                    return;
                }
                this.settingLayout.setVisibility(View.VISIBLE);
                return;
            // Turning the switch off stores a close time under "sc_close_time", and turning it on
            // stores 0. The checkbox is set to match switchOn each time.
            case com.speedoptimize.tool.clean.R.id.iv_switch:
                if (this.switchOn) {
                    this.switchOn = false;
                    this.switchBox.setChecked(false);
                    PrefsHelper prefsHelper = PrefsHelper.getInstance();
                    prefsHelper.editor.putLong("sc_close_time", SyncManager.getLastServerTime());
                    prefsHelper.editor.apply();
                    PrefsHelper.getInstance().editor.putLong("sc_close_time", System.currentTimeMillis());
                    PrefsHelper.getInstance().editor.apply();
                    return;
                }
                this.switchOn = true;
                this.switchBox.setChecked(true);
                PrefsHelper.getInstance().editor.putLong("sc_close_time", 0L);
                PrefsHelper.getInstance().editor.apply();
                return;
            // Tapping the shadow area only hides the settings panel.
            case com.speedoptimize.tool.clean.R.id.shadow_layout:
                View settingView = this.settingLayout;
                if (settingView != null) {
                    settingView.setVisibility(View.GONE);
                }
                return;

            // Any open settings panel is hidden before the notification panel is toggled.
            case com.speedoptimize.tool.clean.R.id.bt_notification:
                View tmp_setting_view = this.settingLayout;
                if (tmp_setting_view != null) {
                    tmp_setting_view.setVisibility(View.GONE);
                }
                // Taps are ignored while the panel is animating.
                if (notificationLayout.status != StickyLayout.STATUS_ANIMATING) {
                    SmartChargeActivity chargeActivity= (SmartChargeActivity)getActivity();
                    if(chargeActivity!=null) {
                        // A visible panel is collapsed and pager swiping is restored. A hidden
                        // panel is animated to the collapsed state from startOffset over 500 ms,
                        // made visible, and the pager is locked.
                        if (notificationLayout.getVisibility() == View.VISIBLE) {
                            notificationLayout.collapse();
                            chargeActivity.viewPager.setCanScroll(true);
                        } else {
                            notificationLayout.animateTo(StickyLayout.STATUS_COLLAPSED, notificationLayout.startOffset, 0, 500L);
                            notificationLayout.setVisibility(View.VISIBLE);
                            chargeActivity.viewPager.setCanScroll(false);
                        }
                    }
                }
                return;
                
            default:
                return;

        }
    }

    @Override
    public int getLayoutId() {
        return com.speedoptimize.tool.clean.R.layout.fragment_charge;
    }


    @Override
    public void onBatteryChanged(Intent intent, int status, boolean plugged) {
        // The percentage uses integer division, so 150 of 200 gives 75 and 57 of 100 gives 57.
        int scale = intent.getIntExtra("scale", 0);

        // A missing level counts as 100. A missing scale leaves 0 as the divisor.
        int level = intent.getIntExtra("level", 100);
// calculating the battery percentage
        int percentage = (level * 100 / scale);



        this.percentText.setText(percentage+"%");
        // The progress view receives the same whole-number percentage as the text.
        this.chargeProgress.setProgress((float)percentage);

        // Status 0 is treated as charging here. Any other value takes the not-charging branch.
        if (status == 0) {
            //charging
            if (this.pulseAnimator != null) this.pulseAnimator.cancel();
            // A fresh 0-to-1 animator is built on each charging event, and the old one is
            // cancelled first, so only one pulse runs at a time.
            this.pulseAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float)animation.getAnimatedValue();
                    ChargeFragment.this.chargeIcon.setProgress(progress);
                    ChargeFragment.this.chargeIcon.invalidate();
                }
            });
            // Sweeps from 0 to 1 every 1.5 s after a 200 ms delay, repeating until cancelled by the
            // next event (above), in the other branch or in onDestroy.
            this.pulseAnimator.setStartDelay(200L);
            this.pulseAnimator.setDuration(1500L);
            this.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.pulseAnimator.start();
            // Below 100 the full-charge time is cleared. At 100 the first time seen is kept:
            // events at 100% at times t1 and then t2 leave fullChargeTime at t1.
            if (percentage < 100) {
                this.fullChargeTime = 0L;
                this.updateChargeIcon(0);
            } else {
                if (this.fullChargeTime == 0L) {
                    this.fullChargeTime = System.currentTimeMillis();
                }

                this.updateChargeIcon(1);

            }
        } else {
            // When not charging, the pulse stops, the battery icon is shown and the fill is
            // static, so 75% gives a progress of 0.75.
            ValueAnimator animator = this.pulseAnimator;
            if (animator != null) {
                animator.cancel();
            }

            this.updateChargeIcon(-1);
            this.chargeIcon.setProgress((float)percentage / 100.0F);

        }

    }

    /**
     * -1 selects the battery icon, and 0 or 1 select the lightning icon. Any other value leaves
     * the image unchanged.
     */
    public final void updateChargeIcon(int state) {
        if (state != -1) {
            if (state == 0 || state == 1) {
                this.chargeIcon.setImageResource(com.speedoptimize.tool.clean.R.drawable.ico_lightning);
            }
        } else {
            this.chargeIcon.setImageResource(com.speedoptimize.tool.clean.R.drawable.ico_battery);
        }
    }

    /**
     * Formats the current moment as "HH:mm", the weekday name and "MM/dd". In this class it runs
     * only from onActivityCreated, so the texts do not refresh on their own afterwards.
     */
    public final void updateTimeDisplay() {

        ((TextView) this.findView(com.speedoptimize.tool.clean.R.id.time_text)).setText(DateUtils.formatNow("HH:mm"));
        ((TextView) this.findView(com.speedoptimize.tool.clean.R.id.week_text)).setText(DateUtils.getTodayWeekdayName());
        ((TextView) this.findView(com.speedoptimize.tool.clean.R.id.date_text)).setText(DateUtils.formatNow("MM/dd"));

    }

    /**
     * Supplies the ad slot with its container, layout, config and ids, and handles the slot's load
     * and click events.
     */
    public AdCallback adCallback = new AdCallback() {
        @Override
        public FrameLayout getContainer() {
            return adCard;
        }

        @Override
        public int getLayoutRes(String adKey) {
            // Keys starting with "a_n_" use the charge ad layout. Every other key gets 0.
            if (adKey.startsWith("a_n_")) {
                return com.speedoptimize.tool.clean.R.layout.admob_ad_charge;
            }

            return 0;
        }

        @Override
        public boolean onAdClicked(String adKey, String placement) {
            // Clearing the timestamp lets the next loadAd request an ad without waiting for the
            // refresh interval.
            lastAdTime = 0;
            SmartChargeManager.getInstance(App.instance).markTrigger(1);

            final Activity activity = getActivity();

            // Finishes the host activity, then posts a task that runs 300 ms later. That task
            // passes the captured activity reference to KeyGuardActivity.launchIfLocked.
            if (activity != null && !activity.isFinishing()) {

                activity.finish();
                
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyGuardActivity.launchIfLocked(activity);
                    }
                }, 300);
            }

            // removing the task is best effort
            try {
                // finishAndRemoveTask needs API level 21. Only the first task returned by
                // getAppTasks is removed, and any exception on this path is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityManager manager = (ActivityManager) App.instance.getSystemService(Context.ACTIVITY_SERVICE);
                    if (manager != null) {
                        List<ActivityManager.AppTask> appTaskList = manager.getAppTasks();
                        if (appTaskList.size() > 0) {
                            appTaskList.get(0).finishAndRemoveTask();
                        }
                    }
                }
            } catch (Exception e) {
            }

            return true;
        }

        @Override
        public boolean onAdLoaded(String adKey, Object ad, String placement) {
            // Slides the card in over 350 ms. A PatternDrawable ad gets the white_16 background. A
            // TransparentDrawable ad gets no elevation and a transparent background. Other ad
            // types keep the card's styling unchanged.
            if (ChargeFragment.this.adCard != null) {
                AnimationUtils2.slideIn(ChargeFragment.this.adCard, 350, null, true, 4);
                if (ad instanceof PatternDrawable) {
                    ChargeFragment.this.adCard.setCardBackgroundColor(ChargeFragment.this.getResources().getColor(com.speedoptimize.tool.clean.R.color.white_16));
                } else if (ad instanceof TransparentDrawable) {
                    ChargeFragment.this.adCard.setCardElevation(0.0f);
                    ChargeFragment.this.adCard.setCardBackgroundColor(ChargeFragment.this.getResources().getColor(com.speedoptimize.tool.clean.R.color.transparent));
                }
            }
            // The load time is recorded even when adCard is null, so loadAd throttles from this
            // moment either way.
            ChargeFragment.this.lastAdTime = System.currentTimeMillis();
            return false;
        }


        @Override
        public AdConfig getAdConfig() {
            return AdConfig.CHARGE;
        }

        @Override
        public ArrayList<String> getAdIds() {
            ArrayList<String> arrayList = new ArrayList<>();
            // The list holds one id, the name that AdTypeNames gives for type 1.
            arrayList.add(AdTypeNames.nameOf(1));
            return arrayList;
        }
    };


    public void loadAd() {

        // For example, if the last ad loaded at 1,000,000 ms and it is now 1,300,000 ms, the
        // elapsed 300,000 ms is below the default 600,000 ms, so no request is made.
        long elapsed = System.currentTimeMillis() - this.lastAdTime;
        // Throws if AdTimingConfig has no instance, even though its value is not used here.
        Objects.requireNonNull(AdTimingConfig.getInstance());
        if (elapsed >= RemoteConfig.getInstance().getLong("sc_ad_refresh_time", 600000L)) {

            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                // Each request builds a new slot keyed "CH" and resets its retry index to 0 before
                // loading into the current activity.
                this.adRequest = new AdSlot("CH", this.adCallback);
                AdSlot slot = this.adRequest;
                slot.retryIndex = 0;
                slot.loadAd(activity);
            }
        }
    }
}
