/*
 * Tracks whether the device is on external power, using the sticky battery-changed broadcast, and
 * pushes changes to listeners. The single instance registers its receiver in the constructor and
 * keeps the latest Intent plus a plug state: 0 for plugged, 1 for unplugged, and -1 when the first
 * Intent has no plugged extra. The receiver calls listeners only when that state flips, while
 * addListener replays the stored Intent to each new listener with firstCall true.
 */
package app.screen;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;

public class BatteryStatusMonitor {
    @SuppressLint("StaticFieldLeak")
    public static BatteryStatusMonitor instance;
    public Context context;
    public Intent lastIntent;
    public int plugState;
    public ArrayList<BatteryListener> listeners = null;

    public BatteryStatusMonitor(Context context) {
        this.context = context;
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the current battery Intent
        // at once; receiver is already set here because field initializers run before the
        // constructor body.
        lastIntent = this.context.registerReceiver(receiver, ifilter);

        if (lastIntent != null) {
            int plugged = lastIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            if (plugged == -1) {
                plugState = -1;
            } else {
                // Any non-zero plugged value means a power source and maps to 0; a value of 0 maps
                // to 1.
                plugState = (plugged != 0) ? 0 : 1;
            }
        }
    }

    public static BatteryStatusMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryStatusMonitor.class) {
                if (instance == null) {
                    // The application context is stored, so the static instance keeps no Activity
                    // alive.
                    instance = new BatteryStatusMonitor(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public void addListener(BatteryListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        if (lastIntent != null) {
            // Replayed only when an Intent is stored, with the last plug state and firstCall true.
            listener.onBatteryChanged(lastIntent, plugState, true);
        }
    }

    public interface BatteryListener {
        void onBatteryChanged(Intent intent, int state, boolean firstCall);
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                instance.lastIntent = intent;
                try {
                    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    int plState = 1;
                    if ((plugged != BatteryManager.BATTERY_PLUGGED_AC && plugged != BatteryManager.BATTERY_PLUGGED_USB && plugged != BatteryManager.BATTERY_PLUGGED_WIRELESS)) {
                        // Listeners hear only changes, so two unplugged broadcasts in a row notify
                        // them once; from a starting state of -1, the first broadcast notifies
                        // either way.
                        if (plugState != 1) {
                            dispatchToListeners(intent, plState);
                        }

                    } else {
                        plState = 0;
                        if (plugState != 0) {
                            dispatchToListeners(intent, plState);
                        }
                    }
                    // Stored after dispatch, so if a listener throws, the empty catch skips this
                    // line and plugState keeps its old value.
                    BatteryStatusMonitor.this.plugState = plState;

                } catch (Exception e) {
                }
            }
        }

        private void dispatchToListeners(Intent intent, int plugged) {
            if (BatteryStatusMonitor.this.listeners != null) {
                for (BatteryListener listener : BatteryStatusMonitor.this.listeners)
                    listener.onBatteryChanged(intent, plugged, false/*not first call*/);
            }
        }
    };
}
