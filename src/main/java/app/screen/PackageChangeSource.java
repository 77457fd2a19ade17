package app.screen;

/**
 * Marker for the owner of a PackageChangeReceiver; the receiver casts it back to
 * InstalledAppsManager.
 */
public interface PackageChangeSource {
}
