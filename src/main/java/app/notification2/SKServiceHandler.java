/*
 * Handler callback driving SKService's floating kill bubble through three message types. Message 1
 * broadcasts battery_kill_app when pendingApps is not empty. It then either drops the head, shows
 * the next app's icon and schedules message 3 after 1000 ms, or broadcasts battery_kill_all and
 * schedules message 2 after 500 ms. Message 3 restarts the bubble's wave animation. Message 2
 * tears the bubble down.
 */
package app.notification2;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import clean.boost.app.service.SKService;

import app.battery.wave.BatteryWindowView;
import app.battery.wave.BubbleWaveView;
import app.battery.wave.WaveStartListener;
import app.imageutil.AppUtils;

import java.util.ArrayList;

public final /* synthetic */ class SKServiceHandler implements Handler.Callback {
    public final SKService service;
    /**
     * Package names consumed from index 0. After each removal, the new head's icon is shown on the
     * bubble.
     */
    public final ArrayList pendingApps;

    public /* synthetic */ SKServiceHandler(SKService service, ArrayList pendingApps) {
        this.service = service;
        this.pendingApps = pendingApps;
    }

    @Override
    public final boolean handleMessage(Message message) {
        SKService service = this.service;
        ArrayList apps = this.pendingApps;
        int what = message.what;
        if (what != 1) {
            if (what == 2) {
                // All three message types are removed first, so no queued step runs against a
                // bubble that is being torn down.
                service.handler.removeMessages(2);
                service.handler.removeMessages(3);
                service.handler.removeMessages(1);
                BatteryWindowView batteryWindowView = service.bubbleView;
                batteryWindowView.iconView.clearAnimation();
                BubbleWaveView bubbleWaveView = batteryWindowView.waveView;
                ValueAnimator valueAnimator = bubbleWaveView.animator;
                if (valueAnimator != null && valueAnimator.isRunning()) {
                    bubbleWaveView.animator.cancel();
                }
                // The wave animator is cancelled and the listener cleared before the view leaves
                // the window.
                batteryWindowView.listener = null;
                try {
                    WindowManager windowManager = service.windowManager;
                    // A null window manager skips removal, and any exception from removeView is
                    // ignored.
                    if (windowManager != null) {
                        windowManager.removeView(service.bubbleView);
                    }
                } catch (Exception e) {
                }
            } else if (what == 3) {
                BatteryWindowView batteryWindowView2 = service.bubbleView;
                BubbleWaveView bubbleWaveView2 = batteryWindowView2.waveView;
                ImageView imageView = batteryWindowView2.iconView;
                BubbleWaveView.Callback callback = batteryWindowView2.waveCallback;
                ValueAnimator valueAnimator2 = bubbleWaveView2.animator;
                // Any previous wave animator is cancelled before a new 0-to-1, 1000 ms one
                // replaces it, so only one runs at a time.
                if (valueAnimator2 != null) {
                    valueAnimator2.cancel();
                }
                bubbleWaveView2.animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(1000);
                bubbleWaveView2.animator.addListener(new WaveStartListener(bubbleWaveView2, imageView, callback));
                bubbleWaveView2.animator.start();
            }
        } else {
            // With an empty list, no per-app broadcast is sent, and the else branch below ends the
            // run at once.
            if (apps.size() > 0) {
                SKService.enabled = true;
                service.sendBroadcast(new Intent("battery_kill_app"));
            }
            // Example: with three apps, message 1 leaves two apps and shows the new head's icon.
            // With one app, it goes straight to battery_kill_all, and that app stays in the list.
            if (apps.size() > 1) {
                apps.remove(0);
                RecyclerView.Adapter appListAdapter = service.bubbleView.adapter;
                if (appListAdapter != null) {
                    // Position 0 is reported removed, matching the head just dropped from apps.
                    appListAdapter.notifyItemRangeRemoved(0, 1);
                }
                service.bubbleView.setIvIcon(AppUtils.getAppIcon(service, (String) apps.get(0)));
                service.handler.sendEmptyMessageDelayed(3, 1000);
            } else {
                service.sendBroadcast(new Intent("battery_kill_all"));
                service.handler.sendEmptyMessageDelayed(2, 500);
            }
        }
        // Returning true marks every message, including unknown types, as handled.
        return true;
    }
}
