package clean.boost.app.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility.AccessibilityConfig;
import app.battery.wave.BatteryWindowView;
import app.notification2.KillProgressListener;
import app.notification2.SKServiceHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Accessibility service of the battery saver. BatteryUseActivity opens each queued app's details
 * page in Settings; while stopping is switched on (AccessibilityConfig action, extra openService)
 * this service taps "Force stop" and confirms it, while the overlay (BatteryWindowView, driven
 * by SKServiceHandler) plays each app's burst, which reports the app as stopped.
 */
public class SKService extends AccessibilityService {

    public static final String PERMISSION = "com.android.battery.saver.pc";
    public static final String SETTINGS_PACKAGE = "com.android.settings";

    /**
     * True while the service is connected; SKServiceHandler also sets it when an app is stopped.
     */
    public static boolean enabled = false;

    public Handler handler;
    public BatteryWindowView bubbleView;
    public WindowManager windowManager;

    /**
     * Set by openService=true and cleared by openService=false; Settings pages are driven only
     * while it is set.
     */
    public boolean serviceOpen = false;

    /**
     * The queue shared with SKServiceHandler and the overlay's list; its head is the app being
     * stopped.
     */
    public ArrayList<String> packages = new ArrayList<>();

    /**
     * The head app the steps below belong to: 0 looks for Force stop, 1 for the confirm button,
     * 2 waits for the burst to move the queue on.
     */
    public String currentPackage;
    public int step = 0;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("accessibility add view".equals(action)) {
                ArrayList<String> data = intent.getStringArrayListExtra("data");
                if (data != null && data.size() > 0) {
                    showWindow(data);
                }
            } else if (AccessibilityConfig.getActionName(context).equals(action)) {
                serviceOpen = intent.getBooleanExtra("openService", false);
                if (!serviceOpen && handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sendBroadcast(new Intent("battery_accessibility_create"), PERMISSION);
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        enabled = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AccessibilityConfig.getActionName(this));
        filter.addAction("accessibility add view");
        // Only senders holding the app's signature permission reach the receiver.
        registerReceiver(receiver, filter, PERMISSION, null);
        sendBroadcast(new Intent("battery_accessibility_register"), PERMISSION);
    }

    /**
     * Puts the stopping overlay over the screen for the given queue, replacing any earlier one.
     */
    public void showWindow(ArrayList<String> data) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        removeWindow();
        packages = data;
        currentPackage = null;
        step = 0;
        bubbleView = new BatteryWindowView(this);
        bubbleView.setListener(new KillProgressListener(this));
        bubbleView.setApps(packages);
        handler = new Handler(Looper.getMainLooper(), new SKServiceHandler(this, packages));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                ? WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        try {
            windowManager.addView(bubbleView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first app's wave starts once BatteryUseActivity (3 s after "accessibility add view")
        // has opened its details page; SKServiceHandler times the waves of the apps after it.
        handler.sendEmptyMessageDelayed(3, 3000);
    }

    public void removeWindow() {
        if (bubbleView != null && bubbleView.getParent() != null) {
            try {
                windowManager.removeView(bubbleView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        CharSequence eventPackage = event.getPackageName();
        if (eventPackage == null) {
            return;
        }
        // A screen of this app came up: tells a waiting battery screen that the service runs.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && getPackageName().contentEquals(eventPackage)) {
            sendBroadcast(new Intent("battery_accessibility_create"), PERMISSION);
            return;
        }
        if (!serviceOpen || handler == null || packages.isEmpty()
                || !SETTINGS_PACKAGE.contentEquals(eventPackage)) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        String head = packages.get(0);
        if (!head.equals(currentPackage)) {
            currentPackage = head;
            step = 0;
        }
        if (step == 0) {
            AccessibilityNodeInfo forceStop = findButton(root, SETTINGS_PACKAGE + ":id/force_stop_button",
                    getSettingsString("force_stop", "Force stop"));
            if (forceStop != null) {
                if (forceStop.isEnabled()) {
                    forceStop.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    step = 1;
                } else {
                    // Already stopped: nothing to confirm.
                    step = 2;
                }
            }
        } else if (step == 1) {
            AccessibilityNodeInfo confirm = findButton(root, "android:id/button1", null);
            if (confirm != null) {
                confirm.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                step = 2;
            }
        }
    }

    /**
     * Finds a clickable node by view id, else by its text; a text match that is not clickable
     * itself gives its nearest clickable parent.
     */
    public AccessibilityNodeInfo findButton(AccessibilityNodeInfo root, String viewId, String text) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByViewId(viewId);
        if (nodes != null && nodes.size() > 0) {
            return nodes.get(0);
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        nodes = root.findAccessibilityNodeInfosByText(text);
        if (nodes == null) {
            return null;
        }
        for (AccessibilityNodeInfo node : nodes) {
            AccessibilityNodeInfo clickable = node;
            while (clickable != null && !clickable.isClickable()) {
                clickable = clickable.getParent();
            }
            if (clickable != null) {
                return clickable;
            }
        }
        return null;
    }

    /**
     * Reads a string of the Settings app in the device language, or the fallback.
     */
    public String getSettingsString(String name, String fallback) {
        try {
            Resources resources = getPackageManager().getResourcesForApplication(SETTINGS_PACKAGE);
            int id = resources.getIdentifier(name, "string", SETTINGS_PACKAGE);
            if (id != 0) {
                return resources.getString(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fallback;
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        enabled = false;
        serviceOpen = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        removeWindow();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
