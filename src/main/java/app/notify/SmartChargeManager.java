/*
 * A process-wide singleton listens to battery and screen events and decides when to open
 * SmartChargeActivity. Battery changes after the first report force a check, and screen events
 * other than state 2 start a non-forced check. scheduleShow gates on the device being unplugged or
 * forced, a remote day interval since the last close, and chargeState, then waits 1.5 seconds
 * before launching. markTrigger, called from UI clicks, stamps a type and time that make the
 * delayed non-forced launch back off, and screen state 2 clears that type after possibly showing
 * an overlay.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.boost.SyncManager;
import app.boost.RemoteConfig;

import clean.boost.app.charge.activity.SmartChargeActivity;

import app.screen.AdTimingConfig;
import app.screen.BatteryStatusMonitor;
import app.screen.ScreenStateMonitor;

import app.imageutil.PrefsHelper;

import ad.overlay.AdBackOverlay;

public class SmartChargeManager implements BatteryStatusMonitor.BatteryListener, ScreenStateMonitor.ScreenListener {
    @SuppressLint("StaticFieldLeak")
    public static SmartChargeManager instance;

    public final Context context;

    /**
     * 2 allows scheduling and 1 marks a launch as pending or done, while launchSmartCharge refuses
     * only at 0. Nothing in this class sets it back to 2 after a launch, so later checks stop
     * scheduling.
     */
    public int chargeState = 2;

    public int triggerType = 0;
    public long lastTriggerTime = 0;

    public static SmartChargeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SmartChargeManager.class) {
                if (instance == null) {
                    // Keeps the application context, so the static instance does not hold on to an
                    // Activity.
                    instance = new SmartChargeManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void init(Context context){
        getInstance(context);
    }

    public SmartChargeManager(Context context) {
        this.context = context;
        BatteryStatusMonitor.getInstance(context).addListener(this);
        ScreenStateMonitor.getInstance(context).addListener(this);
    }

    @Override
    public void onBatteryChanged(Intent intent, int chargingState, boolean firstCall) {
        // The first report is skipped so a monitor's initial delivery does not open the screen.
        if (!firstCall) {
            this.scheduleShow(this.context, true);
        }
    }

    @Override
    public void onScreenEvent(Intent intent, int screenState, boolean isReplay) {
        if (!isReplay) {
            if (screenState != 2) {
                scheduleShow(this.context, false);
            } else {
                // Only trigger type 1 leads to the CH overlay, and only when the configured
                // interval is positive.
                if (triggerType == 1) {
                    long showInterval = AdTimingConfig.getInstance().getShowInterval("CH");
                    if (showInterval > 0) {
                        AdBackOverlay.showOverlay(showInterval, "CH");
                    }
                }
                triggerType = 0;
            }
        }
    }


    public final void scheduleShow(Context context, boolean force) {
        boolean isNotCharging = BatteryStatusMonitor.getInstance(context).plugState == 0;
        if (isNotCharging || force) {
            AdTimingConfig.getInstance();
            // the configured interval is in days
            long showInterval = RemoteConfig.getInstance().getLong("sc_show_interval", -1L);
            // A missing config value (-1) disables showing. For example, an interval of 2 needs
            // 172,800,000 ms since sc_close_time, and 0 always passes.
            boolean validCharge = showInterval > -1L
                    && SyncManager.getCurrentTime() - PrefsHelper.getInstance().prefs.getLong("sc_close_time", 0L) >= showInterval * 86400000L;
            if (validCharge && chargeState == 2) {
                // Set before the delay so repeated events within the 1.5 seconds cannot queue a
                // second launch.
                chargeState = 1;
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (force) {
                                launchSmartCharge(SmartChargeManager.this, context);
                            } else {
                                long currentTime = System.currentTimeMillis();
                                long deltaTime = currentTime - lastTriggerTime;
                                // The back-off window is 4.8 s with no recorded trigger and 10 s
                                // otherwise. For example, a click marked 3 s earlier gives
                                // deltaTime 3000, so chargeState returns to 2 and a later event
                                // may retry.
                                if (triggerType == 0 ? deltaTime > 4800 : deltaTime > 10000) {
                                    launchSmartCharge(SmartChargeManager.this, context);
                                } else {
                                    chargeState = 2;
                                }
                            }
                        }
                    }, 1500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static void launchSmartCharge(SmartChargeManager host,Context context){
        if (host.chargeState != 0) {
            Intent openIntent = new Intent();
            openIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            openIntent.setClass(context, SmartChargeActivity.class);
            context.startActivity(openIntent);
        }
    }

    public void markTrigger(int type) {
        triggerType = type;
        lastTriggerTime = System.currentTimeMillis();
    }
}
