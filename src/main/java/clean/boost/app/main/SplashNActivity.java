package clean.boost.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import app.ads.manager.AdSlot;
import app.imageutil.SplashTarget;
import app.listener.SplashAdProvider;
import app.listener.SplashClickListener;
import app.screen.AdTimingConfig;
import app.ui.base.BaseActivity;

import clean.boost.app.App;

import com.speedoptimize.tool.clean.R;

/**
 * Launcher screen. It registers in App.splashTarget so the SDK start can load the "SP" ad into
 * adContainer, or loads it here when the SDK has already started. A tap, the end of the ad, or
 * the cover time passing without a loaded ad moves on to MainActivity.
 */
public class SplashNActivity extends BaseActivity implements SplashTarget {

    public FrameLayout adContainer;

    public AdSlot splashAdSlot;

    public Handler handler = new Handler();

    /** Set by the first goNext, so a tap, the ad and the timeout open the home screen once. */
    public boolean leaving = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adContainer = findViewById(R.id.fl_ad_container);
        findViewById(R.id.splash_root).setOnClickListener(new SplashClickListener(this));

        App.instance.splashTarget = this;
        if (App.sdkStarted) {
            splashAdSlot = new AdSlot("SP", new SplashAdProvider(this));
            splashAdSlot.retryIndex = 0;
            splashAdSlot.loadAd(this);
        }
        // Without a loaded ad by the cover time the screen moves on by itself; a shown ad ends
        // the screen through SplashAdProvider instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (splashAdSlot == null || !splashAdSlot.isLoaded()) {
                    goNext();
                }
            }
        }, AdTimingConfig.getInstance().getCoverTime("SP"));
    }

    public void goNext() {
        if (leaving || isFinishing()) {
            return;
        }
        leaving = true;
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // App keeps the reference, so it is cleared once this screen is gone.
        if (App.instance.splashTarget == this) {
            App.instance.splashTarget = null;
        }
        if (splashAdSlot != null) {
            splashAdSlot.destroy();
        }
    }
}
