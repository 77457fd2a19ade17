/*
 * Pattern screen with two roles, chosen by the "do" extra and by whether a lock already exists.
 * When the lock is open and mode is not SET, it checks a drawn pattern against the stored one. In
 * RESET mode it then either returns 1024 to the lock screen or opens LockAppListActivity.
 * Otherwise it runs a draw-twice setup: a first pattern of at least four cells is held, and a
 * matching second draw is saved under "lockPassword". SET mode then finishes; other modes open
 * SettingQuestionActivity for result 101, which is passed back to this screen's caller.
 */
package clean.boost.app.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.analytics.AnalyticsHelper;
import app.imageutil.DimenUtil;
import app.lock.listener.KeyboardAnswerClickListener;
import app.lock.listener.KeyboardFinishTask;
import app.ui.ItemPopup;
import app.ui.base.BaseActivity;
import applock.AppLockUtils;
import applock.LockPrefs;

import clean.boost.app.App;
import clean.boost.app.applock.view.cell.PatternView;

import com.speedoptimize.tool.clean.R;

// Drawing pattern for locking
public class KeyboardActivity extends BaseActivity implements PatternView.PatternListener {
    public static final int RESET = 2;
    public static final int SET = 1;

    /**
     * Static, so the value is shared by every instance and overwritten by each onCreate from the
     * "do" extra; -1 when the extra is absent.
     */
    public static int mode = -1;

    public int appFrom = -1;
    public String fromSource;
    public PopupWindow menuPopup;
    /**
     * Serialized first draw of a new pattern; null or empty means the next draw counts as the
     * first.
     */
    public String firstPattern;
    public boolean needRefresh = false;
    public TextView noteA;
    public TextView noteB;
    public TextView titleView;
    public TextView resetView;

    @Override // clean.boost.app.applock.view.cell.PatternView.PatternListener
    public void onCellAdded() {
    }

    @Override // clean.boost.app.applock.view.cell.PatternView.PatternListener
    public void onPatternStarted() {
    }

    @Override // clean.boost.app.applock.view.cell.PatternView.PatternListener
    public void onPatternCleared() {
    }

    /**
     * Returns setup to its first step: prompts restored, reset link hidden and the held first
     * pattern discarded.
     */
    public final void resetPattern() {
        noteA.setText(R.string.draw_lock);
        noteB.setText(R.string.connect_4_dots);
        resetView.setVisibility(View.INVISIBLE);
        firstPattern = null;
    }

    @Override  //  Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 101) {
            // RESULT_FIRST_USER from the question screen rebuilds this activity. A result of 101
            // means the question was saved, so 101 is passed up and the screen closes.
            if(resultCode == RESULT_FIRST_USER) {
                recreate();
                needRefresh = true;
            } else if(resultCode == 101) {
                setResult(101);
                finish();
            }
        }
    }

    @Override // clean.boost.app.applock.view.cell.PatternView.PatternListener
    public void onPatternDetected(PatternView patternView) {
        AppLockUtils.isLockOpen();
        if(AppLockUtils.isLockOpen() && mode != SET) {
            if(patternView.serializePattern().equals(AppLockUtils.getPassword())) {
                // In RESET mode a correct pattern either returns 1024 to a lock screen that opened
                // this with "from" = "form_AppLockActivity", or opens the app list marked
                // FROM_PATTERN. Any other mode just closes.
                if(mode == RESET) {
                    if("form_AppLockActivity".equals(fromSource)) {
                        overridePendingTransition(0, 0);
                        setResult(1024);
                    } else {
                        Intent intent = new Intent(this, LockAppListActivity.class);
                        intent.putExtra("FROM", "FROM_PATTERN");
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                } else {
                    overridePendingTransition(0, 0);
                }
                finish();
                return;
            }
            noteA.setText(R.string.password_erorr);
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            patternView.clearPatternDelayed(800L);
            return;
        }
        String patternString = patternView.getPatternString();

        if(TextUtils.isEmpty(firstPattern)) {
            // Fewer than four cells stores nothing and falls through to the Wrong display below.
            // Four or more keeps the pattern, clears the grid and asks for confirmation.
            if(patternView.getLockNum() >= 4) {
                noteA.setText(R.string.please_confirm_password);
                noteB.setText(R.string.pattern_tips_one);
                resetView.setVisibility(View.VISIBLE);
                firstPattern = patternView.serializePattern();
                patternView.resetPattern();
                patternView.notifyListenerCleared();
                return;
            }
        } else {
            // The confirming draw must serialize exactly the same as the first one.
            if(firstPattern.equals(patternView.serializePattern())) {
                String password = firstPattern;
                LockPrefs lockPrefs = LockPrefs.getInstance(App.instance.getApplicationContext());
                lockPrefs.editor.putString("lockPassword", password);
                lockPrefs.editor.apply();
                if(mode == SET) {
                    noteA.setText(R.string.complete);
                    noteB.setText(R.string.your_password);
                    // SET mode shows the completion text for 500 ms before KeyboardFinishTask
                    // runs.
                    new Handler().postDelayed(new KeyboardFinishTask(this), 500L);
                    return;
                }
                startActivityForResult(new Intent(this, SettingQuestionActivity.class), 101);
                return;
            }
            String errorText = getResources().getString(R.string.password_erorr);
            // The first mismatch shows the error in noteB. A second mismatch in a row, with the
            // error still showing, starts setup over. Example: draw A, then B shows the error,
            // then C resets and asks again.
            if(noteB.getText().equals(errorText)) {
                resetPattern();
            } else {
                noteB.setText(errorText); // if wrong
            }
        }
        patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
        patternView.clearPatternDelayed(800L);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Result 1 tells the caller the user backed out.
        setResult(1);
        super.onBackPressed();
    }

    @Override // app.ui.base.BaseActivity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pattern_activity);
        mode = getIntent().getIntExtra("do", -1);
        appFrom = getIntent().getIntExtra("APP_FROM", 0);
        fromSource = getIntent().getStringExtra("from");
        findViewById(R.id.view_back).setOnClickListener(this);
        noteA = findViewById(R.id.tv_note_a);
        titleView = findViewById(R.id.tv_head_title);
        noteB = findViewById(R.id.tv_note_b);
        resetView = findViewById(R.id.tv_reset);
        titleView.setText(R.string.app_lock);
        resetView.setOnClickListener(this);
        PatternView view = findViewById(R.id.patternView);
        view.setOnPatternListener(this);
        // The forgot-password menu is built and the settings icon shown only in verify mode.
        if(AppLockUtils.isLockOpen() && mode != SET) {
            noteB.setText("");
            (findViewById(R.id.iv_setting)).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_setting).setOnClickListener(this);
            ItemPopup itemPopup = new ItemPopup(this);
            itemPopup.addItem(getString(R.string.forgot_password), new KeyboardAnswerClickListener(this));
            itemPopup.sizeToContent();
            menuPopup = itemPopup;
        }
        if(mode == SET) {
            noteA.setText(R.string.repeat_lock);
        }
        // Applied after the SET text, so this prompt wins when both conditions hold.
        if("form_AppLockActivity".equals(fromSource)) {
            noteA.setText(R.string.unlock_to);
        }
    }


    @Override // app.ui.base.BaseActivity
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if(id == R.id.iv_setting) {
            PopupWindow popup = menuPopup;
            int menuWidth = popup.getContentView().getMeasuredWidthAndState();
            popup.showAsDropDown(view, -menuWidth, DimenUtil.dpToPx(4F), Gravity.RIGHT);
        } else if(id == R.id.tv_reset) {
            resetPattern();
        } else if(id == R.id.view_back) {
             onBackPressed();
        }
    }

    @Override // app.ui.base.BaseActivity
    public void onResume() {
        super.onResume();
        if(!AppLockUtils.isLockUnset() || needRefresh) {
            needRefresh = false;
        }
        // Logs a page-shown analytics event on every resume.
        AnalyticsHelper.logEvent("图案锁页面展示");
    }
}
