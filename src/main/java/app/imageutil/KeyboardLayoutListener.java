/*
 * Watches global layout and shows or hides the settings activity's bottom button as the soft
 * keyboard closes or opens.
 */
package app.imageutil;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.lock.listener.SettingQuestionListener;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardHeightHelper heightMonitor;
    public final KeyboardHeightHelper.Callback callback;

    public KeyboardLayoutListener(KeyboardHeightHelper monitor, KeyboardHeightHelper.Callback callback) {
        heightMonitor = monitor;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        // Posted so that the frame is measured after the current layout pass settles.
        heightMonitor.rootView.post(new Runnable() {
            @Override
            public void run() {
                Rect frame = new Rect();
                heightMonitor.rootView.getWindowVisibleDisplayFrame(frame);
                // the keyboard counts as open once it covers at least a sixth of the screen
                int currentKeyboardHeight = heightMonitor.screenHeight - frame.bottom;
                // Example on a 1920-pixel screen with threshold 320: a frame bottom of 1800 gives
                // 120, counted as closed, so the button shows. A bottom of 1000 gives 920, counted
                // as open, so the button hides. Only closed readings update keyboardHeight.
                if (currentKeyboardHeight < heightMonitor.keyboardThreshold) {
                    heightMonitor.keyboardHeight = currentKeyboardHeight;
                    // The callback must be a SettingQuestionListener; any other Callback type
                    // throws ClassCastException here.
                    if (callback != null) {
                        ((SettingQuestionListener) callback).activity.bottomButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (callback != null) {
                        int keyboardHeight = heightMonitor.keyboardHeight;
                        ((SettingQuestionListener) callback).activity.bottomButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
