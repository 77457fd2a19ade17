package clean.boost.app.base.util.permission;

/**
 * Permission rows of the permission dialog. The order is used by analytics labels.
 */
public enum PermissionType {
    State, FloatWindow, Accessibility, Notification, AppUsage, Storage
}
