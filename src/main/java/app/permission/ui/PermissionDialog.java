/*
 * Bottom-anchored dialog listing up to six permission rows, one per PermissionType key present in
 * permissionStates, whose Integer values are string resource IDs for each row's note. show() logs
 * a display event tagged by type, then runs refreshPermissionViews. That method styles each listed
 * row from a live permission check and tracks grants seen after an earlier refresh found them
 * missing. Once every listed permission is held, it calls onAllGranted and dismisses. Row taps are
 * forwarded to PermissionDialogListener and logged, and dismiss() reports onDismissed whenever a
 * listed permission is still missing.
 */
package app.permission.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import clean.boost.app.App;
import clean.boost.app.base.util.permission.PermissionType;

import com.speedoptimize.tool.clean.R;

import app.analytics.AnalyticsHelper;
import app.imageutil.DimenUtil;
import app.imageutil.PermissionUtils;

import java.util.HashMap;
import java.util.Map;

import enums.EnumOrdinal;

/**
 * 权限授权对话框
 */
public class PermissionDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional host callbacks; while null, row taps do nothing and no completion or dismissal is
     * reported.
     */
    public PermissionDialogListener listener;
    /**
     * Feature code passed to EnumOrdinal.ordinal in show() and to the grant and click tracking
     * calls.
     */
    public int type;
    /**
     * These six per-row flags are set when a refresh finds the permission missing and cleared when
     * a later refresh finds it granted, so each grant is tracked once; they start false, so a
     * permission already held at the first refresh is never tracked.
     */
    public boolean stateRequested = false;
    public boolean windowRequested = false;
    public boolean accessibilityRequested = false;
    public boolean notificationRequested = false;
    public boolean usageRequested = false;
    public boolean storageRequested = false;
    /**
     * Keys choose which rows are shown and checked, and each value is passed to TextView.setText
     * as a string resource ID for that row's note. An empty map makes hasAllPermissions true, so
     * show() at once reports onAllGranted and dismisses.
     */
    public Map<PermissionType, Integer> permissionStates;

    public ConstraintLayout usageLayout;
    public ConstraintLayout accessibilityLayout;
    public ConstraintLayout notificationLayout;
    public ConstraintLayout windowLayout;
    public ImageView usageIcon;
    public ImageView accessibilityIcon;
    public ImageView windowIcon;
    public ImageView usageGoIcon;
    public ImageView notificationGoIcon;
    public Button accessibilityButton;
    public Button windowButton;
    public TextView accessibilityTitle;
    public TextView windowTitle;
    public TextView usageTitle;
    public TextView notificationTitle;
    public TextView accessibilityNote;
    public TextView windowNote;
    public TextView usageNote;
    public TextView notificationNote;

    public ConstraintLayout stateLayout;
    public ImageView stateIcon;
    public ImageView stateGoIcon;
    public TextView stateTitle;
    public TextView stateNote;

    public ConstraintLayout storageLayout;
    public TextView storageTitle;
    public TextView storageNote;
    public ImageView storageGoIcon;

    /**
     * Inflates the layout with no parent and caches the row views; all rows and the close icon
     * share this one click listener, which onClick tells apart by view ID.
     */
    public PermissionDialog(Context context, Map<PermissionType, Integer> permissionStates, int type) {
        super(context);
        this.permissionStates = permissionStates;
        this.type = type;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_battery_permission, null);
        setContentView(view);
        // Outside taps cancel the dialog, which runs the overridden dismiss() and can report
        // onDismissed.
        setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the layout's own drawing visible, and the
        // window is then sized to DimenUtil.screenWidth and pinned to the screen bottom.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DimenUtil.screenWidth;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        accessibilityLayout = view.findViewById(R.id.cl_permission_accessibility);
        windowLayout = view.findViewById(R.id.cl_permission_window);
        accessibilityIcon = view.findViewById(R.id.iv_permission_accessibility);
        windowIcon = view.findViewById(R.id.iv_permission_window);
        accessibilityButton = view.findViewById(R.id.iv_accessibility_go);
        windowButton = view.findViewById(R.id.iv_window_go);

        usageLayout = view.findViewById(R.id.cl_permission_usage);
        notificationLayout = view.findViewById(R.id.cl_permission_notification);
        usageIcon = view.findViewById(R.id.iv_permission_usage);
        ImageView notificationIcon = view.findViewById(R.id.iv_permission_notification);
        usageGoIcon = view.findViewById(R.id.iv_usage_go);
        notificationGoIcon = view.findViewById(R.id.iv_notification_go);

        accessibilityTitle = view.findViewById(R.id.tv_accessibility_title);
        windowTitle = view.findViewById(R.id.tv_window_title);
        usageTitle = view.findViewById(R.id.tv_usage_title);
        notificationTitle = view.findViewById(R.id.tv_notification_title);

        accessibilityNote = view.findViewById(R.id.tv_accessibility_note);
        windowNote = view.findViewById(R.id.tv_window_note);
        usageNote = view.findViewById(R.id.tv_usage_note);
        notificationNote = view.findViewById(R.id.tv_notification_note);

        // These lookups go through the dialog rather than the inflated view; both find the same
        // views once setContentView has run.
        stateLayout = findViewById(R.id.cl_permission_state);
        stateIcon = findViewById(R.id.iv_permission_state);
        stateGoIcon = findViewById(R.id.iv_state_go);
        stateTitle = findViewById(R.id.tv_state_title);
        stateNote = findViewById(R.id.tv_state_note);

        storageLayout = findViewById(R.id.cl_permission_storage);
        storageTitle = findViewById(R.id.tv_storage_title);
        storageNote = findViewById(R.id.tv_storage_note);
        storageGoIcon = findViewById(R.id.iv_storage_go);

        findViewById(R.id.iv_close).setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        windowLayout.setOnClickListener(this);
        accessibilityLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        usageLayout.setOnClickListener(this);
        storageLayout.setOnClickListener(this);
    }

    /**
     * 刷新界面内容
     */
    public void refreshPermissionViews() {
        // Does nothing before show() or after dismissal; show() calls this right after
        // super.show().
        if (!isShowing()) {
            return;
        }
        // Every block below follows one pattern: show the row and set its note from the map. When
        // the permission is granted, the row is disabled, the note is faded to 0.3 and the title
        // to 0.5, and the complete images are shown. When it is missing, the row is re-enabled at
        // full opacity and marked requested. Disabled rows do not deliver taps to onClick.
        if (permissionStates.containsKey(PermissionType.State)) {
            stateLayout.setVisibility(View.VISIBLE);
            stateNote.setText(permissionStates.get(PermissionType.State));
            // The State row is judged by write-storage permission, while the Storage row below
            // uses all-files access.
            if (PermissionUtils.hasWriteStoragePermission(getContext())) {
                stateLayout.setEnabled(false);
                stateNote.setAlpha(0.3f);
                stateTitle.setAlpha(0.5f);
                stateIcon.setImageResource(R.drawable.ico_permission_state_complete);
                stateGoIcon.setImageResource(R.drawable.ico_permission_go_complete);
                // Example: the first refresh finds it missing and sets stateRequested; after the
                // user grants it, the next refresh logs one grant and clears the flag, and later
                // refreshes log nothing.
                if (stateRequested) {
                    AnalyticsHelper.trackPermissionGranted(type, PermissionType.State);
                    stateRequested = false;
                }
            } else {
                stateLayout.setEnabled(true);
                stateNote.setAlpha(0.8f);
                stateTitle.setAlpha(1f);
                stateGoIcon.setImageResource(R.drawable.ico_permission_go);
                stateIcon.setImageResource(R.drawable.ico_permission_state);
                stateRequested = true;
            }
        }

        if (permissionStates.containsKey(PermissionType.FloatWindow)) {
            windowLayout.setVisibility(View.VISIBLE);
            windowNote.setText(permissionStates.get(PermissionType.FloatWindow));
            // The window and accessibility rows switch their button between the enabled and enable
            // background and text, instead of changing a go icon.
            if (PermissionUtils.hasOverlayPermission(getContext())) {
                windowLayout.setEnabled(false);
                windowNote.setAlpha(0.3f);
                windowTitle.setAlpha(0.5f);
                windowIcon.setImageResource(R.drawable.ico_permission_wind_complete);
                windowButton.setBackgroundResource(R.drawable.btn_bg_enabled_8dp);
                windowButton.setText(R.string.btn_enabled);
                if (windowRequested) {
                    AnalyticsHelper.trackPermissionGranted(type, PermissionType.FloatWindow);
                    windowRequested = false;
                }
            } else {
                windowLayout.setEnabled(true);
                windowNote.setAlpha(0.8f);
                windowTitle.setAlpha(1f);
                windowButton.setBackgroundResource(R.drawable.btn_bg_green_8dp);
                windowButton.setText(R.string.btn_enable);
                windowIcon.setImageResource(R.drawable.ico_permission_wind);
                windowRequested = true;
            }
        }

        // 辅助功能权限
        if (permissionStates.containsKey(PermissionType.Accessibility)) {
            accessibilityLayout.setVisibility(View.VISIBLE);
            accessibilityNote.setText(permissionStates.get(PermissionType.Accessibility));
            if (PermissionUtils.isAccessibilityServiceEnabled(getContext())) {
                accessibilityLayout.setEnabled(false);
                accessibilityNote.setAlpha(0.3f);
                accessibilityTitle.setAlpha(0.5f);
                accessibilityButton.setBackgroundResource(R.drawable.btn_bg_enabled_8dp);
                accessibilityButton.setText(R.string.btn_enabled);
                accessibilityIcon.setImageResource(R.drawable.ico_permission_accessibility_complete);
                if (accessibilityRequested) {
                    AnalyticsHelper.trackPermissionGranted(type, PermissionType.Accessibility);
                    accessibilityRequested = false;
                }
            } else {
                accessibilityLayout.setEnabled(true);
                accessibilityNote.setAlpha(0.8f);
                accessibilityTitle.setAlpha(1f);
                accessibilityButton.setBackgroundResource(R.drawable.btn_bg_green_8dp);
                accessibilityButton.setText(R.string.btn_enable);
                accessibilityIcon.setImageResource(R.drawable.ico_permission_accessibility);
                accessibilityRequested = true;
            }
        }

        // 使用情况访问权限
        if (permissionStates.containsKey(PermissionType.AppUsage)) {
            usageLayout.setVisibility(View.VISIBLE);
            usageNote.setText(permissionStates.get(PermissionType.AppUsage));
            if (PermissionUtils.hasUsageStatsPermission(getContext())) {
                usageLayout.setEnabled(false);
                usageNote.setAlpha(0.3f);
                usageTitle.setAlpha(0.5f);
                usageGoIcon.setImageResource(R.drawable.ico_permission_go_complete);
                usageIcon.setImageResource(R.drawable.ico_permission_usage_complete);
                if (usageRequested) {
                    AnalyticsHelper.trackPermissionGranted(type, PermissionType.AppUsage);
                    usageRequested = false;
                }
            } else {
                usageLayout.setEnabled(true);
                usageNote.setAlpha(0.8f);
                usageTitle.setAlpha(1f);
                usageGoIcon.setImageResource(R.drawable.ico_permission_go);
                usageIcon.setImageResource(R.drawable.ico_permission_usage);
                usageRequested = true;
            }
        }

        // 通知使用权限
        if (permissionStates.containsKey(PermissionType.Notification)) {
            notificationLayout.setVisibility(View.VISIBLE);
            notificationNote.setText(permissionStates.get(PermissionType.Notification));
            // The notification row changes only its go icon; its leading icon stays as inflated.
            if (PermissionUtils.isNotificationListenerEnabled(getContext())) {
                notificationLayout.setEnabled(false);
                notificationNote.setAlpha(0.3f);
                notificationTitle.setAlpha(0.5f);
                notificationGoIcon.setImageResource(R.drawable.ico_permission_go_complete);
                if (notificationRequested) {
                    AnalyticsHelper.trackPermissionGranted(type, PermissionType.Notification);
                    notificationRequested = false;
                }
            } else {
                notificationLayout.setEnabled(true);
                notificationNote.setAlpha(0.8f);
                notificationTitle.setAlpha(1f);
                notificationGoIcon.setImageResource(R.drawable.ico_permission_go);
                notificationRequested = true;
            }
        }

        // 存储权限
        if (permissionStates.containsKey(PermissionType.Storage)) {
            storageLayout.setVisibility(View.VISIBLE);
            storageNote.setText(permissionStates.get(PermissionType.Storage));
            if (PermissionUtils.hasAllFilesAccess(getContext())) {
                storageLayout.setEnabled(false);
                storageNote.setAlpha(0.3f);
                storageTitle.setAlpha(0.5f);
                storageGoIcon.setImageResource(R.drawable.ico_permission_go_complete);
                if (storageRequested) {
                    AnalyticsHelper.trackPermissionGranted(type, PermissionType.Storage);
                    storageRequested = false;
                }
            } else {
                storageLayout.setEnabled(true);
                storageNote.setAlpha(0.8f);
                storageTitle.setAlpha(1f);
                storageGoIcon.setImageResource(R.drawable.ico_permission_go);
                storageRequested = true;
            }
        }

        // Runs after every listed row is restyled; onAllGranted is called before dismiss(), and
        // dismiss() repeats the check, which passes here, so onDismissed is not reported on this
        // path.
        if (hasAllPermissions()) {
            if (listener != null) {
                listener.onAllGranted();
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        // super.show() must run first, because refreshPermissionViews at the end returns early
        // unless the dialog is showing.
        super.show();
        // The display event is logged between AnalyticsHelper.stopSession and startSession, both
        // given the application context.
        AnalyticsHelper.stopSession(App.instance.getApplicationContext());
        Map<String, String> params = new HashMap<>();
        // Cases follow EnumOrdinal.ordinal(type). Values outside 0 to 3 log the event with empty
        // params.
        switch (EnumOrdinal.ordinal(type)) {
            default:
                break;
            case 0:
                params.put("function", "清理");
                break;
            case 1:
                params.put("function", "省电");
                break;
            case 2:
                params.put("function", "AppLock");
                break;
            case 3:
                params.put("function", "AppManager");
                break;
        }
        AnalyticsHelper.logEventWithParams("授权弹窗展示", params);
        AnalyticsHelper.startSession(App.instance.getApplicationContext());
        refreshPermissionViews();
    }

    /**
     * Each clause passes when its PermissionType is not listed or its live check succeeds, using
     * the same checks as refreshPermissionViews. Example: a map holding only FloatWindow and
     * Storage returns true only when overlay permission and all-files access are both held.
     */
    public final boolean hasAllPermissions() {
        return (!permissionStates.containsKey(PermissionType.State) || PermissionUtils.hasWriteStoragePermission(getContext())) &&
                (!permissionStates.containsKey(PermissionType.FloatWindow) || PermissionUtils.hasOverlayPermission(getContext())) && // 悬浮窗权限
                (!permissionStates.containsKey(PermissionType.Accessibility) || PermissionUtils.isAccessibilityServiceEnabled(getContext())) && // 辅助功能
                (!permissionStates.containsKey(PermissionType.AppUsage) || PermissionUtils.hasUsageStatsPermission(getContext())) &&
                (!permissionStates.containsKey(PermissionType.Notification) || PermissionUtils.isNotificationListenerEnabled(getContext())) &&
                (!permissionStates.containsKey(PermissionType.Storage) || PermissionUtils.hasAllFilesAccess(getContext()));
    }

    /**
     * 对话框被关闭
     * <p>
     * 仍有权限未授予时回调 onDismissed。
     */
    @Override
    public void dismiss() {
        // Closes first, then reports onDismissed only when a listed permission is still missing;
        // this applies to the close icon, outside taps and the refresh path alike.
        super.dismiss();
        if (!hasAllPermissions() && listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onClick(View view) {
        // This default is overwritten in every branch that reaches the tracking call.
        PermissionType eventType = PermissionType.State;
        int id = view.getId();
        if (id == R.id.cl_permission_state) {
            // Without a listener a row tap returns early, so it is neither forwarded nor logged.
            if (listener == null) {
                return;
            }
            listener.onStateClick();
            eventType = PermissionType.State;
        } else if (id == R.id.cl_permission_accessibility) {
            if (listener == null) {
                return;
            }
            listener.onAccessibilityClick();
            eventType = PermissionType.Accessibility;
        } else if (id == R.id.cl_permission_window) {
            if (listener == null) {
                return;
            }
            listener.onWindowClick();
            eventType = PermissionType.FloatWindow;
        } else if (id == R.id.cl_permission_usage) {
            if (listener == null) {
                return;
            }
            listener.onUsageClick();
            eventType = PermissionType.AppUsage;
        } else if (id == R.id.cl_permission_notification) {
            if (listener == null) {
                return;
            }
            listener.onNotificationClick();
            eventType = PermissionType.Notification;
        } else if (id == R.id.cl_permission_storage) {
            if (listener == null) {
                return;
            }
            listener.onStorageClick();
            eventType = PermissionType.Storage;
        } else if (id == R.id.iv_close) {
            dismiss();
            return;
        } else {
            return;
        }
        // Reached only after a listener received a row tap; logs the feature type together with
        // the tapped row's PermissionType.
        AnalyticsHelper.trackPermissionDialogClick(type, eventType);
    }
}
