/*
 * Base activity that applies the saved app language and portrait orientation on creation, starts a
 * sync on every resume and opens or closes an analytics session on each start and stop. Subclasses
 * inherit an empty click handler to override and helpers to set or clear the keep-screen-on window
 * flag.
 */
package app.ui.base;

import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import app.analytics.AnalyticsHelper;
import app.boost.SyncManager;

import clean.boost.app.App;

import compat.CompatActivity;

import locale.LocaleHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends CompatActivity implements View.OnClickListener {
    public long startTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String language = App.instance.language;
        // A null or empty language leaves the system locale in place.
        if (!TextUtils.isEmpty(language)) {
            LocaleHelper.applyLanguage(language, this);
        }

        // 初始默认不旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On Android 8.0, where a translucent or floating activity that requests a fixed
        // orientation can throw, such requests are dropped. The check reaches the platform's
        // translucency test through reflection on internal styleable data; if reflection fails the
        // flag stays false and the request goes through.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            boolean isTranslucentOrFloating = false;
            try {
                Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
                Field windowField = styleableClass.getField("Window");
                int[] windowStyleable = (int[]) windowField.get(null);
                final TypedArray ta = obtainStyledAttributes(windowStyleable);
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                        TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (Boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isTranslucentOrFloating) {
                return;
            }
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    public void disableKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void enableKeepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen also starts a sync.
        SyncManager.startSync();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.startSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsHelper.stopSession(this);
    }

    @Override
    public void onClick(View v) {

    }
}
