/*
 * Lets the user pick a security question from a QuestionSpiner and type an answer, and saves them
 * to LockPrefs under lockQuestion and lockAnswer. The spinner writes the picked position into
 * selectedIndex. The text watcher and the keyboard layout listener each receive this activity. The
 * save button starts disabled. On click it stores both values, opens LockAppListActivity marked
 * FROM_SECURITY_QUESTION, saves locked apps through AppLockManager and finishes with result 101,
 * while back finishes with result 1.
 */
package clean.boost.app.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import applock.AppLockManager;
import applock.AppLockUtils;
import applock.LockPrefs;
import app.ui.base.BaseActivity;
import clean.boost.app.App;
import clean.boost.app.applock.view.QuestionSpiner;
import app.lock.listener.SettingQuestionListener;
import app.lock.listener.SettingQuestionSpinnerListener;
import app.lock.listener.SettingQuestionTextWatcher;
import app.imageutil.KeyboardHeightHelper;
import app.imageutil.KeyboardLayoutListener;

import com.speedoptimize.tool.clean.R;

public class SettingQuestionActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * 0 matches the first question that QuestionSpiner.setAdapter shows, so saving without opening
     * the list stores question 0.
     */
    public int selectedIndex = 0;

    public TextView titleView;
    public TextView bottomButton;
    public EditText answerEdit;
    public LinearLayout handLayout;

    @Override
    public void onBackPressed() {
        // The result is set before dispatching back, so the caller receives 1 when this activity
        // closes.
        setResult(1);
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_button:
                int sIndex = this.selectedIndex;
                // Trimmed before saving, so " blue " is stored as "blue".
                String answer = this.answerEdit.getText().toString().trim();
                LockPrefs questionPrefs = LockPrefs.getInstance(App.instance.getApplicationContext());
                questionPrefs.editor.putInt("lockQuestion", sIndex);
                questionPrefs.editor.apply();
                LockPrefs answerPrefs = LockPrefs.getInstance(App.instance.getApplicationContext());
                answerPrefs.editor.putString("lockAnswer", answer);
                answerPrefs.editor.apply();
                Intent intent = new Intent(this, LockAppListActivity.class);
                // This extra makes the list screen start with pendingForOS false, so its first
                // onStart does not open KeyboardActivity.
                intent.putExtra("FROM", "FROM_SECURITY_QUESTION");
                startActivity(intent);
                // Locked apps are saved after the list screen is started and before this activity
                // finishes with 101.
                AppLockManager.getInstance(this).saveLockedApps();
                setResult(101);
                finish();
                return;
            case R.id.view_back:
                onBackPressed();
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);

        findViewById(R.id.view_back).setOnClickListener(this);
        titleView = findViewById(R.id.tv_head_title);
        handLayout = findViewById(R.id.ll_hand);
        titleView.setText(R.string.app_lock);

        QuestionSpiner spiner = findViewById(R.id.bt_choose);
        bottomButton = findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(this);

        // The same item layout is used for the closed view and for drop-down rows.
        ArrayAdapter<String> questionAdapter = new ArrayAdapter<>(this, R.layout.security_question_item, AppLockUtils.getSecurityQuestions(this));

        questionAdapter.setDropDownViewResource(R.layout.security_question_item);
        spiner.setAdapter(questionAdapter);
        spiner.setOnItemClickLisner(new SettingQuestionSpinnerListener(this));

        answerEdit = findViewById(R.id.et_answer);
        answerEdit.setFocusable(true);
        answerEdit.requestFocus();
        answerEdit.addTextChangedListener(new SettingQuestionTextWatcher(this));

        // Watch layout changes of the root view to react to the soft keyboard
        KeyboardHeightHelper heightHelper = new KeyboardHeightHelper(this);
        SettingQuestionListener listener = new SettingQuestionListener(this);
        // KeyboardLayoutListener joins the height helper and SettingQuestionListener on every
        // global layout pass of the helper's root view.
        heightHelper.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(heightHelper, listener));
        // Save stays disabled until something enables it through the public bottomButton field.
        bottomButton.setEnabled(false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves the menu click unconsumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the call runs, and its returned value is discarded.
        AppLockUtils.isLockUnset();
    }
}
