/*
 * Click handler that dismisses the PermissionGuideDialog it was built with; that dialog attaches
 * one to its root layout.
 */
package app.permission.ui;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final PermissionGuideDialog dialog;

    public DismissClickListener(PermissionGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
