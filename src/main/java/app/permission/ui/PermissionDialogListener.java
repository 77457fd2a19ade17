/*
 * Callbacks PermissionDialog sends for row taps, full grant, and dismissal with permissions still
 * missing.
 */
package app.permission.ui;

public interface PermissionDialogListener {
    void onDismissed();
    void onStateClick();
    void onWindowClick();
    void onAccessibilityClick();
    void onAllGranted();
    void onUsageClick();
    void onNotificationClick();
    void onStorageClick();
}
