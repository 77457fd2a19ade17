/*
 * Builds a title-less dialog from its layout in the constructor, so the views exist before it is
 * shown, and closes it when the got-it button is tapped; the dialog is its own click listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.speedoptimize.tool.clean.R;

/**
 * Explains the notification cleaner: notifications of apps not allowed in the settings are kept
 * out of the status bar and collected in this list. Shown on the first visit and from the head row.
 */
public class FirstRunDialog extends Dialog implements View.OnClickListener {

    public FirstRunDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, because the window throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ntc_first_run);
        findViewById(R.id.btn_ntc_got_it).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
