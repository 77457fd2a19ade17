/*
 * Shows a screen with a battery saver header whose back control closes it.
 */
package clean.boost.app.battery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.base.BaseActivity;

import com.speedoptimize.tool.clean.R;

public class BatteryWhiteActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_white);

        // Passing this routes the back view's clicks to onClick below.
        findViewById(R.id.view_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_head_title)).setText(R.string.battery_saver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handler runs first; only the back view's id finishes the activity, and other
        // ids do nothing here.
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }
}
