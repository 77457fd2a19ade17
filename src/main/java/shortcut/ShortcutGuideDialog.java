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
import androidx.core.graphics.drawable.IconCompat;

import clean.boost.app.App;
import clean.boost.app.optimize.activity.DraneRoActivity;

import com.speedoptimize.tool.clean.R;

import launcher.PinShortcutReceiver;
import launcher.ShortcutSupport;

import app.imageutil.DimenUtil;
import app.imageutil.PrefsHelper;

/**
 * Offers to pin a launcher shortcut to DraneRoActivity. Both buttons dismiss the dialog
 * before notifying the listener, which may be null. Back presses and outside touches never close
 * it.
 */
public class ShortcutGuideDialog extends Dialog implements View.OnClickListener {

    public Activity activity;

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
                // These flags and the category travel with the shortcut intent that the launcher
                // fires later.
                Intent intent = new Intent(App.instance.getApplicationContext(), DraneRoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                String shortcutName=activity.getString(R.string.auto_optimize);
                PrefsHelper prefs = PrefsHelper.getInstance();
                // The flag is saved before any pin request. It is stored even when pinning is
                // unsupported or the user declines the system prompt.
                prefs.editor.putBoolean("shortcut_boost_created", true);
                prefs.editor.apply();
                int sdkInt = Build.VERSION.SDK_INT;
                // On API 26+, nothing is requested unless pinning is supported. The flag, dismiss
                // and onConfirm still happen either way.
                if (sdkInt >= Build.VERSION_CODES.O) {
                    if (ShortcutSupport.isPinSupported(activity)) {
                        // ShortcutManager rejects shortcut intents that have no action, so one is
                        // set here.
                        intent.setAction(Intent.ACTION_VIEW);
                        IconCompat iconRes = IconCompat.createWithResource(activity.getResources(),
                                activity.getPackageName(), R.drawable.ico_shortcut_boost);
                        Intent[] intents = {intent};
                        // ShortcutInfo requires a non-empty short label. The label also serves as
                        // the shortcut id, so pinning again with the same label reuses that id.
                        if (TextUtils.isEmpty(shortcutName)) {
                            throw new IllegalArgumentException("Shortcut must have a non-empty label");
                        }
                        // This sender is the callback handed to requestPinShortcut for the pin
                        // result. Newer API levels require an explicit mutability flag.
                        IntentSender intentSender = PendingIntent.getBroadcast(activity, 0, intent,
                                PendingIntent.FLAG_IMMUTABLE).getIntentSender();
                        if (sdkInt >= Build.VERSION_CODES.O) {
                            ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
                            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(activity, shortcutName)
                                    .setShortLabel(shortcutName).setIntents(intents);
                            builder.setIcon(iconRes.toIcon(activity));
                            if (!TextUtils.isEmpty(shortcutName)) {
                                builder.setLongLabel(shortcutName);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                builder.setDisabledMessage(null);
                            }
                            builder.setRank(0);
                            // From Q onward, long-lived is set directly. Before Q, the same value
                            // goes into extras under "extraLongLived".
                            if (sdkInt >= Build.VERSION_CODES.Q) {
                                builder.setLongLived(false);
                            } else {
                                PersistableBundle extras = new PersistableBundle();
                                extras.putBoolean("extraLongLived", false);
                                builder.setExtras(extras);
                            }
                            // Returns without waiting for the user's answer. The dialog is
                            // dismissed regardless of the outcome.
                            shortcutManager.requestPinShortcut(builder.build(), intentSender);
                        } else if (ShortcutSupport.isPinSupported(activity)) {
                            Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                            installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intents[0])
                                    .putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName.toString());
                            // 资源图标：按名称重新解析资源 id
                            if (iconRes.mType == 2) {
                                Object resourceObj = iconRes.mObj1;
                                if (resourceObj != null) {
                                    String fullName = (String) resourceObj;
                                    if (fullName.contains(":")) {
                                        String typeAndName = fullName.split(":", -1)[1];
                                        String resType = typeAndName.split("/", -1)[0];
                                        String resName = typeAndName.split("/", -1)[1];
                                        String resPackage = fullName.split(":", -1)[0];
                                        if ("0_resource_name_obfuscated".equals(resName)) {
                                            Log.i("IconCompat",
                                                    "Found obfuscated resource, not trying to update resource id for it");
                                        } else {
                                            String iconPackage = iconRes.getResPackage();
                                            Resources resources;
                                            if ("android".equals(iconPackage)) {
                                                resources = Resources.getSystem();
                                            } else {
                                                PackageManager packageManager = activity.getPackageManager();
                                                try {
                                                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(iconPackage,
                                                            8192);
                                                    if (applicationInfo != null) {
                                                        resources = packageManager.getResourcesForApplication(applicationInfo);
                                                    } else {
                                                        resources = null;
                                                    }
                                                } catch (PackageManager.NameNotFoundException e) {
                                                    Log.e("IconCompat",
                                                            String.format("Unable to find pkg=%s for icon", iconPackage), e);
                                                    resources = null;
                                                }
                                            }
                                            int identifier = resources.getIdentifier(resName, resType, resPackage);
                                            if (iconRes.mInt1 != identifier) {
                                                Log.i("IconCompat", "Id has changed for " + iconPackage + " " + fullName);
                                                iconRes.mInt1 = identifier;
                                            }
                                        }
                                    }
                                }
                            }
                            int iconType = iconRes.mType;
                            Bitmap bitmap;
                            if (iconType != 1) {
                                if (iconType == 2) {
                                    try {
                                        installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                                                Intent.ShortcutIconResource.fromContext(activity.createPackageContext(
                                                        iconRes.getResPackage(), 0), iconRes.mInt1));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        throw new IllegalArgumentException("Can't find package " + iconRes.mObj1, e);
                                    }
                                } else {
                                    if (iconType != 5) {
                                        throw new IllegalArgumentException("Icon type not supported for intent shortcuts");
                                    }
                                    bitmap = IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) iconRes.mObj1, true);
                                    installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                                }
                            } else {
                                bitmap = (Bitmap) iconRes.mObj1;
                                installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                            }
                            if (intentSender == null) {
                                activity.sendBroadcast(installIntent);
                            } else {
                                activity.sendOrderedBroadcast(installIntent, null,
                                        new PinShortcutReceiver(intentSender), null, -1, null, null);
                            }
                        }
                    }
                }else{
                    // Below API 26, the shortcut is installed through the launcher broadcast.
                    // "duplicate" false asks the launcher not to add a second copy.
                    Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    // 快捷方式名称
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
                    addShortcutIntent.putExtra("duplicate", false);
                    Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.ico_shortcut_boost);
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

                    // 启动的程序
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                    activity.sendBroadcast(addShortcutIntent);
                    // The broadcast returns no result, so the toast always shows.
                    Toast.makeText(activity,R.string.shortcut_toast, Toast.LENGTH_SHORT).show();
                }
                // Runs on every path, including when pinning was unsupported.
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

        // A transparent window background lets the layout's own background and corners show. The
        // width comes from DimenUtil.dialogWidth.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = DimenUtil.dialogWidth;
        attr.gravity = Gravity.CENTER;
        getWindow().setAttributes(attr);

        AppCompatButton btnShortcut = (AppCompatButton) findViewById(R.id.btn_shortcut);
        btnShortcut.setOnClickListener(this);

        AppCompatButton btnCancel = (AppCompatButton) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        // Together with the empty onBackPressed, this leaves the two buttons as the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // The show time is stored as epoch milliseconds after the dialog is on screen.
        super.show();
        PrefsHelper prefs = PrefsHelper.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        prefs.editor.putLong("shortcut_guide_dialog_show_time", currentTimeMillis);
        prefs.editor.apply();
    }

    /**
     * Left empty so the back key never dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Both callbacks fire after dismiss().
     */
    public interface ActionListener {

        void onCancel();

        void onConfirm();
    }
}
