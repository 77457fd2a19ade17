/*
 * Opens an AppDetailDialog for the bound AppInfo, using the adapter's context, each time the row's
 * root view is clicked.
 */
package app.manager.list;

import android.view.View;

import app.manager.dialog.AppDetailDialog;
import app.settingmodel.AppInfo;

public class AppDetailClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final AppInfo item;

    public AppDetailClickListener(AppListAdapter adapter, AppInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        new AppDetailDialog(adapter.context, item).show();
    }
}
