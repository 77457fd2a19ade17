/*
 * No-op adapter for PermissionDialogListener: every hook is empty, so a subclass overrides only
 * the events it handles and ignores the rest. type is fixed once at construction.
 */
package permission;

import app.permission.ui.PermissionDialogListener;

/**
 * Base of the permission-dialog callbacks; subclasses override the hooks they need.
 */
public abstract class ActionTask implements PermissionDialogListener {
    public final int type;

    public ActionTask(int type) {
        this.type = type;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onStateClick() {
    }

    @Override
    public void onWindowClick() {
    }

    @Override
    public void onAccessibilityClick() {
    }

    @Override
    public void onAllGranted() {
    }

    @Override
    public void onUsageClick() {
    }

    @Override
    public void onNotificationClick() {
    }

    @Override
    public void onStorageClick() {
    }
}
