/*
 * Shows the about screen with a fixed version label and an underlined contact text; back finishes
 * the activity, and callMe passes this activity and an empty string to
 * FeedbackUtils.sendFeedbackEmail.
 */
package clean.boost.app.main;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.base.BaseActivity;

import com.speedoptimize.tool.clean.R;

import app.imageutil.FeedbackUtils;

public class AboutActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView versionView = findViewById(R.id.tv_version);
        versionView.setText("V" + "1.3.8");
        TextView callMeView = findViewById(R.id.tv_call_me);
        // setFlags replaces every paint flag, anti-aliasing included, so the next line turns
        // anti-aliasing back on.
        callMeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        callMeView.getPaint().setAntiAlias(true);
    }

    public void back(View view) {
        finish();
    }

    public void callMe(View view) {
        FeedbackUtils.sendFeedbackEmail(this, "");
    }
}
