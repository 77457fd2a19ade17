package app.imageutil;

/**
 * Marker for the splash screen that App keeps in splashTarget, so the SDK start callback can load
 * the splash ad into it.
 */
public interface SplashTarget {
}
