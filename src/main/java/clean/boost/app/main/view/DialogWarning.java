/*
 * Shows a warning dialog for either CPU temperature or memory usage, chosen by the "W_Type" extra,
 * with the reading taken from the "value" extra. The layout as inflated serves the CPU case: type
 * 1 only fills in the value, while type 2 replaces the icon, title, description and button label.
 * The go button opens ExternalHelperActivity with a "to" extra naming the target screen, logs an
 * event, and then falls through to finish like the close button. Back presses are ignored.
 */
package clean.boost.app.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import clean.boost.app.notification.ExternalHelperActivity;

import com.speedoptimize.tool.clean.R;

import app.analytics.AnalyticsHelper;
import app.imageutil.AppUtils;
import app.ui.base.BaseActivity;

public class DialogWarning extends BaseActivity {

    // 1: CPU temperature warning, 2: memory usage warning
    public int warningType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning);
        Button actionBtn = findViewById(R.id.btn_go);
        actionBtn.setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        ImageView icon = findViewById(R.id.big_icon);
        TextView titleText = findViewById(R.id.txt_title);
        TextView valueText = findViewById(R.id.txt_value);
        TextView infoText = findViewById(R.id.tv_info);

        ((TextView) findViewById(R.id.tv_appName)).setText(Html.fromHtml(getString(R.string.app_name_bold_caps)));

        // A missing extra defaults to the CPU warning. Any value other than 1 or 2 leaves the
        // layout unchanged, and the go button then only closes the dialog.
        warningType = getIntent().getIntExtra("W_Type", 1);
        int value = getIntent().getIntExtra("value", 0);

        String valueStr;
        switch (warningType) {
            case 1:
                // Starting from an empty string makes the following concatenation build a String
                // from the int.
                valueStr = "";
                // The value is read as Celsius. Unit setting 1 converts it before adding the
                // Fahrenheit suffix, and any other setting shows it as given.
                if (AppUtils.getTempUnit() == 1) {
                    valueStr = valueStr + AppUtils.celsiusToFahrenheit(value) + getString(R.string.cpu_temp_f);
                } else {
                    valueStr = valueStr + value + getString(R.string.cpu_temp_c);
                }
                valueText.setText(valueStr);
                break;
            case 2:
                icon.setImageResource(R.drawable.ico_rocket_extra);
                titleText.setText(R.string.memory_usage);
                // A value of 85 shows as "85%".
                String percent = value + "%";
                valueText.setText(percent);
                infoText.setText(R.string.memory_desc);
                actionBtn.setText(R.string.boost);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored.
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go:
                // Stays null for an unknown type, so nothing is started and the dialog just
                // closes.
                Intent intent = null;
                switch (warningType) {
                    case 1:
                        intent = new Intent(this, ExternalHelperActivity.class);
                        intent.putExtra("to", "to_cpu_boost");
                        AnalyticsHelper.logEvent("CPU警告通知点击");
                        break;
                    case 2:
                        intent = new Intent(this, ExternalHelperActivity.class);
                        intent.putExtra("to", "to_device_boost");
                        AnalyticsHelper.logEvent("Memory警告通知点击");
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
                // falls through to close the dialog
            case R.id.img_close:
                finish();
                break;
        }
    }
}
