/*
 * Shows the rating prompt with three buttons that all go through onClick, and onClick dismisses
 * the dialog in every case. The rate and never paths first store rate_show through markShown.
 * Because the flag is written before any store page is opened, it stays set even when no activity
 * can open the page.
 */
package rate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;
import app.imageutil.PrefsHelper;

/**
 * Asks the user to rate the app. "Rate" opens the store page and, like "No thanks", stores
 * rate_show so the prompt is not offered again; "Later" only closes it.
 */
public class RateDialog extends Dialog implements View.OnClickListener {
    public final Activity activity;

    public RateDialog(Activity activity) {
        super(activity);
        // Kept so the click handler can read the package name and start the store page.
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is set on the window's attribute object and then written back with
        // setAttributes; changing lp alone would not resize the window.
        lp.width = DimenUtil.dialogWidth;
        getWindow().setAttributes(lp);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_rate_later).setOnClickListener(this);
        findViewById(R.id.btn_rate_never).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_rate) {
            markShown();
            String pkg = activity.getPackageName();
            try {
                // The market scheme is tried first. If no installed app handles it, startActivity
                // throws and the https page is tried next. A second failure is swallowed, so the
                // dialog still closes.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (Exception e) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                } catch (Exception ignored) {
                }
            }
        } else if (id == R.id.btn_rate_never) {
            markShown();
        }
        // Reached by all three buttons, including Later, which writes nothing, so the prompt may
        // be offered again.
        dismiss();
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    public void markShown() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putBoolean("rate_show", true);
        prefs.editor.apply();
    }
}
