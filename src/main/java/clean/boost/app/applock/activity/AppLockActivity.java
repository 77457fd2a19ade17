/*
 * Lock screen shown over another app, whose package arrives in the "packageName" extra; the user
 * must draw the stored pattern to get through. A ViewPager holds the app's icon and label as page
 * 0 and, once an ad is loaded, an ad card as page 1. That card is added either during setup or
 * later by the ad-loaded broadcast. The inner receiver closes the screen on the home or recents
 * key and clears ForegroundAppMonitor.lastPackage, which onResume sets and onRestart reads back. A
 * matching pattern clears ForegroundAppMonitor.lockPending and finishes; the settings menu leads
 * to the forgot-password and don't-lock flows.
 */
package clean.boost.app.applock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsHelper;
import app.imageutil.AppUtils;
import app.imageutil.DimenUtil;
import app.lock.listener.AppLockAnswerClickListener;
import app.lock.listener.AppLockDelayedTask;
import app.lock.listener.AppLockKeyboardClickListener;
import app.lock.listener.AppLockPageChangeListener;
import app.lock.listener.AppLockPagerAdapter;
import app.lock.listener.UnlockAppTask;
import app.ui.ItemPopup;
import app.ui.PageListener;
import app.ui.base.BaseActivity;
import applock.AdLockManager;
import applock.AppLockManager;
import applock.AppLockUtils;
import applock.ForegroundAppMonitor;

import clean.boost.app.applock.view.cell.PatternView;

import com.speedoptimize.tool.clean.R;

import adconfig.TransparentDrawable;

import task.TaskExecutor;

import drawable.PatternDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AppLockActivity  extends BaseActivity implements PatternView.PatternListener {

    /**
     * Registered in onCreate and unregistered in onDestroy. It is registered without a handler, so
     * it runs on the main thread and can touch views and the page list directly.
     */
    public class AppLockReceiver extends BroadcastReceiver {

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null) {
                return;
            }
            if(action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                // The system sends this action with a "reason" extra; only "homekey" and
                // "recentapps" close the lock, and any other reason leaves it open.
                String reason = intent.getStringExtra("reason");
                if("homekey".equals(reason)) {
                    AppLockActivity.this.finish();
                    // Clearing lastPackage stops onRestart from retargeting the screen to a stale
                    // package.
                    ForegroundAppMonitor.lastPackage = null;
                }
                if("recentapps".equals(reason)) {
                    AppLockActivity.this.finish();
                    ForegroundAppMonitor.lastPackage = null;
                }
            } else if(action.equals("com.speedoptimize.tool.clean.ACTION_AD_LOADED")) {
                // Null when the loader reports no ad ready, in which case the pages stay as they
                // are.
                View view = AppLockActivity.this.createAdCard();
                if(view == null) {
                    return;
                }
                // With only the app page present, the card is appended and the pager jumps to it.
                // With a card already at index 1, the new card replaces it in place and fades in
                // from transparent.
                if(AppLockActivity.this.pages.size() < 2) {
                    AppLockActivity.this.pages.add(view);
                    AppLockActivity.this.pagerAdapter.notifyDataSetChanged();
                    AppLockActivity.this.pager.setCurrentItem(1);
                } else {
                    view.setAlpha(0F);
                    AppLockActivity.this.pages.set(1, view);
                    AppLockActivity.this.pagerAdapter.notifyDataSetChanged();
                    view.animate().alpha(1F);
                }
            }
        }
    }

    public static final int PAGE_ZERO = 0;

    public String appLabel;

    public TextView nameView;

    public PopupWindow menuPopup;

    public AppLockReceiver receiver;

    public AppLockPagerAdapter pagerAdapter;

    public ImageView iconView;

    /**
     * Backing list for pagerAdapter: index 0 is the app page and index 1 the optional ad card.
     * Rebuilt each time setupViews runs.
     */
    public List<View> pages;

    public String lockedPackage;

    public ViewPager pager;

    public String tag = "AppLockActivity";
    public ImageView pageIconView;
    public TextView pageNameView;

    /**
     * Builds the page-1 view for a loaded ad, or returns null if none is loaded. The card is
     * styled by the type of the loader's adSource. PatternDrawable gets a white_16 background,
     * TransparentDrawable gets no elevation and a transparent background, and any other type keeps
     * CardView defaults.
     */
    public final View createAdCard() {
        if(AdLockManager.getInstance(this).adLoader.isLoaded()) {
            FrameLayout frameLayout = new FrameLayout(this);
            CardView cardView = new CardView(this, null);
            cardView.setRadius(DimenUtil.dpToPx(4F));
            if(AdLockManager.getInstance(this).adLoader.adSource instanceof PatternDrawable) {
                cardView.setCardBackgroundColor(getResources().getColor(R.color.white_16));
            } else if(AdLockManager.getInstance(this).adLoader.adSource instanceof TransparentDrawable) {
                cardView.setCardElevation(0F);
                cardView.setCardBackgroundColor(getResources().getColor(R.color.transparent));
            }
            // The card is handed to the manager as adContainer before show() is called, so at show
            // time the manager already references this screen's card.
            AdLockManager.getInstance(this).adContainer = cardView;
            AdLockManager.getInstance(this).adLoader.show(this);
            // Full width and the height of the card's content, centered in the page.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            frameLayout.addView(cardView, params);
            return frameLayout;
        }
        return null;
    }

    /**
     * Called from onCreate and again from onNewIntent. Each call builds a fresh popup, page list
     * and adapter, so any earlier ad card is replaced by whatever createAdCard returns now.
     */
    public final void setupViews() {
        PatternView patternView = findViewById(R.id.patternView);
        patternView.setOnPatternListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        ItemPopup itemPopup = new ItemPopup(this);
        itemPopup.addItem(getString(R.string.forgot_password), new AppLockAnswerClickListener(this));
        itemPopup.addItem(getString(R.string.dont_lock), new AppLockKeyboardClickListener(this));
        itemPopup.sizeToContent();
        menuPopup = itemPopup;
        pages = new ArrayList<>();
        pager = findViewById(R.id.view_pager);
        // Inflated with the pager as parent only for layout params; attachToRoot is false, so it
        // is not added to the pager here.
        View view = getLayoutInflater().inflate(R.layout.layout_app_lock_page1, pager, false);
        pageIconView = view.findViewById(R.id.iv_icon);
        pageNameView = view.findViewById(R.id.tv_name);
        bindAppInfo();
        pages.add(view);
        View viewAdCard = createAdCard();
        if(viewAdCard != null) {
            pages.add(viewAdCard);
            // Queues AppLockDelayedTask on the pager's message queue to run after this setup
            // returns; this happens only when an ad card was added.
            pager.post(new AppLockDelayedTask(this));
        }
        pager.setPageTransformer(true, new PageListener());
        AppLockPagerAdapter adapter = new AppLockPagerAdapter(this);
        pagerAdapter = adapter;
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new AppLockPageChangeListener(this));
    }

    /**
     * Fills the page-0 icon and label from lockedPackage and appLabel, so both must be assigned
     * first. onCreate, onRestart and onNewIntent all assign them before this runs.
     */
    public final void bindAppInfo() {
        pageIconView.setImageDrawable(AppUtils.getAppIcon(this, lockedPackage));
        if(pageNameView != null) {
            pageNameView.setText(appLabel);
        }
    }

    @Override  //  activity result
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1024. KeyboardActivity sets result 1024 when it was opened with
        // "from" = "form_AppLockActivity" in RESET mode and the stored pattern was drawn. The
        // package is then passed to UnlockAppTask on TaskExecutor and the lock closes.
        if(requestCode == 1024 && resultCode == 1024) {
            AppLockManager.getInstance(this);
            TaskExecutor.execute(new UnlockAppTask(lockedPackage));
            finish();
        }
    }

    @Override  //  Activity
    public void onCreate(Bundle bundle) {
        // Called before super.onCreate so the screen appears with no transition animation;
        // finish() suppresses it the same way on exit.
        overridePendingTransition(0, 0);
        super.onCreate(bundle);
        setContentView(R.layout.activity_lock);
        lockedPackage = getIntent().getStringExtra("packageName");
        appLabel = AppUtils.getAppLabel(lockedPackage, getPackageManager());
        setupViews();
        receiver = new AppLockReceiver();
        // One receiver covers both the system-dialog close event and this app's ad-loaded action.
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        filter.addAction("com.speedoptimize.tool.clean.ACTION_AD_LOADED");
        registerReceiver(receiver, filter);
    }

    @Override  //  Activity
    public void onRestart() {
        super.onRestart();
        String lastPackage = ForegroundAppMonitor.lastPackage;
        // Takes the monitor's last package only if it is non-empty, is not this app's own package,
        // and is not the literal text "null"; otherwise the current lockedPackage is kept.
        // Example: a lastPackage of "com.example.mail" retargets the screen, while this app's
        // package or "null" is ignored.
        if(!TextUtils.isEmpty(lastPackage) && !Objects.equals(lastPackage, getPackageName()) && !lastPackage.equals("null")) {
            lockedPackage = lastPackage;
        }
        appLabel = AppUtils.getAppLabel(lockedPackage, getPackageManager());
        bindAppInfo();
        // The activity-level icon and name views are refreshed only while the ad page is the
        // current item.
        if(pager.getCurrentItem() == 1) {
            iconView.setImageDrawable(AppUtils.getAppIcon(this, lockedPackage));
            iconView.setImageDrawable(AppUtils.getAppIcon(this, lockedPackage));
            nameView.setText(appLabel);
        }
    }

    @Override  //  activity
    public void onDestroy() {
        super.onDestroy();
        if(receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override  //  Activity
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new lock request reuses this instance, so the views and pager are rebuilt for the new
        // package.
        lockedPackage = intent.getStringExtra("packageName");
        appLabel = AppUtils.getAppLabel(lockedPackage, getPackageManager());
        setupViews();
        bindAppInfo();
    }

    @Override  //  activity
    public void onPause() {
        super.onPause();
    }

    @Override  //  Activity
    public void onResume() {
        super.onResume();
        // Publishes the package under lock so onRestart can read it back; the receiver clears it
        // on home or recents.
        ForegroundAppMonitor.lastPackage = lockedPackage;
        AnalyticsHelper.logEvent("应用锁页面展示");
    }

    @Override  //  Activity
    public void onStop() {
        super.onStop();
    }

    @Override // clean.boost.app.applock.view.cell.PatternView.PatternListener
    public void onCellAdded() {
    }

    @Override // clean.boost.app.applock.view.cell.PatternView.PatternListener
    public void onPatternStarted() {
    }

    @Override  //  activity
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Back sends the user to the home launcher instead of returning to the locked app, then
        // closes the lock.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override // app.ui.base.BaseActivity
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if(id == R.id.iv_setting) {
            PopupWindow p = menuPopup;
            // A negative x offset equal to the menu's measured width, with RIGHT gravity, places
            // the popup under the settings icon, 4 dp below it.
            int menuWidth = p.getContentView().getMeasuredWidthAndState();
            p.showAsDropDown(view, -menuWidth, DimenUtil.dpToPx(4F), Gravity.RIGHT);
        }
    }

    @Override // clean.boost.app.applock.view.cell.PatternView.PatternListener
    public void onPatternCleared() {
    }

    @Override // clean.boost.app.applock.view.cell.PatternView.PatternListener
    public void onPatternDetected(PatternView patternView) {
        // A match clears lockPending and closes the lock. A miss shows the pattern in Wrong mode
        // and clears it after 800 ms so the user can try again.
        if(patternView.serializePattern().equals(AppLockUtils.getPassword())) {
            ForegroundAppMonitor.lockPending = false;
            finish();
        } else {
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            patternView.clearPatternDelayed(800L);
        }
    }
}
