package clean.boost.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageutil.AppUtils;
import app.listener.SettingCallbackAdapter;
import app.ui.base.BaseActivity;

import clean.boost.app.App;

import com.speedoptimize.tool.clean.R;

import shortcut.ShortcutGuideDialog;

/**
 * Settings opened from the drawer (request 101): language, temperature unit, the install and
 * uninstall reminders, and the "auto optimize" home-screen shortcut. MainActivity checks the
 * language again when this screen returns.
 */
public class SettingActivity extends BaseActivity {

    public static final int REQUEST_LANGUAGE = 102;

    public String language;
    public TextView languageText;
    public TextView tempUnitText;
    public ImageView installReminderIcon;
    public ImageView uninstallReminderIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        language = App.instance.language;

        findViewById(R.id.view_back).setOnClickListener(this);
        findViewById(R.id.ll_language).setOnClickListener(this);
        findViewById(R.id.ll_temp_unit).setOnClickListener(this);
        findViewById(R.id.ll_install_reminder).setOnClickListener(this);
        findViewById(R.id.ll_uninstall_reminder).setOnClickListener(this);
        findViewById(R.id.ll_shortcut).setOnClickListener(this);
        languageText = findViewById(R.id.tv_language_value);
        tempUnitText = findViewById(R.id.tv_temp_unit_value);
        installReminderIcon = findViewById(R.id.img_install_reminder);
        uninstallReminderIcon = findViewById(R.id.img_uninstall_reminder);
        updateRows();
    }

    /**
     * Shows the stored values of every row.
     */
    public void updateRows() {
        languageText.setText(language);
        // getTempUnit: 1 is Fahrenheit, anything else Celsius.
        tempUnitText.setText(AppUtils.getTempUnit() == 1 ? R.string.cpu_temp_f : R.string.cpu_temp_c);
        installReminderIcon.setImageResource(AppUtils.isInstallReminderEnabled()
                ? R.drawable.ico_check_on : R.drawable.ico_check_off);
        uninstallReminderIcon.setImageResource(AppUtils.isUninstallReminderEnabled()
                ? R.drawable.ico_check_on : R.drawable.ico_check_off);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.ll_language:
                startActivityForResult(new Intent(this, LanguageSettingActivity.class), REQUEST_LANGUAGE);
                break;
            case R.id.ll_temp_unit:
                AppUtils.setTempUnit(AppUtils.getTempUnit() == 1 ? 3 : 1);
                updateRows();
                break;
            case R.id.ll_install_reminder:
                AppUtils.setInstallReminder(!AppUtils.isInstallReminderEnabled());
                updateRows();
                break;
            case R.id.ll_uninstall_reminder:
                AppUtils.setUninstallReminder(!AppUtils.isUninstallReminderEnabled());
                updateRows();
                break;
            case R.id.ll_shortcut:
                ShortcutGuideDialog dialog = new ShortcutGuideDialog(this);
                dialog.listener = new SettingCallbackAdapter(this);
                dialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The language screen stores the choice itself; this screen reloads in the new language.
        if (requestCode == REQUEST_LANGUAGE && !App.instance.language.equals(language)) {
            recreate();
        }
    }
}
