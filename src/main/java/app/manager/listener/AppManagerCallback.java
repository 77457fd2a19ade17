package app.manager.listener;

/**
 * Marks the host of AppManagerFragment; the fragment casts it back to AppManagerActivity.
 */
public interface AppManagerCallback {
}
