/*
 * A dialog that offers to pin a launcher shortcut. It is drawn from a layout, centered, with a
 * fixed width and a transparent window background. Each show stores the current time in
 * preferences. Confirm records in preferences that the shortcut was created and then pins it: on
 * API 26 and up through the pin-shortcut request, and only if the launcher supports it; below
 * that, through a broadcast to the launcher followed by a toast. The buttons are wired in
 * onCreate, so clicks are handled only once the dialog has been created.
 */
package shortcut;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import clean.boost.app.App;
import clean.boost.app.optimize.activity.DraneRoActivity;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;
import app.imageutil.PrefsHelper;

/**
 * Offers to pin a launcher shortcut to DraneRoActivity. Both buttons dismiss the dialog
 * before notifying the listener, which may be null. Back presses and outside touches never close
 * it.
 */
public class ShortcutGuideDialog extends Dialog implements View.OnClickListener {

    /**
     * The dialog's context, used for strings, resources, the broadcast and the toast.
     */
    public Activity activity;

    /**
     * Set by the caller; null means button presses only dismiss the dialog.
     */
    public ActionListener listener;

    public ShortcutGuideDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel: {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            }
            case R.id.btn_shortcut: {
                // The shortcut targets the activity through the application context. NEW_TASK is
                // needed because the launcher starts it outside any existing task.
                Intent intent = new Intent(App.instance.getApplicationContext(), DraneRoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                String shortcutName=activity.getString(R.string.auto_optimize);
                PrefsHelper prefs = PrefsHelper.getInstance();
                // Written before the version and support checks, so the flag is stored on every
                // confirm, even when nothing gets pinned.
                prefs.editor.putBoolean("shortcut_boost_created", true);
                prefs.editor.apply();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
                        // Pinned-shortcut intents must carry an action; the legacy broadcast path
                        // leaves the action unset.
                        intent.setAction(Intent.ACTION_VIEW);
                        IconCompat iconRes = IconCompat.createWithResource(activity.getResources(),
                                activity.getPackageName(), R.drawable.ico_shortcut_boost);
                        // The system fires this sender when the pin succeeds. It wraps the same
                        // intent as a broadcast with request code 0.
                        IntentSender intentSender = PendingIntent.getBroadcast(activity, 0, intent,
                                PendingIntent.FLAG_IMMUTABLE).getIntentSender();
                        // The label doubles as the shortcut id, so pinning again reuses it.
                        ShortcutManagerCompat.requestPinShortcut(activity,
                                new ShortcutInfoCompat.Builder(activity, shortcutName)
                                        .setShortLabel(shortcutName).setLongLabel(shortcutName)
                                        .setIcon(iconRes).setIntent(intent).build(),
                                intentSender);
                    }
                }else{
                    // Older launchers listen for this action. The "duplicate" extra set to false
                    // asks them not to add a second copy.
                    Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    // 快捷方式名称
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
                    addShortcutIntent.putExtra("duplicate", false);
                    Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.ico_shortcut_boost);
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

                    // 启动的程序
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                    activity.sendBroadcast(addShortcutIntent);
                    // The toast is shown right after sending, without waiting for any reply from
                    // the launcher.
                    Toast.makeText(activity,R.string.shortcut_toast, Toast.LENGTH_SHORT).show();
                }
                // Both branches, and an API 26+ launcher that can't pin, end here, so onConfirm
                // runs in every case.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_shortcut_guide);

        // Replaces the default window background, so only the layout's own views are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // The width comes from a shared value, not from the layout, so this dialog matches the
        // others that use it.
        attr.width = DimenUtil.dialogWidth;
        attr.gravity = Gravity.CENTER;
        getWindow().setAttributes(attr);

        AppCompatButton btnShortcut = findViewById(R.id.btn_shortcut);
        btnShortcut.setOnClickListener(this);

        AppCompatButton btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Stored after the window is shown, as milliseconds since the epoch, on every call to
        // show.
        super.show();
        PrefsHelper prefs = PrefsHelper.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        prefs.editor.putLong("shortcut_guide_dialog_show_time", currentTimeMillis);
        prefs.editor.apply();
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Both callbacks run after the dialog has already been dismissed.
     */
    public interface ActionListener {

        void onCancel();

        void onConfirm();
    }
}
