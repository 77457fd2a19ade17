/*
 * Shows a prompt after an app is uninstalled, totals the size of the leftover paths passed in the
 * intent, and offers to delete them. onCreate sums and formats the size, records when the prompt
 * was shown, and sets the never-remind icon. Delete starts a three-stage animation: a value
 * counting down from 1 to 0 that feeds a listener, then the body shrinks, then the finish layout
 * grows. The paths are deleted at once rather than after the animation. Back finishes only when
 * finishOnBackPressed is true; the field is public, starts false and is never set in this class.
 */
package clean.boost.app.main.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.speedoptimize.tool.clean.R;

import app.analytics.AnalyticsHelper;
import app.imageutil.AppUtils;
import app.imageutil.PrefsHelper;
import app.junk.scan2.BaseJunkScanner;
import app.ui.base.BaseActivity;

import app.util.FileSizeUtil;

import format.SizeFormatter;

import ui.UninstallDismissListener;
import ui.UpdateValueListener;

import java.io.File;

public class DialogAppUninstall extends BaseActivity {

    public ImageView neverRemindIcon;
    public TextView valueView;
    public View rootLayout;
    public String[] paths;

    public boolean finishOnBackPressed = false;
    public long totalSize = 0;
    public View finishLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_uninstall_reminder);
        // The returned name is discarded.
        getIntent().getStringExtra("appName");
        // The paths extra must be supplied: a missing extra gives null, and the loop below then
        // throws.
        paths = getIntent().getStringArrayExtra("paths");
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putLong("shortcut_guide_dialog_show_time", System.currentTimeMillis());
        prefs.editor.apply();
        TextView infoText = findViewById(R.id.tv_info);
        // Adds each path's size into the field, which starts at 0; two paths of 3 MB and 2 MB give
        // a 5 MB total.
        for (String path : paths) {
            totalSize += BaseJunkScanner.sizeOf(new File(path));
        }
        // Formatted once and reused both for the large value and inside the info sentence.
        String sizeStr = SizeFormatter.formatSize(this, totalSize);
        valueView = findViewById(R.id.txt_value);
        valueView.setText(sizeStr);
        infoText.setText(Html.fromHtml(getString(R.string.txt_uninstall_success, sizeStr)));
        neverRemindIcon = findViewById(R.id.img_never_remind);
        neverRemindIcon.setOnClickListener(this);
        // A ticked box means "never remind", so it shows checked only when uninstall reminders are
        // off.
        if (AppUtils.isUninstallReminderEnabled()) {
            neverRemindIcon.setImageResource(R.drawable.ico_check_off);
        } else {
            neverRemindIcon.setImageResource(R.drawable.ico_check_on);
        }
        rootLayout = findViewById(R.id.ll_root);
        finishLayout = findViewById(R.id.clean_finish_layout);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_appName)).setText(Html.fromHtml(getString(R.string.app_name_bold_caps)));
        ((TextView) findViewById(R.id.tv_appName2)).setText(Html.fromHtml(getString(R.string.app_name_bold_caps)));
    }

    @Override
    public void onBackPressed() {
        if (finishOnBackPressed) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackApkPromptShown("卸载");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_never_remind:
                // Flips the setting and the icon together, keeping the same inverted mapping as
                // onCreate.
                if (AppUtils.isUninstallReminderEnabled()) {
                    neverRemindIcon.setImageResource(R.drawable.ico_check_on);
                    AppUtils.setUninstallReminder(false);
                } else {
                    neverRemindIcon.setImageResource(R.drawable.ico_check_off);
                    AppUtils.setUninstallReminder(true);
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_delete:
                AnimatorSet animatorSet = new AnimatorSet();
                // Runs from 1.0 to 0.0 over 1000 ms; each frame goes to a listener that also
                // receives this activity.
                ValueAnimator valueAnim = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(1000);
                valueAnim.addUpdateListener(new UpdateValueListener(this));
                AnimatorSet shrinkSet = new AnimatorSet();
                shrinkSet.setDuration(500);
                shrinkSet.play(ObjectAnimator.ofFloat(rootLayout, "scaleX", 1.0f, 0.0f)).with(ObjectAnimator.ofFloat(rootLayout, "scaleY", 1.0f, 0.0f));
                AnimatorSet growSet = new AnimatorSet();
                growSet.setDuration(500);
                growSet.play(ObjectAnimator.ofFloat(finishLayout, "scaleX", 0.0f, 1.0f)).with(ObjectAnimator.ofFloat(finishLayout, "scaleY", 0.0f, 1.0f));
                growSet.addListener(new UninstallDismissListener(this));
                // The stages run one after another, 1000 + 500 + 500 ms, so the grow listener
                // fires 2000 ms after start.
                animatorSet.playSequentially(valueAnim, shrinkSet, growSet);
                animatorSet.start();

                // Runs on the UI thread right after start(), so the files are removed while the
                // animation plays. Whether each path is a directory is checked at the moment of
                // deletion.
                for (String path : paths) {
                    File file = new File(path);
                    FileSizeUtil.deleteFile(path, file.isDirectory());
                }
                break;
        }

    }
}
