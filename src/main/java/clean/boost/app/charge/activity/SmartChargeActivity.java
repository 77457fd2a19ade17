/*
 * Lock-screen charging page that shows over the keyguard, turns the screen on and hides the system
 * bars. It hosts a two-page pager: page 0 is blank and page 1 is ChargeFragment. Swiping to the
 * blank page or pressing home records trigger 0, finishes, and may hand off to KeyGuardActivity.
 * eventReceiver refreshes the clock and ad each minute, updates the badge, and closes the page
 * when a cover is shut. SmartChargeManager.chargeState is set to 0 in onCreate and to 2 in finish
 * and onDestroy.
 */
package clean.boost.app.charge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsHelper;
import base.BaseFragment;
import app.velritia.ChargeBlankFragment;
import app.velritia.ChargeFragment;
import app.manager.list.ListPagerAdapter;
import app.notify.SmartChargeManager;
import app.screen.ScreenStateMonitor;
import app.ui.base.BaseActivity;

import clean.boost.app.base.view.ScrollViewPager;
import clean.boost.app.base.view.StickyLayout;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SmartChargeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public ChargeFragment chargeFragment;
    public List<BaseFragment> pages;
    public ScrollViewPager viewPager;
    /**
     * Registered in onCreate and unregistered in onDestroy. It may fire before chargeFragment is
     * used, so every branch that touches the fragment checks for null.
     */
    public BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // A reason of "homekey" marks a home-button press; other close-dialog reasons are
                // ignored.
                String reason = intent.getStringExtra("reason");
                if (Objects.equals("homekey", reason)) {
                    SmartChargeManager.getInstance(context).markTrigger(0);
                    finish();
                    // Unlocking is only offered when the monitor's screenState is not 2, and
                    // launchIfLocked also requires a locked, secure keyguard.
                    if (ScreenStateMonitor.getInstance(context).screenState != 2) {
                        KeyGuardActivity.launchIfLocked(SmartChargeActivity.this);
                    }
                }
            } else if (Objects.equals(action, Intent.ACTION_TIME_TICK)) {
                /**
                 * 刷新锁屏充电页时间显示
                 */
                if (chargeFragment != null && chargeFragment.isVisible) {
                    chargeFragment.updateTimeDisplay();
                    // The ad reload is skipped when screenState is 1.
                    if (ScreenStateMonitor.getInstance(context).screenState != 1) {
                        chargeFragment.loadAd();
                    }
                }
            } else if (Objects.equals(action, "com.samsung.cover.OPEN")) {
                // Cover broadcasts without the extra read as closed, so they also finish the page.
                boolean coverOpen = intent.getBooleanExtra("coverOpen", false);
                if (!coverOpen) {
                    finish();
                }
            } else if (Objects.equals(action, "com.samsung.ssrm.COVER_OPEN")) {
                boolean coverOpen = intent.getBooleanExtra("coverOpen", false);
                if (!coverOpen) {
                    finish();
                }
            } else if (Objects.equals(action, "com.lge.android.intent.action.ACCESSORY_COVER_EVENT")) {
                int state = intent.getIntExtra("com.lge.intent.extra.ACCESSORY_COVER_STATE", 0);
                // Any nonzero cover state finishes the page; a missing extra reads as 0 and leaves
                // it open.
                if(state != 0x00) {
                    finish();
                }
            } else if ("clean.boost.app.ACTION_GET_NOTIFICATION_COMPLETE".equals(intent.getAction())) {
                if (chargeFragment != null) {
                    chargeFragment.updateBadge();
                }
            }
        }
    };


    @Override
    public void finish() {
        // chargeState is set after super.finish, and onDestroy sets it again, so both an explicit
        // finish and a system teardown end in state 2.
        super.finish();
        SmartChargeManager.getInstance(SmartChargeActivity.this).chargeState = 2;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes the page; it only collapses the notification
        // layout when its status is 2.
        if (chargeFragment != null && chargeFragment.notificationLayout != null) {
            StickyLayout layout = chargeFragment.notificationLayout;
            if (layout.status == 2) {
                layout.collapse();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is the blank page, so swiping left off the charge page dismisses the whole screen
        // the same way the home key does.
        if (position == 0) {
            SmartChargeManager.getInstance(SmartChargeActivity.this).markTrigger(0);
            finish();
            if (ScreenStateMonitor.getInstance(SmartChargeActivity.this).screenState != 2) {
                KeyGuardActivity.launchIfLocked(SmartChargeActivity.this);
            }
        } else if (position == 1) {
            // Arriving on the charge page reloads its ad.
            if (chargeFragment != null) {
                chargeFragment.loadAd();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the page appear above the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // The immersive flags are ORed into the existing visibility flags instead of replacing
            // them.
            int flags = decorView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_smart_charge);

        /**
         * 标志锁屏充电页
         */
        SmartChargeManager.getInstance(SmartChargeActivity.this).chargeState = 0;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("com.samsung.cover.OPEN");
        filter.addAction("com.samsung.ssrm.COVER_OPEN");
        filter.addAction("com.lge.android.intent.action.ACCESSORY_COVER_EVENT");
        filter.addAction("clean.boost.app.ACTION_GET_NOTIFICATION_COMPLETE");
        filter.addAction("clean.boost.app.ACTION_DELETE_UPDATE_NOTIFICATION");
        filter.addAction("clean.boost.app.ACTION_DELETE_ALL_NOTIFICATION");
        // Registered before the fragments exist, which is why the receiver guards chargeFragment
        // against null.
        registerReceiver(eventReceiver, filter);

        viewPager = findViewById(R.id.viewpager);
        pages = new ArrayList<>();
        ChargeBlankFragment blankFragment = new ChargeBlankFragment();
        chargeFragment = new ChargeFragment();
        // This order fixes the positions onPageSelected relies on: 0 is blank and 1 is the charge
        // page.
        pages.add(blankFragment);
        pages.add(chargeFragment);

        ListPagerAdapter pagerAdapter = new ListPagerAdapter(getSupportFragmentManager(), pages, 1);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the charge page with the blank page to its left. The listener is added
        // afterwards, so this initial selection does not run onPageSelected.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logEvent("充电页面展示");
        // Refreshes the badge on every return to the foreground, not only when the notification
        // broadcast arrives.
        if (chargeFragment != null) {
            chargeFragment.updateBadge();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmartChargeManager.getInstance(SmartChargeActivity.this).chargeState = 2;
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(eventReceiver);
    }
}
