package app.manager.listener;

/**
 * Marks the host that owns the app manager rows; CheckToggleListener casts it back to
 * AppManagerActivity.
 */
public interface AppItemListener {
}
