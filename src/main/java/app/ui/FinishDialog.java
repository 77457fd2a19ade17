/*
 * Shows the dialog_finish layout on a transparent window that onCreate sizes and centers, and
 * closes when bt_close is tapped.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;

public class FinishDialog extends Dialog implements View.OnClickListener{

    public FinishDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The dialog registers itself only on bt_close, so clicks from any other id fall through.
        if (v.getId() == R.id.bt_close) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_finish);
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window wd = getWindow();
        WindowManager.LayoutParams lp = wd.getAttributes();
        // The dialog spans DimenUtil.screenWidth and is centered both ways.
        lp.width = DimenUtil.screenWidth;

        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
        findViewById(R.id.bt_close).setOnClickListener(this);
    }
}
