/*
 * Keeps one receiver for screen-on, screen-off and user-present broadcasts, tracks the latest
 * state as 0, 1 or 2, and forwards each event to every registered listener. The constructor
 * registers the receiver, so the first getInstance or init call starts listening. addListener
 * replays the last known intent to a new listener, flagged as a replay.
 */
package app.screen;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

public class ScreenStateMonitor {
    @SuppressLint("StaticFieldLeak")
    public static ScreenStateMonitor instance;

    public interface ScreenListener {
        void onScreenEvent(Intent intent, int screenState, boolean isReplay);
    }

    /**
     * Stays null until the first addListener. Duplicates are kept and notified once per entry.
     */
    public ArrayList<ScreenListener> listeners = null;

    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Stored so that listeners added later can be given this event as a replay.
            instance.lastIntent = intent;

            // 0 = screen on, 1 = screen off, 2 = user present
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenState = 0;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                screenState = 2;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenState = 1;
            }

            // Every listener receives the same state captured here.
            final int currentState = screenState;

            if(listeners != null) {
                for(ScreenListener listener : listeners) {
                    listener.onScreenEvent(intent, currentState, false);
                }
            }
        }
    };

    public ScreenStateMonitor(final Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.setPriority(Integer.MAX_VALUE);
        // registerReceiver returns the current sticky broadcast matching the filter, or null.
        // screenState starts at 0 until a broadcast arrives.
        lastIntent = context.registerReceiver(screenReceiver, filter);
    }

    public Intent lastIntent;
    public int screenState;

    public static ScreenStateMonitor getInstance(final Context context) {
        if (instance == null) {
            synchronized (ScreenStateMonitor.class) {
                if (instance == null) {
                    // The application context keeps the registration independent of any Activity's
                    // lifetime.
                    instance = new ScreenStateMonitor(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public static void init(final Context context) {
        getInstance(context);
    }

    public void addListener(ScreenListener listener) {
        if(listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);

        if(lastIntent != null) {
            // The replay passes isReplay as true with the stored state. Nothing is replayed before
            // the first intent is known.
            listener.onScreenEvent(lastIntent, screenState, true);
        }
    }
}
