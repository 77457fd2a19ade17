/*
 * Dialog built around one AppInfo. onCreate fills in the icon, name, version, dates and size, and
 * onClick sends the three action buttons to AppUtils and then always dismisses. The context is
 * kept because the settings and uninstall actions take an Activity; with any other kind of
 * context, those two buttons only close the dialog. The icon is loaded through the shared
 * AppIconLoader cache.
 */
package app.manager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageutil.AppIconLoader;
import app.imageutil.AppUtils;
import app.settingmodel.AppInfo;

import com.speedoptimize.tool.clean.R;

import format.SizeFormatter;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows one installed app: name, version, install and update dates and size, with buttons to open
 * it, open its system settings page or uninstall it.
 */
public class AppDetailDialog extends Dialog implements View.OnClickListener {

    public final Context context;
    public final AppInfo appInfo;

    public AppDetailDialog(Context context, AppInfo appInfo) {
        super(context);
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_detail);
        // A fully transparent window background (color 0) replaces the default dialog frame, so
        // only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        AppIconLoader.IconCacheHolder.INSTANCE.showIcon((ImageView) findViewById(R.id.iv_icon), appInfo.packageName, 0);
        ((TextView) findViewById(R.id.tv_name)).setText(appInfo.appName);
        ((TextView) findViewById(R.id.tv_version)).setText(context.getString(R.string.app_detail_version, appInfo.versionName));
        // The format uses the device locale and shows only the day. firstInstallTime and
        // lastUpdateTime are formatted as epoch milliseconds, so an install and an update on the
        // same day print the same date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        ((TextView) findViewById(R.id.tv_install_time)).setText(context.getString(R.string.app_detail_install_time, format.format(appInfo.firstInstallTime)));
        ((TextView) findViewById(R.id.tv_update_time)).setText(context.getString(R.string.app_detail_update_time, format.format(appInfo.lastUpdateTime)));
        // Same size rule as the list row: totalSize, else apkSize, else still calculating.
        long size = appInfo.totalSize;
        // -1 marks a size that is not yet known. With totalSize -1 and apkSize 5242880, the text
        // shows the formatted apk size; with both at -1, it shows the calculating string.
        if (size == -1) {
            size = appInfo.apkSize;
        }
        String sizeText = size == -1 ? context.getString(R.string.app_manager_calculate) : SizeFormatter.formatSize(context, size);
        ((TextView) findViewById(R.id.tv_size)).setText(context.getString(R.string.app_detail_size, sizeText));

        findViewById(R.id.tv_open).setOnClickListener(this);
        findViewById(R.id.tv_settings).setOnClickListener(this);
        findViewById(R.id.tv_uninstall).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_open) {
            AppUtils.launchApp(context, appInfo.packageName);
        } else if (id == R.id.tv_settings) {
            // AppUtils takes an Activity for this action and for uninstall. With a plain context
            // the tap does nothing here and falls through to dismiss.
            if (context instanceof Activity) {
                AppUtils.openAppSettings((Activity) context, appInfo.packageName);
            }
        } else if (id == R.id.tv_uninstall) {
            if (context instanceof Activity) {
                AppUtils.uninstallApp((Activity) context, appInfo.packageName);
            }
        }
        // Every click ends with dismissal, whichever button was pressed, so the dialog is already
        // gone when the user returns from the launched screen.
        dismiss();
    }
}
