/*
 * Carries no data, so a listener has to query the list itself to learn the new selection.
 */
package listener;

/**
 * Told when the checked selection of a junk or app list changes.
 */
public interface CleanStateListener {
    void onSelectionChanged();
}
