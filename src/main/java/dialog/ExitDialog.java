/*
 * Builds a centered, untitled dialog with a transparent window. Its title, text and icon come from
 * FeatureGuideMaps keyed by the suggestion type. Each button dismisses the dialog before reporting
 * to the CommonDialog callback. No callback fires from this class when the dialog closes any other
 * way.
 */
package dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.guide.FeatureGuideMaps;
import app.imageutil.DimenUtil;
import app.suggestion.Suggestion;

import com.speedoptimize.tool.clean.R;

/**
 * Shown on the first exit from the home screen instead of leaving: suggests one feature. "Try"
 * reports onConfirm, "Exit" reports onCancel. suggestion must be set before show().
 */
public class ExitDialog extends CommonDialog implements View.OnClickListener {

    public Activity activity;

    public Suggestion suggestion;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // A window feature must be requested before content is set, so it is requested here in the
        // constructor, ahead of onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // The width comes from DimenUtil.dialogWidth, and CENTER gravity keeps the dialog in the
        // middle of the screen.
        attr.width = DimenUtil.dialogWidth;
        attr.gravity = Gravity.CENTER;
        // Changes to the attributes object take effect only once it is passed back through
        // setAttributes.
        getWindow().setAttributes(attr);

        // A missing suggestion gives a null type. Any map without an entry for the type leaves
        // that view with its layout default.
        String type = suggestion == null ? null : suggestion.type;
        Integer titleRes = FeatureGuideMaps.titleResIds.get(type);
        if (titleRes != null) {
            ((TextView) findViewById(R.id.tv_exit_title)).setText(titleRes);
        }
        Integer textRes = FeatureGuideMaps.guideTextResIds.get(type);
        if (textRes != null) {
            ((TextView) findViewById(R.id.tv_exit_text)).setText(textRes);
        }
        Integer iconRes = FeatureGuideMaps.guideIconResIds.get(type);
        if (iconRes != null) {
            ((ImageView) findViewById(R.id.iv_exit_icon)).setImageResource(iconRes);
        }
        findViewById(R.id.btn_exit_confirm).setOnClickListener(this);
        findViewById(R.id.btn_exit_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before reporting, as CommonDialog requires, so a callback that opens a screen
        // does so after the dialog is gone.
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.btn_exit_confirm) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }
}
