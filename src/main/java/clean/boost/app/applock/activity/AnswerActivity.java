/*
 * Lets a user who forgot the lock pattern answer the stored security question, then opens
 * KeyboardActivity in SET mode so a new pattern can be drawn. onCreate reads the question index
 * and the answer from LockPrefs and shows the question. onClick checks the typed text when save is
 * pressed. On a match it starts the pattern screen; otherwise it reveals the hint view. The save
 * button starts disabled, and only the AnswerTextWatcher attached to the input can change that.
 */
package clean.boost.app.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.analytics.AnalyticsHelper;
import app.lock.listener.AnswerTextWatcher;
import app.ui.base.BaseActivity;
import applock.AppLockUtils;
import applock.LockPrefs;

import clean.boost.app.App;

import com.speedoptimize.tool.clean.R;

public class AnswerActivity extends BaseActivity {

    public EditText answerInput;
    public String question;
    public String answer;
    public TextView saveButton;
    public View tipsView;
    public String fromSource;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.view_back:
                onBackPressed();
                break;
            case R.id.tv_save:
                // The input is trimmed but the stored answer is not, and the match is
                // case-sensitive. With a stored "blue", typing " blue " passes but "Blue" fails.
                // If no answer was ever saved, answer is null and this never matches.
                if(answerInput.getText().toString().trim().equals(answer)) {
                    Intent intent = new Intent(this, KeyboardActivity.class);
                    intent.putExtra("do", KeyboardActivity.SET);
                    // Only when this screen was opened with "from" = "form_AppLockActivity" does
                    // the pattern screen get APP_FROM = 1; otherwise KeyboardActivity reads its
                    // default of 0.
                    if("form_AppLockActivity".equals(fromSource)) {
                        intent.putExtra("APP_FROM", 1);
                    }
                    // NO_HISTORY drops the pattern screen from the back stack once the user leaves
                    // it, and the other flag keeps it out of the recents list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                } else {
                    tipsView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forgot_password);
        fromSource = getIntent().getStringExtra("from");
        // Index into the security question array, 0 when none was stored.
        int questionIndex = LockPrefs.getInstance(App.instance.getApplicationContext()).prefs.getInt("lockQuestion", 0);
        question = AppLockUtils.getSecurityQuestions(this)[questionIndex];
        answer = LockPrefs.getInstance(App.instance.getApplicationContext()).prefs.getString("lockAnswer", null);
        findViewById(R.id.view_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_head_title)).setText(R.string.forgot_password);
        ((TextView) findViewById(R.id.tv_question)).setText(question);
        saveButton = findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
        tipsView = findViewById(R.id.tv_tips2);
        answerInput = findViewById(R.id.et_answer);
        answerInput.setFocusable(true);
        answerInput.requestFocus();
        answerInput.addTextChangedListener(new AnswerTextWatcher(this));
        saveButton.setEnabled(false);
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logEvent("安全问题页面展示");
    }
}
